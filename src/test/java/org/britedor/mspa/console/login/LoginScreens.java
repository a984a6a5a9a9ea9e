package org.britedor.mspa.console.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.NewLogin;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the login tests share: the dialogs and sheets the login screen shows, and taps on their rows. */
final class LoginScreens {
    private LoginScreens() {
    }

    /** Waits for the newest alert on the screen that is not the progress dialog, and returns it. */
    static AlertDialog alert() {
        // The one-element array lets the lambda hand out the dialog it found.
        AlertDialog[] shown = new AlertDialog[1];
        Flows.waitFor(() -> {
            shown[0] = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is an AlertDialog, so without this check a loading indicator would be
            // returned.
            return shown[0] != null && shown[0].isShowing() && !(shown[0] instanceof ProgressDialog);
        });
        return shown[0];
    }

    /** Presses a button of an alert; its listener runs from the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The button's listener runs only once the main looper is idled.
        shadowOf(getMainLooper()).idle();
    }

    /** The message of the newest alert. */
    static String message() {
        return shadowOf(alert()).getMessage().toString();
    }

    /** Waits for the sheet or dialog the login screen shows under this tag, and returns its dialog. */
    static Dialog sheet(NewLogin login, String tag) {
        Flows.waitFor(() -> {
            DialogFragment fragment = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
        });
        // The fragment is looked up again, because the lambda cannot return it.
        return ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Taps the row at this position, as a finger does. */
    static void tapRow(RecyclerView list, int position) {
        // Idling first lays out the rows; findViewByPosition gives null for a row that is not laid
        // out.
        shadowOf(getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre of the row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows 50 ms after the down, well under the long-press timeout, so this counts
        // as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Waits until the login screen opens the Console. */
    static void consoleOpens(Activity login) {
        Intent intent = Flows.nextStarted(login);
        assertEquals(Console.class.getName(), intent.getComponent().getClassName());
    }
}
