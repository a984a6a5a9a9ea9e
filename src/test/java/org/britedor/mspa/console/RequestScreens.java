package org.britedor.mspa.console;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.britedor.mspa.console.dameware.R;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubs.web.State;

/** Steps the request tests share (Alice's console, the pending requests list, its rows) and the snackbars of all tests. */
public final class RequestScreens {
    private static final int SNACKBAR_TEXT = com.google.android.material.R.id.snackbar_text;

    /** The console of the last login, whose lifecycle follows the screens started over it. */
    private static ActivityController<Console> front;

    private RequestScreens() {
    }

    /**
     * Alice logs in (the stand-in's state as the test left it). Robolectric knows no media files:
     * each is given a default length, so the new-request sound can be played.
     */
    public static Console login() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        return console(Flows.nextStarted(Flows.typeLogin("alice@northwind.example", "Alice#2024")));
    }

    /** Opens the console that the login screen started. */
    public static Console console(Intent started) {
        // Keeping the controller lets details() and back() drive the console's lifecycle.
        front = Robolectric.buildActivity(Console.class, started).setup();
        return Flows.opened(front.get());
    }

    /** Opens the list from the menu's row 2 at once, then waits for the first reply to fill it and the menu's count. */
    public static RecyclerView openList(Console console, int pending) {
        RecyclerView menu = console.findViewById(R.id.rvMenu);
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The list's fragment is added by a later looper pass, so the view has to be waited for.
        Flows.waitFor(() -> console.findViewById(R.id.rvRequests) != null);
        RecyclerView list = console.findViewById(R.id.rvRequests);
        // Both the rows and the badge have to show the count before the caller relies on the first
        // reply.
        Flows.waitFor(() -> list.getChildCount() == pending && ((TextView) menu.findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.tvBadgeCount)).getText().toString().equals(String.valueOf(pending)));
        return list;
    }

    /** The row of the list whose name or info line reads text, or null. */
    public static View row(RecyclerView list, String text) {
        for (View view : find(list, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text))) {
            // Matching texts outside a row, such as in a header, have no containing item and are
            // skipped.
            View row = list.findContainingItemView(view);
            if (row != null) return row;
        }
        return null;
    }

    /** Taps the row's info button and opens the details screen it starts over the console. */
    public static RequestDetails details(Console console, RecyclerView list, String text) {
        row(list, text).findViewById(R.id.ibInfo).performClick();
        Intent intent = Flows.nextStarted(console);
        // The console is paused and stopped, as it would be under a screen started over it. back()
        // reverses this.
        front.pause().stop();
        return Robolectric.buildActivity(RequestDetails.class, intent).setup().get();
    }

    /** The console comes back to the front when the screen started over it has finished. */
    public static void back() {
        front.restart().resume();
    }

    /**
     * Waits for a snackbar reading text in the window (letting time pass, so the ones before it
     * go) and returns its action button.
     */
    public static View snackbar(Window window, String text) {
        return snackbar(window, text::equals);
    }

    /** The same for a snackbar whose text passes the test. */
    public static View snackbar(Window window, Predicate<String> text) {
        View[] shown = new View[1];
        Flows.waitFor(() -> {
            for (View view : find(window.getDecorView(), v -> v.getId() == SNACKBAR_TEXT)) {
                // The last matching view wins, so the newest snackbar with this text is the one
                // returned.
                if (text.test(((TextView) view).getText().toString())) shown[0] = view;
            }
            // Advancing time lets earlier snackbars time out, so a queued one gets its turn.
            if (shown[0] == null) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return shown[0] != null;
        });
        // The action button sits beside the text under the same parent.
        return ((View) shown[0].getParent()).findViewById(com.google.android.material.R.id.snackbar_action);
    }

    /** Moves a request of the stand-in to another state, as if something else had happened to it meanwhile. */
    public static void set(State state, int request, State.RequestState to) {
        synchronized (state) {
            state.request(request).state = to;
        }
    }

    /** Every view under root that matches. */
    public static List<View> find(View root, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        // Depth-first with the root first, so matches come in layout order. The details values
        // rely on this.
        if (test.test(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return found;
    }
}
