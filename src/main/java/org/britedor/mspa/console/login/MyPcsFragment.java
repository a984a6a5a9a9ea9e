package org.britedor.mspa.console.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.britedor.mspa.console.AddComputerGroup;
import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.PcDetails;
import org.britedor.mspa.console.adapters.MyPcsAdapter;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.MyPcsResponse;
import org.britedor.mspa.console.utils.xml.PCGroup;
import org.britedor.mspa.console.utils.xml.PCGroupContent;
import org.britedor.mspa.console.utils.xml.PCGroupContentServer;

import sw.viewer.adapters.CountBadgeDrawable;
import sw.viewer.adapters.RecyclerItemClickListener;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.utils.xml.RetcodeResponse;

/**
 * The my computers screen: the computer and group tree one level at a time (MyPcsAdapter), with
 * pull-to-refresh, a header (back to the parent group, online count) and a button that opens
 * AddComputerGroup. A tap opens a group or a computer's details; a long press selects an item and
 * puts the console's toolbar in edit mode, whose menu connects, shows details, wakes a computer on
 * LAN or moves the item to another group (the last two through a GroupPicker).
 */
public class MyPcsFragment extends Fragment {
    /** Action codes of the two calls this screen makes besides the tree itself. */
    private static final String ACTION_WAKE_ON_LAN = "0x00000108";
    private static final String ACTION_MOVE_TO_GROUP = "0x00000106";

    /**
     * Item ids of the edit-mode menu. onOptionsItemSelected switches on them.
     */
    private static final int MENU_CONNECT = Menu.FIRST;
    private static final int MENU_DETAILS = Menu.FIRST + 1;
    private static final int MENU_WAKE_ON_LAN = Menu.FIRST + 2;
    private static final int MENU_MOVE = Menu.FIRST + 3;

    public TextView onlineDevicesLabel;
    public TextView onlineDevicesCount;
    /**
     * Both are set from the whole tree on each successful poll, root level included.
     */
    public int onlineDevices;
    public int totalDevices;

    private Console console;
    private MyPcsAdapter adapter;
    private PCGroupContent rootContent;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView pcList;
    private ImageButton backButton;
    private FloatingActionButton addButton;
    private TextView emptyView;
    private Snackbar snackbar;

    /**
     * -1 means nothing is selected, and onCreateOptionsMenu then adds no items.
     */
    private int selectedPosition = -1;
    /**
     * These are filled by the picker's listener and cleared each time a picker opens, so a pick
     * from an earlier picker is not reused.
     */
    private PCGroupContentServer wakeOnLanServer;
    private PCGroup moveTargetGroup;

    public MyPcsFragment() {

    }

    public void setConsole(Console console) {
        this.console = console;
    }

