package org.britedor.mspa.console.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.britedor.mspa.console.AddComputerGroup;
import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.RequestScreens;
import org.britedor.mspa.console.PcDetails;
import org.britedor.mspa.console.adapters.MyPcsAdapter;
import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubs.web.State;

/** My computers, from the console's first screen against the stand-in (account 100 of alice). */
@RunWith(RobolectricTestRunner.class)
public class MyPcsTest {
    /**
     * Computer ids on the server, as they come back in the viewer's extras and in wake-on-LAN
     * records.
     */
    static final String ALICE_WS = "4F1C2A90-0001-4E2B-9A51-100000000001";
    static final String HQ_FILE01 = "4F1C2A90-0003-4E2B-9A51-100000000003";

    State state;
    Console console;
    AddComputerGroup adding;
    RecyclerView list;

    /** Logs in and waits for the tree's first level. */
    void open() throws Exception {
        state = Flows.server();
        console = Flows.login("alice@northwind.example", "Alice#2024");
        list = console.findViewById(R.id.rvMyPcs);
        Flows.waitFor(() -> list.getChildCount() > 0);
    }

    /** The names on the rows a list shows. */
    static List<String> rows(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View name = rv.getChildAt(i).findViewById(R.id.tvName);
            // Some rows show their name in tvName and others in btnName.
            if (name == null) name = rv.getChildAt(i).findViewById(R.id.btnName);
            names.add(((TextView) name).getText().toString());
        }
        return names;
    }

    /** A tap on a row, or a long press when hold is set, a while after the last touch. */
    static void touch(RecyclerView rv, String row, boolean hold) {
        // Half a second passes first, so this touch is not joined to the previous one.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // A row that isn't shown gives index -1, and getChildAt then returns null.
        View child = rv.getChildAt(rows(rv).indexOf(row));
        // getX and getY include any translation, so this is the centre of the row as it is drawn.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // An 800 ms hold passes the long-press timeout and opens edit mode.
        if (hold) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
        // The up's time is read after the hold, so the event's length matches the idle.
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Long-presses a row and picks an entry of the edit-mode menu; false if it isn't there. */
    boolean menu(String row, int title) {
        touch(list, row, true);
        return choose(title);
    }

    boolean choose(int title) {
        Menu menu = console.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Entries are matched by their resolved title string, not by id.
            if (item.getTitle().toString().equals(console.getString(title))) {
                // The entry runs as a tap would; its work is posted and runs at the idle below.
                menu.performIdentifierAction(item.getItemId(), 0);
                shadowOf(getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    /** Taps a row of the group picker that the edit mode opened. */
    void pick(String row) {
        RecyclerView groups = console.findViewById(R.id.rvGroups);
        groups.getChildAt(rows(groups).indexOf(row)).findViewById(R.id.btnName).performClick();
    }

    static String dialogMessage() {
        // Only the appcompat AlertDialog counts, so other dialogs shown meanwhile are passed over.
        Flows.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    String label(int id) {
        return ((TextView) console.findViewById(id)).getText().toString();
    }

    @Test
    public void treeShowsCountsAndWalksIntoGroupsAndBack() throws Exception {
        open();
        assertEquals(List.of("Branch office", "Head office", "ALICE-WS"), rows(list));
        assertEquals(console.getString(R.string.devices_online), label(R.id.tvGroup));
        // Online computers over all computers, across the whole tree.
        assertEquals("4 / 6", label(R.id.tvOnlineCount));

        touch(list, "Head office", false);
        assertEquals(List.of("Servers", "HQ-DC01", "HQ-FILE01"), rows(list));
        assertEquals("Head office", console.toolbar.getTitle().toString());
        // The header shows the path from Root.
        assertEquals("Root/Head office", label(R.id.tvGroup));
        touch(list, "Servers", false);
        assertEquals(List.of("HQ-SQL01", "HQ-WEB01"), rows(list));

        // Two backs climb from Servers to Head office and then to the first level.
        console.onBackPressed();
        console.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("Branch office", "Head office", "ALICE-WS"), rows(list));
        assertEquals(console.getString(R.string.my_computers), console.toolbar.getTitle().toString());
        assertEquals("4 / 6", label(R.id.tvOnlineCount));

        touch(list, "ALICE-WS", true);
        assertTrue(console.isToolbarEditMode());
        console.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(console.isToolbarEditMode());
        // Leaving edit mode also empties the toolbar menu.
        assertEquals(0, console.toolbar.getMenu().size());

        // Going to another screen and back rebuilds the view, so the list is looked up again.
        console.navigateTo(1);
        console.navigateTo(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("Branch office", "Head office", "ALICE-WS"), rows(list = console.findViewById(R.id.rvMyPcs)));
        assertEquals("4 / 6", label(R.id.tvOnlineCount));
    }

    @Test
    public void computerShowsDetailsAndConnectStartsTheSession() throws Exception {
        open();
        touch(list, "Head office", false);
        touch(list, "HQ-FILE01", false);
        // Robolectric does not launch the started activity, so PcDetails is built from its intent.
        PcDetails details = Robolectric.buildActivity(PcDetails.class, shadowOf(console).getNextStartedActivity()).setup().get();
        List<String> shown = new ArrayList<>();
        RecyclerView fields = details.findViewById(R.id.rvPcDetails);
        for (int i = 0; i < fields.getChildCount(); i++)
            shown.add(((TextView) fields.getChildAt(i).findViewById(R.id.tvDescription)).getText().toString());
        // The server's last-seen time is in GMT and is shown in the device's zone; for example,
        // 22:14 GMT shows as 00:14 the next day at GMT+2.
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        String lastSeen = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(gmt.parse("2024-05-01 22:14:00"));
        assertEquals(List.of("HQ-FILE01", "Root/Head office", "12.0.2.10", "NORTHWIND", lastSeen), shown.subList(0, 5));
        assertFalse(details.findViewById(R.id.fabConnect).isEnabled());

        console.onBackPressed();
        shadowOf(getMainLooper()).idle();
        touch(list, "ALICE-WS", false);
        details = Robolectric.buildActivity(PcDetails.class, shadowOf(console).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.fabConnect).performClick();
        Intent viewer = Flows.nextStarted(details);
        // The connect session is the latest request the server recorded.
        State.Request session = state.requests().get(state.requests().size() - 1);
        assertEquals("app.viewer.Viewer", viewer.getComponent().getClassName());
        // The request id is passed as a string.
        assertEquals(String.valueOf(session.id), viewer.getStringExtra("requestid"));
        assertEquals(session.key, viewer.getStringExtra("requestkey"));
        assertEquals(ALICE_WS, viewer.getStringExtra("ServerID"));
        assertEquals(ALICE_WS, viewer.getStringExtra("server_uid"));
        assertTrue(viewer.getBooleanExtra("is_dameware", false));
    }

    @Test
    public void connectToAComputerGoneOfflineShowsTheError() throws Exception {
        open();
        touch(list, "ALICE-WS", false);
        PcDetails details = Robolectric.buildActivity(PcDetails.class, shadowOf(console).getNextStartedActivity()).setup().get();
        // The computer goes offline after the details opened, so the button is still enabled and
        // the server's refusal shows in a snackbar.
        state.setComputerOnline(ALICE_WS, false);
        details.findViewById(R.id.fabConnect).performClick();
        RequestScreens.snackbar(details.getWindow(), details.getString(R.string.we_were_unable_to_connect_to_this_pc));

        state.setComputerOnline(ALICE_WS, true);
        // Index 2 on the first level is ALICE-WS; a status tag of "1" means the list shows it
        // online again.
        Flows.waitFor(() -> "1".equals(list.getChildAt(2).findViewById(R.id.ivStatus).getTag()));
        touch(list, "ALICE-WS", true);
        // It goes offline between the long press and the menu choice, so the menu's connect fails
        // in a dialog.
        state.setComputerOnline(ALICE_WS, false);
        assertTrue(choose(R.string.my_pcs_connect));
        assertEquals("The computer ALICE-WS is offline.", dialogMessage());
        assertEquals(null, shadowOf(console).getNextStartedActivity());
    }

    @Test
    public void wakeOnLanWakesTheSelectedComputerThroughAnOnlineOne() throws Exception {
        open();
        touch(list, "Head office", false);
        assertTrue(menu("HQ-FILE01", R.string.my_pcs_wake_on_lan));
        // The picker offers groups and ALICE-WS as the computer to send the wake through.
        assertEquals(List.of("Root", "Branch office", "Head office", "ALICE-WS"), rows(console.findViewById(R.id.rvGroups)));
        // With nothing picked, the press only shows a snackbar and sends nothing.
        console.findViewById(R.id.fabWol).performClick();
        RequestScreens.snackbar(console.getWindow(), console.getString(R.string.select_error));
        assertTrue(state.wakeOnLans().isEmpty());

        assertTrue(menu("HQ-FILE01", R.string.my_pcs_wake_on_lan));
        pick("ALICE-WS");
        console.findViewById(R.id.fabWol).performClick();
        Flows.waitFor(() -> !console.isToolbarEditMode());
        // The server records each wake as "target by sender".
        assertEquals(List.of(HQ_FILE01 + " by " + ALICE_WS), state.wakeOnLans());
        RequestScreens.snackbar(console.getWindow(), console.getString(R.string.my_pcs_wake_on_lan_sent));
        // Inside Head office, index 2 is HQ-FILE01; it shows online once the wake has reached it.
        Flows.waitFor(() -> "1".equals(list.getChildAt(2).findViewById(R.id.ivStatus).getTag()));
        assertEquals("Head office", console.toolbar.getTitle().toString());
    }

    @Test
    public void moveToGroupMovesTheSelectedItem() throws Exception {
        open();
        touch(list, "Head office", false);
        assertTrue(menu("HQ-DC01", R.string.my_pcs_move_to_group));
        RecyclerView groups = console.findViewById(R.id.rvGroups);
        assertEquals(List.of("Root", "Branch office", "Head office"), rows(groups));
        // A group can also be picked by tapping its row, not only its name.
        groups.getChildAt(1).findViewById(R.id.llRow).performClick(); // picked by its row
        // Expanding Head office opens its subgroups in the picker without changing the pick.
        groups.getChildAt(2).findViewById(R.id.ibExpand).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("Servers"), rows(groups));
        console.findViewById(R.id.btnBack).performClick();
        shadowOf(getMainLooper()).idle();
        // Back on the first level, the picked group is the highlighted one.
        assertEquals(ContextCompat.getColor(console, R.color.Blue),
                ((TextView) groups.getChildAt(1).findViewById(R.id.btnName)).getCurrentTextColor());
        // HQ-DC01 moves to Branch office, which leaves Servers and HQ-FILE01 in Head office.
        console.findViewById(R.id.fabMoveTo).performClick();

        Flows.waitFor(() -> rows(list).equals(List.of("Servers", "HQ-FILE01")));
        RequestScreens.snackbar(console.getWindow(), console.getString(R.string.my_pcs_moved, "Branch office"));
        // On the server, the target group now holds two computers.
        assertEquals(2, state.account(100).root.groups.get(1).computers.size());
    }

    @Test
    public void moveOfAGroupIntoItsOwnSubgroupShowsTheServersError() throws Exception {
        open();
        assertTrue(menu("Head office", R.string.my_pcs_move_to_group));
        RecyclerView groups = console.findViewById(R.id.rvGroups);
        // Expanding Head office reaches Servers, which is its own subgroup.
        groups.getChildAt(2).findViewById(R.id.ibExpand).performClick();
        shadowOf(getMainLooper()).idle();
        pick("Servers");
        console.findViewById(R.id.fabMoveTo).performClick();

        // The server refuses the move; edit mode ends and the tree stays unchanged.
        RequestScreens.snackbar(console.getWindow(), "A group can't be moved into itself.");
        Flows.waitFor(() -> !console.isToolbarEditMode());
        assertEquals(List.of("Branch office", "Head office", "ALICE-WS"), rows(list));
    }

    /** The add button of my computers opens AddComputerGroup; returns the view of one of its tabs. */
    View addTab(Class<?> tab) {
        console.findViewById(R.id.fabAdd).performClick();
        adding = Robolectric.buildActivity(AddComputerGroup.class, shadowOf(console).getNextStartedActivity()).setup().get();
        ((ViewPager) adding.findViewById(R.id.viewPager)).setCurrentItem(tab == AddGroupFragment.class ? 1 : 0);
        shadowOf(getMainLooper()).idle();
        // The tab's fragment is found by its type.
        for (Fragment fragment : adding.getSupportFragmentManager().getFragments())
            if (tab.isInstance(fragment)) return fragment.getView();
        // Null if the pager has not created that tab.
        return null;
    }

    /** Opens the group picker of a tab and selects a group of the first level. */
    void pickParent(View tab, String group) {
        tab.findViewById(R.id.ibGroup).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView groups = adding.findViewById(R.id.rvGroups);
        // Only groups can be picked as the parent.
        assertEquals(List.of("Root", "Branch office", "Head office"), rows(groups));
        groups.getChildAt(rows(groups).indexOf(group)).findViewById(R.id.btnName).performClick();
        adding.findViewById(R.id.fabSelect).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(group, ((TextView) tab.findViewById(R.id.tvGroup)).getText().toString());
        // After the select, the toolbar's title goes back from the picker to the add screen's
        // title.
        assertEquals(adding.getString(R.string.add_new), adding.toolbar.getTitle().toString());
    }

    @Test
    public void addGroupUnderThePickedParentAppearsInTheTree() throws Exception {
        open();
        View tab = addTab(AddGroupFragment.class);
        ((EditText) tab.findViewById(R.id.etGroupName)).setText("Lab");
        pickParent(tab, "Head office");
        tab.findViewById(R.id.fabAdd).performClick();
        RequestScreens.snackbar(adding.getWindow(), adding.getString(R.string.add_group_success, "Lab"));

        adding.finish();
        // Pausing and resuming the console makes it reload the tree after the add screen closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(console);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(console);
        // Group 1 of the list, Head office, then has two subgroups: Lab and Servers.
        Flows.waitFor(() -> ((MyPcsAdapter) list.getAdapter()).getRootContent().getGroups().get(1).getGroupContent().getGroups().size() == 2);
        touch(list, "Head office", false);
        // Lab sorts before Servers.
        assertEquals(List.of("Lab", "Servers", "HQ-DC01", "HQ-FILE01"), rows(list));
    }

    @Test
    public void addDeviceGivesTheInstallLinkAndPinForThePickedGroup() throws Exception {
        open();
        View tab = addTab(AddDeviceFragment.class);
        pickParent(tab, "Branch office");
        tab.findViewById(R.id.fabGenerate).performClick();
        ViewFlipper pages = tab.findViewById(R.id.viewFlipper);
        // Page 1 of the flipper shows the PIN and the install link.
        Flows.waitFor(() -> pages.getDisplayedChild() == 1);
        String pin = ((TextView) tab.findViewById(R.id.tvPinCode)).getText().toString();
        assertTrue(((TextView) tab.findViewById(R.id.tvDirectUrl)).getText().toString().endsWith("/install/" + pin));
        // Installing with the PIN puts the new computer into the picked group.
        state.installComputer(pin, "NEW-PC");
        assertEquals("NEW-PC", state.account(100).root.groups.get(1).computers.get(1).name);

        // Back on the PIN page returns to the form instead of closing the screen.
        adding.onBackPressed();
        assertEquals(0, pages.getDisplayedChild());
        assertFalse(adding.isFinishing());
    }

    @Test
    public void addRefusesBadNamesAndShowsTheServersErrors() throws Exception {
        open();
        View tab = addTab(AddGroupFragment.class);
        EditText name = tab.findViewById(R.id.etGroupName);
        tab.findViewById(R.id.fabAdd).performClick();
        assertEquals(adding.getString(R.string.name_cannot_be_empty_), name.getError().toString());
        // A non-ASCII letter is refused on the device, before anything is sent.
        name.setText("Caf\u00e9");
        tab.findViewById(R.id.fabAdd).performClick();
        assertEquals(adding.getString(R.string.field_has_invalid_characters), name.getError().toString());
        // Neither refused name added a group on the server.
        assertEquals(2, state.account(100).root.groups.size());
        // A name that differs only in case passes the device's checks, but the server refuses it
        // as a duplicate.
        name.setText("head office");
        tab.findViewById(R.id.fabAdd).performClick();
        assertEquals("A group named head office already exists there.", dialogMessage());

        // The permission is withdrawn after login, so only the server's refusal can stop the
        // device tab.
        state.technician("alice@northwind.example").permissions.put("computers_add", "0");
        ((ViewPager) adding.findViewById(R.id.viewPager)).setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        // Fragment 0 is the device tab.
        View device = adding.getSupportFragmentManager().getFragments().get(0).getView();
        device.findViewById(R.id.fabGenerate).performClick();
        RequestScreens.snackbar(adding.getWindow(), "You are not allowed to add computers.");
        assertEquals(0, ((ViewFlipper) device.findViewById(R.id.viewFlipper)).getDisplayedChild());
    }
}