    /**
     * Called off the UI thread by the computers poll. A reply that is not a success leaves the
     * tree as it is; in edit mode the tree is kept too, so the selection stays on its item.
     */
    public void updateContent(final MyPcsResponse response) {
        console.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure only the spinner stops, and pull-to-refresh comes back only outside
                // edit mode.
                if (!response.retcode.equals("0x00000001")) {
                    FileLogger.writeLog("[MyPcs] updateContent - Retcode: " + response.retcode);
                    setRefreshing(false);
                    setRefreshEnabled(!console.isToolbarEditMode());
                    return;
                }

                // rootContent is replaced on every success. It is what the add button and the
                // pickers get.
                rootContent = response.groupContent;
                int[] counts = countDevices(rootContent);
                onlineDevices = counts[0];
                totalDevices = counts[1];

                // On the first reply the list may not exist yet; onCreateView hands it this
                // adapter later.
                if (adapter == null) {
                    adapter = new MyPcsAdapter(rootContent, console, MyPcsFragment.this);
                    if (pcList != null)
                        pcList.setAdapter(adapter);
                    setRefreshing(false);
                } else if (!console.isToolbarEditMode()) {
                    adapter.setRootContent(rootContent);
                } else {
                    setRefreshing(false);
                }

                // The empty view has to follow the adapter's item count after each reply.
                updateEmptyView();
                // A poll that lands while another screen shows leaves the toolbar to that screen.
                if (isAdded())
                    console.setComputerGroup(new StringBuilder(adapter.getPathNames()));
            }
        });
    }

    /**
     * Fills each group's online and offline counts with the computers in its whole subtree and
     * returns {online, total} for the content given.
     */
    private int[] countDevices(PCGroupContent content) {
        int online = 0;
        // Example: 2 computers at this level (1 online) and one subgroup holding 3 (2 online) give
        // {3, 5}. The subgroup gets onlineDevices 2 and offLineDevices 1.
        int total = content.getServers().size();
        for (PCGroupContentServer server : content.getServers()) {
            // Only a state of exactly "1" counts as online. Null or any other value counts as
            // offline.
            if ("1".equals(server.getSt()))
                online++;
        }
        for (PCGroup group : content.getGroups()) {
            // Recurses once per nesting level, so every subgroup's counts are filled before its
            // parent adds them.
            int[] groupCounts = countDevices(group.getGroupContent());
            group.onlineDevices = groupCounts[0];
            group.offLineDevices = groupCounts[1] - groupCounts[0];
            online += groupCounts[0];
            total += groupCounts[1];
        }
        return new int[]{online, total};
    }

    private void updateEmptyView() {
        if (emptyView != null)
            emptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void setRefreshing(final boolean refreshing) {
        // Posted to the UI thread so the poll's thread can call it. swipeRefresh is null until
        // onCreateView.
        console.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (swipeRefresh != null)
                    swipeRefresh.setRefreshing(refreshing);
            }
        });
    }

    public void setRefreshEnabled(final boolean enabled) {
        console.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (swipeRefresh != null)
                    swipeRefresh.setEnabled(enabled);
            }
        });
    }

    /** Inside a group: the header's back button shows and the toolbar icon turns into back. */
    public void enableBackButton() {
        if (backButton != null)
            backButton.setVisibility(View.VISIBLE);
        // Only while this screen shows, so another screen's toolbar icon is left alone.
        if (isVisible())
            console.toolbar.setNavigationIcon(new CountBadgeDrawable(console, R.drawable.ic_move_back_20));
        updateEmptyView();
    }

    /** Back at the root: no back button, and the toolbar icon opens the drawer again. */
    public void disableBackButton() {
        if (backButton != null)
            backButton.setVisibility(View.GONE);
        if (isVisible())
            console.toolbar.setNavigationIcon(new CountBadgeDrawable(console, R.drawable.ic_menu_20));
        updateEmptyView();
    }

    /** Keeps the new-request snackbar so a tap on the list can put it away. */
    public void setSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    private void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown())
            snackbar.dismiss();
        // Forgotten once handled, so later taps do nothing until setSnackbar is called again.
        snackbar = null;
    }

    /** Called by the console when it leaves edit mode. */
    public void resetSelection() {
        selectedPosition = -1;
        if (adapter != null)
            adapter.clearSelection();
        // Rebuilds the menu, which comes out empty with no selection.
        console.invalidateOptionsMenu();
    }

    /**
     * Back (key or toolbar icon) while this screen shows: closes an open group picker, else goes
     * up one group. In edit mode only the picker is closed, so the console can leave edit mode.
     */
    public boolean handleBackPress() {
        if (!isVisible())
            return false;

        // An open picker is closed first, in edit mode too.
        if (closeGroupPicker())
            return true;

        // Depth 1 is the root. Returning false there hands back to the console.
        if (console.isToolbarEditMode() || adapter == null || adapter.getDepth() <= 1)
            return false;

        adapter.goBack();
        updateEmptyView();
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first because the items depend on the current selection and are rebuilt on every
        // invalidateOptionsMenu.
        menu.clear();

        if (!console.isToolbarEditMode() || adapter == null || selectedPosition < 0)
            return;

        SharedPreferences loginData = console.getSharedPreferences("loginData", Context.MODE_PRIVATE);
        if (adapter.isSelectedGroup()) {
            // Only a stored "0" hides the move item; a missing key shows it.
            if (!loginData.getString("groups_move", "").equals("0"))
                menu.add(Menu.NONE, MENU_MOVE, Menu.NONE, R.string.my_pcs_move_to_group);
        } else {
            // An online computer offers connect and an offline one wake-on-LAN, never both.
            if (adapter.isSelectedServerOnline())
                menu.add(Menu.NONE, MENU_CONNECT, Menu.NONE, R.string.my_pcs_connect);
            else
                menu.add(Menu.NONE, MENU_WAKE_ON_LAN, Menu.NONE, R.string.my_pcs_wake_on_lan);
            menu.add(Menu.NONE, MENU_DETAILS, Menu.NONE, R.string.my_pcs_details);
            if (!loginData.getString("computers_move", "").equals("0"))
                menu.add(Menu.NONE, MENU_MOVE, Menu.NONE, R.string.my_pcs_move_to_group);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_CONNECT:
                // Connect leaves edit mode at once, while details keeps the selection.
                PcDetails.connectToPcDirect(console, adapter.getServerAt(selectedPosition));
                leaveEditMode();
                return true;
            case MENU_DETAILS:
                openDetails(adapter.getServerAt(selectedPosition));
                return true;
            case MENU_WAKE_ON_LAN:
                openGroupPicker(true);
                return true;
            case MENU_MOVE:
                openGroupPicker(false);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_my_pcs, container, false);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        pcList = view.findViewById(R.id.rvMyPcs);
        backButton = view.findViewById(R.id.ibBack);
        onlineDevicesLabel = view.findViewById(R.id.tvGroup);
        onlineDevicesCount = view.findViewById(R.id.tvOnlineCount);
        emptyView = view.findViewById(R.id.tvNoComputers);
        addButton = view.findViewById(R.id.fabAdd);

        pcList.setLayoutManager(new LinearLayoutManager(console));
        // The adapter is null until the first reply, which sets it. A recreated view reuses the
        // existing adapter and its open group.
        pcList.setAdapter(adapter);
        pcList.addOnItemTouchListener(new RecyclerItemClickListener(console, pcList, new RecyclerItemClickListener.ItemActionListener() {
            @Override
            public void onItemClick(View view, int index) {
                dismissSnackbar();
                // In edit mode a tap only moves the selection and never opens anything.
                if (console.isToolbarEditMode()) {
                    selectItem(index);
                } else if (adapter.isGroupAt(index)) {
                    adapter.openGroupAt(index);
                    updateEmptyView();
                } else {
                    openDetails(adapter.getServerAt(index));
                }
            }

            @Override
            public void onItemLongClick(View view, int index) {
                dismissSnackbar();
                if (!console.isToolbarEditMode()) {
                    // Polling stops while an item is selected; the console starts it again when
                    // it leaves edit mode.
                    console.stopGetPcs();
                    console.setToolbarEditMode(true);
                }
                selectItem(index);
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int index) {
            }

            @Override
            public int getItemSwipeFlags(RecyclerView.ViewHolder viewHolder, int position) {
                // Returning 0 turns swiping off for every row.
                return 0;
            }
        }));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled while a refresh runs, so another pull cannot start one.
                setRefreshEnabled(false);
                console.refreshPcs(0);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });

        SharedPreferences loginData = console.getSharedPreferences("loginData", Context.MODE_PRIVATE);
        // Shown if either groups or computers may be added. Only a stored "0" for both keys hides
        // it.
        boolean canAdd = !loginData.getString("groups_add", "").equals("0") || !loginData.getString("computers_add", "").equals("0");
        addButton.setVisibility(canAdd ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(console, AddComputerGroup.class);
                intent.putExtra("groupContent", rootContent);
                startActivity(intent);
            }
        });

        // Until the first reply there is nothing to show but the spinner.
        if (adapter == null) {
            swipeRefresh.setRefreshing(true);
            backButton.setVisibility(View.GONE);
        } else {
            // A recreated view over an open subgroup shows the back button again.
            backButton.setVisibility(adapter.getDepth() > 1 ? View.VISIBLE : View.GONE);
        }
        updateEmptyView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The console set the title and the menu icon before this view existed; the header and
        // the icon follow the group that is open.
        if (adapter != null) {
            console.setComputerGroup(new StringBuilder(adapter.getPathNames()));
            if (adapter.getDepth() > 1)
                enableBackButton();
        } else {
            console.setComputerGroup(new StringBuilder(getString(R.string.root)));
        }
    }

    private void selectItem(int index) {
        selectedPosition = index;
        adapter.selectItem(index);
        console.invalidateOptionsMenu();
    }

    private void openDetails(PCGroupContentServer server) {
        // Nothing opens without a computer.
        if (server == null)
            return;
        Intent intent = new Intent(console, PcDetails.class);
        intent.putExtra("computer", server);
        intent.putExtra("computerGroup", adapter.getPathNames());
        startActivity(intent);
    }

    /**
     * Shows a GroupPicker over this screen: for wake-on-LAN it lists the online computers, one of
     * which will wake the selected one; for a move it lists the groups to move the item to.
     */
    private void openGroupPicker(boolean wakeOnLan) {
        wakeOnLanServer = null;
        moveTargetGroup = null;

        GroupPicker picker = new GroupPicker();
        picker.setConsole(console);
        picker.setDrawerLayout(console.drawerLayout);
        picker.setGroupContent(rootContent);
        // Wake-on-LAN opens the picker at the root group "0".
        if (wakeOnLan)
            picker.setGroupId("0");
        picker.setSelectListener(new GroupPicker.GroupSelectListener() {
            @Override
            public void onGroupSelected(PCGroup group) {
                moveTargetGroup = group;
            }

            @Override
            public void onServerSelected(PCGroupContentServer server) {
                wakeOnLanServer = server;
            }

            @Override
            public void onSelectConfirmed() {
            }
        });

        FragmentTransaction transaction = console.getSupportFragmentManager().beginTransaction();
        // Allowing state loss keeps a commit after onSaveInstanceState from throwing. The picker
        // is then not restored.
        transaction.add(console.getContentFrameId(), picker, "SelectGroup");
        transaction.commitAllowingStateLoss();
    }

    /** Removes an open group picker and puts the toolbar back; false if none was open. */
    private boolean closeGroupPicker() {
        Fragment picker = console.getSupportFragmentManager().findFragmentByTag("SelectGroup");
        if (picker == null)
            return false;

        FragmentTransaction transaction = console.getSupportFragmentManager().beginTransaction();
        transaction.remove(picker);
        transaction.commitAllowingStateLoss();
        // The picker changed the toolbar, so it goes back to the open group's path and icon.
        restoreToolbar();
        return true;
    }

    private void restoreToolbar() {
        console.setComputerGroup(new StringBuilder(adapter.getPathNames()));
        console.toolbar.setNavigationIcon(new CountBadgeDrawable(console, adapter.getDepth() > 1 ? R.drawable.ic_move_back_20 : R.drawable.ic_menu_20));
    }

    private void leaveEditMode() {
        console.setToolbarEditMode(false);
        resetSelection();
        // updateContent kept the old tree while in edit mode, so the tree is fetched again now.
        console.refreshPcs(0);
    }

    /** Run by the GroupPicker's wake-on-LAN button once it has closed itself. */
    public void startWakeOnLan() {
        FileLogger.writeLog("[MyPcs] startWakeOnLan");
        restoreToolbar();

        PCGroupContentServer target = adapter.getServerAt(selectedPosition);
        // Both are needed: the computer to wake and the online computer that sends the wake.
        if (target == null || wakeOnLanServer == null) {
            showSnackbar(R.string.select_error, R.color.Red);
            return;
        }

        RequestParams params = buildParams(console, ACTION_WAKE_ON_LAN);
        params.put("server_uniqueid", target.getUid());
        params.put("wol_server_uniqueid", wakeOnLanServer.getUid());
        post(params, R.string.my_pcs_wake_on_lan_sent, R.string.my_pcs_wake_on_lan_error);
    }

    /** Run by the GroupPicker's move button once it has closed itself. */
    public void moveToSelectedGroup() {
        FileLogger.writeLog("[MyPcs] moveToSelectedGroup");
        restoreToolbar();

        if (moveTargetGroup == null || selectedPosition < 0) {
            showSnackbar(R.string.select_error, R.color.Red);
            return;
        }

        RequestParams params = buildParams(console, ACTION_MOVE_TO_GROUP);
        if (adapter.isSelectedGroup())
            params.put("groupid", adapter.getSelectedId());
        else
            params.put("server_uniqueid", adapter.getSelectedId());
        params.put("target_groupid", moveTargetGroup.getId());
        post(params, 0, R.string.my_pcs_move_error);
    }

    /** The logged-in technician's parameters of a console web service call, with the action. */
    static RequestParams buildParams(Context context, String action) {
        // Sent empty when the package info cannot be read.
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.writeLog("[MyPcs] Error get version name: " + e.getLocalizedMessage());
        }

        RequestParams params = new RequestParams();
        // Taken from the console's static login preferences. A missing key is sent empty.
        params.put("username", Console.loginCredentials.getString("username", ""));
        params.put("md5passwd", Console.loginCredentials.getString("md5password", ""));
        params.put("loginkey", Console.loginData.getString("loginkey", ""));
        params.put("version", "3.99.99");
        params.put("console_type", "android");
        params.put("console_version", appVersion);
        params.put("action", action);
        return params;
    }

    /**
     * Posts an edit-mode action; either way edit mode ends and the tree is fetched again. A
     * success message of 0 means the move text with the target group's name.
     */
    private void post(RequestParams params, final int successMessage, final int errorMessage) {
        // Read before the request, so the message names the group picked for this move even if a
        // later picker clears moveTargetGroup.
        final String targetName = moveTargetGroup != null ? moveTargetGroup.getName() : "";
        new HttpPoster(console).post(TechwsUrls.getServerUrl(console.region), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                RetcodeResponse response = XmlResponseParser.parseRetcode(responseString);
                // Success shows the given message, or for 0 the move text with the group's name.
                // 0x8FFFFFFD shows the server's own non-empty text, and anything else gets
                // errorMessage.
                if (response.retcode.equals("0x00000001")) {
                    if (successMessage == 0)
                        showSnackbar(console.getString(R.string.my_pcs_moved, targetName), R.color.Green);
                    else
                        showSnackbar(successMessage, R.color.Green);
                } else if (response.retcode.equals("0x8FFFFFFD") && !response.customError.errorMsg.isEmpty()) {
                    showSnackbar(response.customError.errorMsg, R.color.Red);
                } else {
                    showSnackbar(errorMessage, R.color.Red);
                }
                // Edit mode ends on every reply, whatever the retcode.
                leaveEditMode();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                FileLogger.writeLog("[MyPcs] post - onFailure");
                showSnackbar(errorMessage, R.color.Red);
                leaveEditMode();
            }

            @Override
            public void setCharset(String charset) {
                // Ignores the charset the response declares and always decodes the body as
                // ISO-8859-15.
                super.setCharset("ISO-8859-15");
            }
        });
    }

    private void showSnackbar(int message, int colorRes) {
        showSnackbar(console.getString(message), colorRes);
    }

    private void showSnackbar(String message, int colorRes) {
        Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, colorRes));
        snackbar.show();
    }
}
