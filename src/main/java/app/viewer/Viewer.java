package app.viewer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import sw.viewer.adapters.HackedDrawerLayout;
import sw.viewer.connection.structs.ActivityHttpPoster;
import sw.viewer.connection.structs.Connection;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.connection.threads.ConnectionStatus;
import sw.viewer.fragments.PrivilegeElevationFragment;
import sw.viewer.fragments.RemoteAgentCallback;
import sw.viewer.fragments.SecondaryFragment;
import sw.viewer.fragments.SessionFragment;
import sw.viewer.fragments.SystemCredentialsFragment;
import sw.viewer.fragments.TransferSessionFragment;
import sw.viewer.fragments.VoipFragment;
import sw.viewer.fragments.chat.ChatDetailsFragment;
import sw.viewer.fragments.chat.ChatFragment;
import sw.viewer.fragments.chat.QuickDashboardFragment;
import sw.viewer.fragments.passportal.PassportalFragment;
import sw.viewer.fragments.registry.RegistryFragment;
import sw.viewer.fragments.registry.VaultFragment;
import sw.viewer.fragments.remotedesktop.OptionsPositionFragment;
import sw.viewer.fragments.remotedesktop.RemoteDesktopFragment;
import sw.viewer.fragments.remotedesktop.WizardFragment;
import sw.viewer.fragments.remotefiles.FileOverwriteFragment;
import sw.viewer.fragments.remotefiles.FileTransferActions;
import sw.viewer.fragments.remotefiles.FileTransferCallback;
import sw.viewer.fragments.remotefiles.FtpHelpFragment;
import sw.viewer.fragments.remotefiles.items.DownloadRequest;
import sw.viewer.fragments.shell.ShellFragment;
import sw.viewer.fragments.sysinfo.SystemInfoFragment;
import sw.viewer.fragments.videochat.PendingAction;
import sw.viewer.fragments.videochat.VideoChatFragment;
import sw.viewer.models.SessionInfo;
import sw.viewer.utils.Permissions;
import sw.viewer.utils.SessionLog;
import sw.viewer.utils.UrlOpener;
import sw.viewer.utils.crypto.Base64Codec;
import sw.viewer.utils.network.UrlBuilder;
import sw.viewer.utils.parsing.ResponseParser;
import sw.viewer.utils.xml.CallServerResponse;
import sw.viewer.utils.xml.GWServer;
import sw.viewer.utils.xml.RetcodeResponse;
import sw.viewer.utils.xml.Survey;
import sw.viewer.utils.xml.SurveysResponse;
import sw.viewer.utils.xml.WtsSession;

/**
 * The activity hands itself to every fragment through setViewer, and many of its fields are public
 * so that any code holding that reference can read or change session state such as the blocked
 * flags, the connection and the session info.
 */
public class Viewer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Key in the settingsPreferences file that holds the default tab number, 1 to 5, read by
     * setCurrentFragmentFromSettings to choose the first tab shown.
     */
    public static String defaultActiveTabKey = "defaultActiveTab";
    //0 - Local
    //1 - N-central
    //2 - Take Control
    //3 - End User URL
    public static int connectionType;
    /**
     * Static and only ever set to true in this class, when the launch extras carry is_dameware, so
     * once set it stays true for later launches in the same process.
     */
    public static boolean isDameware;
    /**
     * Requested with request code 1 in onCreate; onRequestPermissionsResult initialises SessionLog
     * for that code whatever the user answered.
     */
    private static final String[] storagePermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    private ImageButton menuButton;
    /**
     * The hidden flags remove a tab from the strip entirely when initViewerService builds it,
     * unlike the blocked flags, which keep the tab but refuse touches; applyPermission sets them,
     * and the connection type 2 URL path also sets registryHidden.
     */
    private boolean systemShellHidden;
    /**
     * Built by postCallServer or, when still null, by initViewer from the server reply; its
     * requestId is sent as idrequest or requestid in every later backend request, so most methods
     * after the server call expect it to be non-null.
     */
    public SessionInfo session;
    private boolean ftpHidden;
    /**
     * Created in initViewer only after a valid server reply; until then it is null, which
     * cancelConnection, onResume, onBackPressed and closeViewerWithType test to decide how to end
     * the session.
     */
    public Connection connection;
    private boolean registryHidden;
    public String techName;
    /**
     * True between onResume and onPause; closeViewer checks it and only cancels file transfers,
     * without touching any views or dialogs, while it is false.
     */
    public boolean isRunning;
    // Fragments
    public SessionFragment sessionFragment;
    /**
     * Both call times are set to the current clock by checkCallServer and by the connection type 2
     * URL path before the server request goes out.
     */
    public long callStartTime;
    public ChatFragment chatFragment;
    public long lastCallTime;
    public RemoteDesktopFragment remoteDesktopFragment;
    public boolean statusFlag;
    public SystemInfoFragment systemInfoFragment;
    public ShellFragment shellFragment;
    /**
     * Shown and hidden like the other tab fragments; its actions object, when non-null, has its
     * transfers cancelled when the session screen closes or the activity is not running, and
     * resumed at the end of initViewerService.
     */
    public FileTransferCallback fileTransferFragment;
    /**
     * Set by the procact permission; while true, onCreateOptionsMenu leaves both process actions
     * of the system info menu hidden on the proclist page.
     */
    public boolean processActionsBlocked;
    public RegistryFragment registryFragment;
    /**
     * Set by the srvact permission and left for other code to read; this class only assigns it.
     */
    public boolean serviceActionsBlocked;
    private ChatDetailsFragment chatDetailsFragment;
    private String ncentralUrl;
    public QuickDashboardFragment quickDashboardFragment;
    private WizardFragment wizardFragment;
    /**
     * Parsed reply of getserverbyid.php; its deny, allow and disable strings decide which tabs are
     * blocked, which drawer groups are enabled and whether transfer, surveys and remote deployment
     * are offered.
     */
    public CallServerResponse callServerResponse;
    private OptionsPositionFragment optionsPositionFragment;
    public TabLayout tabLayout;
    private TransferSessionFragment transferSessionFragment;
    /**
     * Remembered so that initViewerService can set the notifications group again after it clears
     * and re-inflates the drawer menu, which would otherwise reset that group to its resource
     * default.
     */
    private boolean addToMyPcsVisible;
    public PrivilegeElevationFragment privilegeElevationFragment;
    /**
     * Session duration text in the form DD:HH:MM, rewritten every minute by the timer started in
     * initViewerService and read by the details screen through updateElapsedTime.
     */
    public String elapsedTime;
    public SystemCredentialsFragment systemCredentialsFragment;
    /**
     * Set by requestVideoChat; onResume opens the video chat only when this action has completed
     * and then clears the field either way.
     */
    public PendingAction pendingAction;
    public FileOverwriteFragment fileOverwriteFragment;
    /**
     * Set to legacy in onCreate; the intent and URL paths overwrite it with the third
     * dash-separated part of a server id or with global, and UrlBuilder.build uses it with
     * connectionType to pick the backend host.
     */
    public String region;
    private FtpHelpFragment ftpHelpFragment;
    /**
     * Sent as loginkey in every backend request; read from the loginData preferences on the intent
     * path for connection type 0 and from a -bl token on the URL paths.
     */
    public String loginKey;
    public VoipFragment voipFragment;
    public VideoChatFragment videoChatFragment;
    public VaultFragment vaultFragment;
    public PassportalFragment passportalFragment;
    private SecondaryFragment secondaryFragment;
    public boolean featureFlag;
    public boolean extraFeatureFlag;
    /**
     * When true, initViewerService blocks the registry tab whatever the service and shell state of
     * the remote side.
     */
    public boolean registryAlwaysBlocked;
    public boolean auxiliaryFlag;
    /**
     * The inverse of the flag passed to initViewerService; together with a false
     * connection.powerShellAvailable it keeps the registry blocked in initViewerService,
     * changePermissions and the registry tab's touch listener.
     */
    public boolean isNotService;
    /**
     * Becomes true only at the end of initViewerService and is cleared on every closeViewer call;
     * onResume and cancelConnection branch on it to decide whether the session still has to be
     * started or closed.
     */
    private boolean viewerInitialized;
    /**
     * When true, closeViewer ignores its arguments and shows the transmission-closed view with a
     * reconnect button; the toolbar navigation icon then finishes the activity instead of
     * cancelling.
     */
    public boolean isShutdown;
    /**
     * Set by cancelConnection; once a connection exists, onResume returns early so no connecting
     * or reconnect screen is put back over the finishing activity.
     */
    public boolean connectionCancelled;
    /**
     * Set by the viewonly permission; while true the remote desktop menu is cleared entirely,
     * including the chat items inflated before it.
     */
    public boolean viewOnly;
    /**
     * Replaced wholesale by setWtsSessions; starts as an empty list in onCreate.
     */
    public List<WtsSession> wtsSessions;
    public int dialogType;
    /**
     * The last AlertDialog shown here; closeViewer dismisses it when the activity is running
     * before it changes the screen.
     */
    public AlertDialog dialog;
    /**
     * When set, closeViewer dismisses it with state loss allowed, so the dismissal works even
     * after the activity state has been saved.
     */
    public DialogFragment fragmentDialog;
    /**
     * Handed to chatDetailsFragment when createFragments runs, and only when the text is
     * non-empty.
     */
    public String chatInitialText;
    public String lastUrl;
    /**
     * Guards createFragments so a second valid server reply reuses the existing fragment instances
     * instead of replacing fragments that may already be added.
     */
    private boolean fragmentsCreated;
    /**
     * Set by the gen permission; while false, setCurrentFragmentFromSettings leaves chatFragment
     * as the first screen when all five tabs are blocked.
     */
    private boolean generalBlocked;
    /**
     * The blocked flags keep a tab in the strip but make its touch listener refuse it, drop its
     * menu and skip it when choosing the default tab; they come from the deny fields of the reply,
     * from applyPermission and from changePermissions.
     */
    private boolean remoteDesktopBlocked;
    public boolean systemInfoBlocked;
    private boolean systemShellBlocked;
    public boolean ftpBlocked;
    public boolean registryBlocked;
    private Context context;
    public boolean videoChatBlocked;
    /**
     * The tab fragment in front; every showXView hides it before showing the next, and
     * hideSessionView and initViewerService show it again, so once tabs are in use it is expected
     * to be non-null.
     */
    private Fragment currentFragment;
    public Toolbar toolbar;
    public boolean voipBlocked;
    /**
     * Locked closed whenever an overlay or the connecting screen is shown and unlocked when the
     * tab screen comes back.
     */
    private HackedDrawerLayout drawerLayout;
    public boolean surveysBlocked;
    public NavigationView navigationView;
    private boolean remoteDesktopHidden;
    private RelativeLayout navHeader;
    private boolean systemInfoHidden;
    /**
     * Session and task ids sent in the start and end SOAP reports; filled from intent extras or
     * from the -esid and -etid tokens, and replaced on each URL parse.
     */
    private String sessionUuid = "";
    private String externalTaskId = "";
    /**
     * Zero until the elapsed-time timer starts; the zero check in initViewerService keeps a second
     * call from starting another timer.
     */
    private long startTime = 0L;

    /**
     * Only sets up views, listeners and defaults; no network request is made here, the server call
     * starts later through onResume or checkCallServer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the FragmentManager restores no
        // fragments from an earlier instance, so every fragment referenced by the fields below
        // starts fresh.
        super.onCreate(null);
        setContentView(R.layout.layout_session_chat);

        // Runs first so that connectionType matches this launch before anything reads it; the
        // static value from a previous launch would otherwise stay in effect.
        parseConnectionType();

        context = this;
        viewerInitialized = false;
        connectionCancelled = false;

        // The flag is only ever raised here, never cleared, so its value carries over to later
        // launches in the same process.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("is_dameware")) {
            isDameware = true;
        }
        // Storage permission is only checked for URL launches; when it is missing, SessionLog is
        // initialised later in onRequestPermissionsResult for request code 1, otherwise
        // immediately.
        if (getIntent().getDataString() != null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        storagePermissions, 1);
            } else {
                if (getIntent().getDataString() != null) {
                    SessionLog.init(getApplicationContext());
                }
            }
        }

        isRunning = false;
        featureFlag = false;
        extraFeatureFlag = false;
        registryAlwaysBlocked = false;
        isShutdown = false;
        viewOnly = false;
        isNotService = false;
        chatInitialText = "";
        techName = "";
        wtsSessions = new ArrayList<>();
        dialogType = -1;

        drawerLayout = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.nav_view);
        // The first header view of the drawer holds the menu button that closes the drawer.
        navHeader = (RelativeLayout) navigationView.getHeaderView(0);
        menuButton = navHeader.findViewById(R.id.menu_button);

        navigationView.setNavigationItemSelectedListener(this);

        // The drawer stays locked until initViewerService or a hide method unlocks it, so it
        // cannot be opened over the connecting screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The navigation icon works as back for whichever view is on top; the checks run in a
        // fixed priority order, so if two overlays are added at once the first match in this chain
        // is the one closed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null quickDashboardFragment means createFragments has not run, so no session
                // exists yet and the activity just finishes.
                if (quickDashboardFragment == null) {//Not initiated
                    finishViewer();
                } else if (quickDashboardFragment.isAdded()) {//Quick dashboard view
                    // Each overlay that was opened with the back arrow icon is closed by its own
                    // hide method, which also restores the toolbar title it saved.
                    hideQuickDashboardView();
                } else if (chatDetailsFragment.isAdded()) {
                    hideChatDetailsView();
                } else if (transferSessionFragment.isAdded()) {//Transfer session
                    hideTransferSessionView();
                } else if (voipFragment.isAdded()) {//VoIP
                    hideVoipView();
                } else if (chatFragment.isVisible()) {//chat view
                    hideChatView();
                } else if (wizardFragment.isVisible()) {//wizard view
                    hideWizardView();
                } else if (optionsPositionFragment.isVisible()) {//Position of the Send Keys options view from wizard
                    hideOptionsPositionView();
                } else if (privilegeElevationFragment.isVisible()) {//Privilege Elevation view
                    hidePrivilegeElevationView();
                } else if (quickDashboardFragment == null || chatDetailsFragment == null) {
                    cancelConnection();
                } else {
                    // Vault and credential screens are found by fragment tag; they belong to
                    // sessionFragment or remoteDesktopFragment, whichever is added, and the menu
                    // is refreshed after closing add-secret.
                    if (getSupportFragmentManager().findFragmentByTag("AddSecretToVault") != null) {//Add Secret to Vault view
                        if (sessionFragment.isAdded()) {
                            sessionFragment.vaultView.closeAddSecret();
                        } else {
                            remoteDesktopFragment.vaultView.closeAddSecret();
                        }
                        invalidateOptionsMenu();
                    } else if (getSupportFragmentManager().findFragmentByTag("VaultsCredentials") != null) {//Vault Secret view
                        if (sessionFragment.isAdded()) {
                            // When the vault flipper shows child 1 the icon returns to the secret
                            // list; on any other child it closes the vault.
                            if (sessionFragment.vaultView.viewFlipper.getDisplayedChild() == 1) {
                                sessionFragment.vaultView.showSecretList();
                            } else {
                                sessionFragment.closeVault();
                            }
                        } else {
                            if (remoteDesktopFragment.vaultView.viewFlipper.getDisplayedChild() == 1) {
                                remoteDesktopFragment.vaultView.showSecretList();
                            } else {
                                remoteDesktopFragment.closeVault();
                            }
                        }
                    } else if (getSupportFragmentManager().findFragmentByTag("PassportalCredentials") != null) {//Passportal View
                        if (sessionFragment.isAdded()) {
                            // Child 4 of this flipper leads to hidePasswordInfo; any other child
                            // closes the whole view.
                            if (sessionFragment.passportalView.viewFlipper.getDisplayedChild() == 4) {
                                sessionFragment.passportalView.hidePasswordInfo();
                            } else {
                                sessionFragment.closePassportal();
                            }
                        } else {
                            if (remoteDesktopFragment.passportalView.viewFlipper.getDisplayedChild() == 4) {
                                remoteDesktopFragment.passportalView.hidePasswordInfo();
                            } else {
                                remoteDesktopFragment.closePassportal();
                            }
                        }

                    } else if (sessionFragment.isAdded()) {
                        // On the session screen, child 1 of the flipper cancels the running
                        // cancelTimer; otherwise the icon cancels the connection, or finishes the
                        // activity when the session is shut down or the connection has failed.
                        if (sessionFragment.viewFlipper.getDisplayedChild() == 1) {
                            sessionFragment.cancelTimer.cancel();
                        } else {
                            if (!isShutdown && !connection.connectionFailed) {
                                // While the session screen waits for permissions the icon does
                                // nothing.
                                if (!sessionFragment.waitingPermissions) {
                                    cancelConnection();
                                }
                            } else {
                                finishViewer();
                            }
                        }
                    } else if (fileOverwriteFragment.isAdded()) {//Overwrite file view from FTP
                        hideFileOverwriteView();
                        fileTransferFragment.actions.refreshList();
                    } else if (ftpHelpFragment.isAdded()) {//FTP help view
                        hideFtpHelpView();
                    } else if (passportalFragment.isAdded()) {//Passportal view
                        hidePassportalView();
                    } else if (vaultFragment.isAdded()) {//Vault view
                        hideVaultView();
                    } else if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawers();//Close Drawer Layout on Tabs
                    } else {
                        remoteDesktopFragment.closeMenus();
                        drawerLayout.openDrawer(Gravity.LEFT);//Open Drawer Layout on Tabs
                    }
                }
            }
        });

        // sessionFragment exists from the start because the connecting and reconnect screen is
        // shown before any server reply creates the other fragments.
        sessionFragment = new SessionFragment();
        // setRetainInstance keeps this fragment instance across configuration changes.
        sessionFragment.setRetainInstance(true);
        sessionFragment.setViewer(this);
        sessionFragment.messagesEnabled = false;
        sessionFragment.canCancel = true;//User can cancel Viewer before connection

        // Opening the drawer closes the remote desktop menus; the null check covers the time
        // before createFragments.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (remoteDesktopFragment != null) {
                    remoteDesktopFragment.closeMenus();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        tabLayout = findViewById(R.id.tabs);

        // Tabs are matched by their visible text, so the titles given to the tabs in
        // initViewerService must equal the string resources compared here.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getText is only called on tabs built with a title in initViewerService.
                String tabTitle = tab.getText().toString();
                if (getString(R.string.remote_desktop).equals(tabTitle)) {
                    // Each check skips the switch when the tab's fragment is already current,
                    // which happens when initViewerService selects the tab of the fragment it has
                    // just shown.
                    if (currentFragment != remoteDesktopFragment) {
                        showRemoteDesktopView();
                    }
                } else if (getString(R.string.system_info).equals(tabTitle)) {
                    if (currentFragment != systemInfoFragment) {
                        showSystemInfoView();
                    }
                } else if (getString(R.string.system_shell).equals(tabTitle)) {
                    if (currentFragment != shellFragment) {
                        showShellView();
                    }
                } else if (getString(R.string.nav_ftp).equals(tabTitle)) {
                    if (currentFragment != fileTransferFragment) {
                        showFtpView();
                    }
                } else if (getString(R.string.nav_registry).equals(tabTitle)) {
                    if (currentFragment != registryFragment) {
                        showRegistryView();
                    }
                }

                // After any selection the remote desktop menus close and a visible secondary
                // overlay is removed; whether the new tab needs it again is decided separately by
                // changePermissions.
                remoteDesktopFragment.closeMenus();
                if (secondaryFragment.isVisible()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                            R.anim.fragment_enter, R.anim.fragment_exit);
                    ft.remove(secondaryFragment);
                    ft.commitAllowingStateLoss();
                    // executePendingTransactions makes the removal take effect now, so isVisible
                    // checks in code that follows see the overlay gone.
                    getSupportFragmentManager().executePendingTransactions();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // The header button only closes the drawer.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });

        elapsedTime = "";
        // Defaults for a launch with no stored values; the intent and URL paths may replace region
        // and loginKey before the first request.
        region = "legacy";
        loginKey = "";
    }

    /**
     * Rebuilds the toolbar menu from nothing on every invalidateOptionsMenu: the first matching
     * screen in a fixed order decides which menu resource is inflated, and overlays with no
     * actions leave it empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Pan mode moves the window so the focused input stays above the keyboard, instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        menu.clear();

        // On the vault screen the add-to-vault action appears unless the add-secret screen is open
        // or the vault flipper shows child 1.
        if (getSupportFragmentManager().findFragmentByTag("VaultsCredentials") != null) {//Vault Secret view

            if (getSupportFragmentManager().findFragmentByTag("AddSecretToVault") == null) {//Add Secret view
                if (sessionFragment.isAdded()) {
                    if (sessionFragment.vaultView.viewFlipper.getDisplayedChild() != 1) {
                        getMenuInflater().inflate(R.menu.menu_add_to_vault, menu);
                    }
                } else {
                    if (remoteDesktopFragment.vaultView.viewFlipper.getDisplayedChild() != 1) {
                        getMenuInflater().inflate(R.menu.menu_add_to_vault, menu);
                    }
                }
            }

        } else if (getSupportFragmentManager().findFragmentByTag("PassportalCredentials") != null) {//Passportal View
            // On the session screen the search menu appears only at flipper child 3; from the
            // remote desktop it is always inflated.
            if (sessionFragment.isAdded()) {
                if (sessionFragment.passportalView.viewFlipper.getDisplayedChild() == 3) {
                    getMenuInflater().inflate(R.menu.menu_passportal_search, menu);

                    MenuItem menuItemSearch = menu.findItem(R.id.f_search);
                    // The SearchView comes from the menu item's action view and is handed to
                    // setSearchListener of the view that owns the search.
                    SearchView searchView = (SearchView) menuItemSearch.getActionView();
                    sessionFragment.passportalView.setSearchListener(searchView);
                }
            } else {
                getMenuInflater().inflate(R.menu.menu_passportal_search, menu);

                MenuItem menuItemSearch = menu.findItem(R.id.f_search);
                SearchView searchView = (SearchView) menuItemSearch.getActionView();
                remoteDesktopFragment.passportalView.setSearchListener(searchView);
            }

        } else if (sessionFragment.isAdded()) {
            menu.clear();
            // At child 1 of the session flipper the pause menu is used; its two items follow the
            // disable strings parsed with Boolean.parseBoolean, so "true" in any case hides an
            // item while "1" or any other text leaves it visible.
            if (sessionFragment.viewFlipper.getDisplayedChild() == 1) {
                getMenuInflater().inflate(R.menu.menu_pause, menu);
                // callServerResponse must be set by now, since this reads its fields directly.
                menu.findItem(R.id.f_passportal).setVisible(!Boolean.parseBoolean(callServerResponse.disablePassportalAccess));
                menu.findItem(R.id.f_vault_menu).setVisible(connectionType == 0 && !Boolean.parseBoolean(callServerResponse.disableVaultAccess));
            }
        } else if (voipFragment != null && voipFragment.isVisible()) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_voip, menu);
        } else if (chatFragment != null && chatFragment.isVisible()) {
            menu.clear();
        } else if (quickDashboardFragment != null && quickDashboardFragment.isVisible()) {
            menu.clear();
        } else if (chatDetailsFragment != null && chatDetailsFragment.isVisible()) {
            menu.clear();
        } else if (voipFragment != null && voipFragment.isVisible()) {
            menu.clear();
        } else if (wizardFragment != null && wizardFragment.isVisible()) {
            menu.clear();
        } else if (transferSessionFragment != null && transferSessionFragment.isVisible()) {
            menu.clear();
        } else if (privilegeElevationFragment != null && privilegeElevationFragment.isVisible()) {
            menu.clear();
        } else if (optionsPositionFragment != null && optionsPositionFragment.isVisible()) {
            menu.clear();
        } else {
            // Default tab screen: the chat menu first, then the current tab's own menu appended to
            // it.
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_chat, menu);

            // The notification bell is set up only while chat is not in front; because it is a
            // custom action view, it needs its own click listener to reach onOptionsItemSelected.
            if (currentFragment != chatFragment) {
                View v = menu.findItem(R.id.f_notifications).getActionView();
                ImageView icon = v.findViewById(R.id.notification_icon);
                TextView badge = v.findViewById(R.id.notification_badge);

                // The listener calls onOptionsItemSelected with the bell item, which opens the
                // chat view.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onOptionsItemSelected(menu.findItem(R.id.f_notifications));
                    }
                });

                // A positive unread count swaps in the alert bell and shows the count in the
                // badge; zero hides the badge and keeps the icon from the layout.
                if (chatFragment.getUnreadCount() > 0) {
                    icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.alert_bell));
                    badge.setText(String.valueOf(chatFragment.getUnreadCount()));
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.GONE);
                }
            }

            // Each tab's menu is added only when that tab is not blocked, so a blocked tab shows
            // only the chat items.
            if (currentFragment == remoteDesktopFragment && !remoteDesktopBlocked) {
                getMenuInflater().inflate(R.menu.menu_remote_desktop, menu);

                // View-only mode clears the whole menu, the chat items above included.
                if (viewOnly) {
                    menu.clear();
                }
            } else if (currentFragment == systemInfoFragment && !systemInfoBlocked) {
                getMenuInflater().inflate(R.menu.menu_system_info, menu);

                // Both process actions appear only on the proclist page and only without the
                // procact restriction; the application, service and driver pages show the first
                // action alone.
                if (!processActionsBlocked && systemInfoFragment.currentPage.equals("proclist")) {
                    menu.findItem(R.id.f_process_action_1).setVisible(true);
                    menu.findItem(R.id.f_process_action_2).setVisible(true);
                }
                if (systemInfoFragment.currentPage.equals("applist") ||
                        systemInfoFragment.currentPage.equals("servlist") || systemInfoFragment.currentPage.equals("driverlist")) {
                    menu.findItem(R.id.f_process_action_1).setVisible(true);
                }
            } else if (currentFragment == shellFragment && !systemShellBlocked) {
                getMenuInflater().inflate(R.menu.menu_system_shell, menu);
            } else if (currentFragment == fileTransferFragment && !ftpBlocked) {
                // While the overwrite or help overlay is open over the file tab the menu is empty.
                if (fileOverwriteFragment.isAdded() || ftpHelpFragment.isAdded()) {
                    menu.clear();
                } else {
                    // Pager page index 2 gets no file menu; every other page gets menu_ftp.
                    if (fileTransferFragment.viewPager.getCurrentItem() != 2) {
                        getMenuInflater().inflate(R.menu.menu_ftp, menu);
                    }
                }
            } else if (currentFragment == registryFragment && !registryBlocked) {
                // Over the registry tab, an added passportalFragment empties the menu and an added
                // vaultFragment shows only the vault menu.
                if (passportalFragment.isAdded()) {
                    menu.clear();
                } else if (vaultFragment.isAdded()) {
                    menu.clear();
                    getMenuInflater().inflate(R.menu.menu_vault, menu);
                } else {
                    getMenuInflater().inflate(R.menu.menu_registry, menu);
                }
            }
        }

        // Returning true makes the rebuilt menu display.
        return true;
    }

    /**
     * Routes toolbar actions by item id to the fragment that owns them; vault and password actions
     * go to whichever of sessionFragment or remoteDesktopFragment is added.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.f_notifications) {
            showChatView();
        } else if (itemId == R.id.f_vault_menu) {
            sessionFragment.openVault();
        } else if (itemId == R.id.f_history) {
            // History and add-secret act on the vault of the session screen when it is added, else
            // on the remote desktop's vault.
            if (sessionFragment.isAdded()) {
                sessionFragment.vaultView.showHistory();
            } else {
                remoteDesktopFragment.vaultView.showHistory();
            }
        } else if (itemId == R.id.f_add_secret) {
            if (sessionFragment.isAdded()) {
                sessionFragment.vaultView.showAddSecret();
            } else {
                remoteDesktopFragment.vaultView.showAddSecret();
            }
        } else if (itemId == R.id.f_passportal) {
            sessionFragment.openPassportal();
        } else if (itemId == R.id.f_add_to_account) {
            if (sessionFragment.isAdded()) {
                sessionFragment.passportalView.addToAccount();
            } else {
                remoteDesktopFragment.passportalView.addToAccount();
            }
        } else if (itemId == R.id.f_open_account) {
            if (sessionFragment.isAdded()) {
                sessionFragment.passportalView.openExternalLink();
            } else {
                remoteDesktopFragment.passportalView.openExternalLink();
            }
        } else if (itemId == R.id.f_passportal_logout) {
            if (sessionFragment.isAdded()) {
                sessionFragment.passportalView.logout();
            } else {
                remoteDesktopFragment.passportalView.logout();
            }
        } else if (itemId == R.id.f_send_keys) {
            remoteDesktopFragment.showSendKeys();
        } else if (itemId == R.id.f_release_keys) {
            systemInfoFragment.refresh();
        } else if (itemId == R.id.f_process_action_1) {
            // The first process action is sent to the page named by currentPage; pages other than
            // these four ignore it.
            if (systemInfoFragment.currentPage.equals("proclist")) {
                systemInfoFragment.processFragment.primaryAction();
            } else if (systemInfoFragment.currentPage.equals("applist")) {
                systemInfoFragment.applicationFragment.primaryAction();
            } else if (systemInfoFragment.currentPage.equals("servlist")) {
                systemInfoFragment.serviceFragment.primaryAction();
            } else if (systemInfoFragment.currentPage.equals("driverlist")) {
                systemInfoFragment.driverFragment.primaryAction();
            }
        } else if (itemId == R.id.f_process_action_2) {
            systemInfoFragment.processFragment.secondaryAction();
        } else if (itemId == R.id.f_clear) {
            shellFragment.clear();
        } else if (itemId == R.id.f_open_location) {
            fileTransferFragment.openLocation();
        } else if (itemId == R.id.f_edit_secret) {
            registryFragment.performMenuAction();
        } else if (itemId == R.id.f_copy_value) {
            vaultFragment.performMenuAction();
        } else if (itemId == R.id.f_hang_up_call) {
            voipFragment.hangUp();
        }
        // Runs after every item, so choosing any action also closes the remote desktop menus;
        // remoteDesktopFragment has to exist for that.
        remoteDesktopFragment.closeMenus();
        return true;
    }

    /**
     * Pauses the video only when the video chat fragment is added, then marks the activity as not
     * running so closeViewer skips all UI work until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoChatFragment != null) {
            if (videoChatFragment.isAdded()) {
                videoChatFragment.pauseVideo();
            }
        }

        isRunning = false;
    }

    /**
     * Handles the two request codes used in this class; results for other codes are left to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 is the storage request from onCreate; the log is initialised whether or not
            // the permission was granted.
            case 1: {
                SessionLog.init(context);
                break;
            }

            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Code 2 is the camera and microphone request from the drawer; both must be
                    // granted, and the tab strip is hidden before the video screen opens.
                    tabLayout.setVisibility(View.GONE);
                    showVideoChat();
                } else {
                    // A denial of either permission only shows the error snackbar; nothing else
                    // changes.
                    UrlOpener.showSnackbar(context, getWindow().getDecorView().findViewById(android.R.id.content),
                            getString(R.string.mic_camera_permission_error), Snackbar.LENGTH_LONG, R.color.colorAccent);
                }
                break;
            }
        }
    }

    /**
     * Starts or resumes the session flow depending on viewerInitialized and on whether the
     * connecting screen is already added, then completes a pending video chat request.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isRunning = true;
        // First branch: nothing is initialised and the connecting screen is not on screen yet.
        if (!viewerInitialized && !sessionFragment.isAdded()) {
            // After cancelConnection, resuming shows nothing more while a connection exists.
            if (connection != null && connectionCancelled) {
                return;
            }

            // Without network, closeViewer runs with type 1, which maps to the
            // closeSessionConnection message.
            if (UrlOpener.isNetworkAvailable(this)) {
                // A failed connection shows a reconnect button with the try-again message and no
                // spinner.
                if (!sessionFragment.isAdded() && connection != null && connection.connectionFailed) {
                    showReconnectView(false, getString(R.string.reconnectPleaseTryAgain),
                            true, false, false, false);
                } else {
                    // Otherwise the spinner shows only when a connection exists; with none yet the
                    // message is initializingSession and showCancel is true, so showReconnectView
                    // titles the screen stoppingSession.
                    showReconnectView(connection != null,
                            getString(connection == null ? R.string.initializingSession : R.string.connectingSession),
                            false, connection == null, false, false);

                }
            } else {
                // tryReconnect and autoTry are both true here.
                closeViewer(true, true, 1);
            }
        } else {
            // Second branch: the connecting screen is already up; while it waits for permissions
            // nothing happens.
            if (sessionFragment.isAdded() && sessionFragment.waitingPermissions) {
                return;
            }
            // Before initialisation the server call is started from here through checkCallServer.
            if (!viewerInitialized) {
                checkCallServer();
            }
        }

        // A pending video chat request opens the video screen only if it completed, and is dropped
        // in both cases.
        if (pendingAction != null) {
            if (pendingAction.completed) {
                showVideoChat();
            }
            pendingAction = null;
        }
    }

    /**
     * Sets the static connectionType from text in the launch URL, or from the presence of the
     * ncentralUrl extra when there is no URL.
     */
    private void parseConnectionType() {
        if (getIntent().getDataString() != null) {
            String data = getIntent().getDataString();
            if (data == null) {
                data = "";
            }

            // Substring tests in this order; for example a URL containing basxvp gives 3, and a
            // URL matching none leaves connectionType as it was.
            if (data.contains("mspasvp") ||
                    data.contains("dresvp")) {
                connectionType = 0;
            } else if (data.contains("mspancsxvp")) {
                connectionType = 1;
            } else if (data.contains("takectrsxvp")) {
                connectionType = 2;
            } else if (data.contains("basxvp")) {
                connectionType = 3;
            }
        } else {
            // Without a URL only types 0 and 1 can be chosen, which is why callServer handles just
            // those two.
            if (getIntent().getStringExtra("ncentralUrl") == null) {
                connectionType = 0;
            } else {
                connectionType = 1;
            }
        }
    }

    /**
     * Selects the first tab whose text equals the title, which fires onTabSelected; the strip
     * scroll follows 100 ms later, and no tab with that title means nothing happens.
     */
    private void selectTabByTitle(final String tabTitle) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Text comparison against a String uses the tab's CharSequence equals, so the titles
            // must match exactly.
            if (tabLayout.getTabAt(i).getText().equals(tabTitle)) {
                tabLayout.getTabAt(i).select();

                final int tabIndex = i;

                // new Handler() binds to the current thread's looper; the only caller runs inside
                // runOnUiThread, so the delayed scroll runs on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.setScrollPosition(tabIndex, 0.0F, true);
                    }
                }, 100L);
                break;
            }
        }
    }

    /**
     * Chooses the first tab fragment: the stored default tab when it is allowed, else the first
     * unblocked tab in the order remote desktop, system info, shell, file transfer, registry.
     */
    private void setCurrentFragmentFromSettings() {
        SharedPreferences settings;
        // A failure opening the preferences is logged and handled like a missing setting.
        try {
            settings = getSharedPreferences("settingsPreferences", Context.MODE_PRIVATE);
        } catch (Exception e) {
            SessionLog.error("[Viewer] setCurrentFragmentFromSettings] - Error getting shared preferences: "
                    + e.getMessage());
            settings = null;
        }
        if (settings != null) {
            if (settings.contains(defaultActiveTabKey)) {
                // The stored number maps 1 to remote desktop through 5 to registry; a blocked or
                // unknown number leaves currentFragment null so the fallback below runs. Example:
                // stored 4 with ftpBlocked true falls through to the fallback.
                int defaultTab = settings.getInt(defaultActiveTabKey, 1);
                SessionLog.error("[Viewer] setCurrentFragmentFromSettings] - Default tab setting was loaded: " + defaultTab);
                if (defaultTab == 1 && !remoteDesktopBlocked) {
                    currentFragment = remoteDesktopFragment;
                } else if (defaultTab == 2 && !systemInfoBlocked) {
                    currentFragment = systemInfoFragment;
                } else if (defaultTab == 3 && !systemShellBlocked) {
                    currentFragment = shellFragment;
                } else if (defaultTab == 4 && !ftpBlocked) {
                    currentFragment = fileTransferFragment;
                } else if (defaultTab == 5 && !registryBlocked) {
                    currentFragment = registryFragment;
                }
            } else {
                SessionLog.error("[Viewer] setCurrentFragmentFromSettings] - No default tab sepcified on settings");
            }
        } else {
            SessionLog.error("[Viewer] setCurrentFragmentFromSettings] - Error, shared preferences are null!");
        }
        // The fallback first picks chat when general is allowed, but any unblocked tab overwrites
        // that choice; chat stays only when all five tabs are blocked, and currentFragment stays
        // null when general is blocked too.
        if (currentFragment == null) {
            if (!generalBlocked) {
                currentFragment = chatFragment;
            }
            // This chain always runs after the chat assignment, so an allowed tab wins over chat.
            if (!remoteDesktopBlocked) {
                currentFragment = remoteDesktopFragment;
            } else if (!systemInfoBlocked) {
                currentFragment = systemInfoFragment;
            } else if (!systemShellBlocked) {
                currentFragment = shellFragment;
            } else if (!ftpBlocked) {
                currentFragment = fileTransferFragment;
            } else if (!registryBlocked) {
                currentFragment = registryFragment;
            }
        }
    }

    /**
     * Adds the dashboard over the tab screen on the back stack, saves the toolbar title and
     * subtitle for hideQuickDashboardView, then locks the drawer and hides the tabs while it is
     * open.
     */
    private void showQuickDashboard() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        // The add goes on the back stack, but the hide methods remove it with a separate
        // transaction instead of popping.
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, quickDashboardFragment);
        ft.commitAllowingStateLoss();
        // Executing now makes isAdded true before the toolbar and menu refresh, so
        // onCreateOptionsMenu and the navigation handler see the dashboard.
        getSupportFragmentManager().executePendingTransactions();
        // Title and subtitle are read before they are replaced below, so the hide method can
        // restore them.
        quickDashboardFragment.setPreviousTitle(toolbar.getTitle());
        quickDashboardFragment.setPreviousSubtitle(toolbar.getSubtitle());
        toolbar.setTitle(R.string.title_quick_dashboard);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Puts sessionFragment over everything in one of its modes; the work is wrapped in
     * runOnUiThread so callers on any thread can use it.
     */
    private void showReconnectView(final boolean visibleCircle, final String message,
                                   final boolean showReconnect, final boolean showCancel,
                                   final boolean hideReconnectFromMenu,
                                   final boolean showResume) {
        SessionLog.error("[Viewer] - showReconnectView");

        // The flags are final so the posted Runnable can use them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tabLayout.setVisibility(View.GONE);

                // The tab fragment is hidden unless hideReconnectFromMenu is set, in which case it
                // stays underneath the session screen.
                if (currentFragment != null) {
                    if (!hideReconnectFromMenu) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(currentFragment);
                        ft.commitAllowingStateLoss();
                    }
                }
                // Added with tag reconnectView and put on the back stack; hideSessionView and
                // initViewerService remove it by reference.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                // executePendingTransactions below makes sessionFragment.isAdded true before the
                // toolbar and menu update.
                ft.add(R.id.layout_container, sessionFragment, "reconnectView");
                ft.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();

                // Title priority is reconnect, then cancel, then transfer, then resume, else
                // connecting. Example: transferSession passes only hideReconnectFromMenu, which
                // gives transferringSession.
                if (showReconnect) {
                    toolbar.setTitle(getString(R.string.disconnectingSession));
                    toolbar.setSubtitle(null);
                } else if (showCancel) {
                    toolbar.setTitle(getString(R.string.stoppingSession));
                    toolbar.setSubtitle(null);
                } else if (hideReconnectFromMenu) {
                    toolbar.setTitle(getString(R.string.transferringSession));
                    toolbar.setSubtitle(null);
                } else if (showResume) {
                    toolbar.setTitle(getString(R.string.pausedResumeTitle));
                    toolbar.setSubtitle(null);
                } else {
                    toolbar.setTitle(getString(R.string.connectingSession));
                    toolbar.setSubtitle(null);
                }

                if (sessionFragment.canCancel) {
                    toolbar.setNavigationIcon(R.drawable.ic_close_session);
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_close_session);
                }
                // The drawer stays locked and the tabs hidden for as long as the session screen is
                // up.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                tabLayout.setVisibility(View.GONE);

                invalidateOptionsMenu();
                // The mode flags are passed to the fragment unchanged.
                sessionFragment.showReconnect(visibleCircle, message, showReconnect,
                        showCancel, hideReconnectFromMenu, showResume);
            }
        });

    }

    /**
     * Brings the remote desktop tab forward: the current fragment is hidden, the target is shown
     * if already added or added with tag rd, and then becomes currentFragment.
     */
    private void showRemoteDesktopView() {
        toolbar.setTitle(getString(R.string.remote_desktop));
        toolbar.setSubtitle("");

        // The hide and the show are separate transactions; executePendingTransactions below runs
        // both before currentFragment changes.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(currentFragment);
        ft.commitAllowingStateLoss();
        // Only the first visit adds the fragment, so its state survives later tab switches.
        if (remoteDesktopFragment.isAdded()) {
            FragmentTransaction ftr = getSupportFragmentManager().beginTransaction();
            ftr.show(remoteDesktopFragment);
            ftr.commitAllowingStateLoss();
        } else {
            FragmentTransaction fta = getSupportFragmentManager().beginTransaction();
            fta.addToBackStack(null);
            fta.add(R.id.layout_container, remoteDesktopFragment, "rd");
            fta.commitAllowingStateLoss();
        }
        // Pending transactions run before the menu refresh so onCreateOptionsMenu sees the new
        // fragment.
        getSupportFragmentManager().executePendingTransactions();
        currentFragment = remoteDesktopFragment;

        invalidateOptionsMenu();
    }

    /**
     * Same pattern as the remote desktop switch, with tag si.
     */
    private void showSystemInfoView() {
        toolbar.setTitle(getString(R.string.system_info));
        // The subtitle is the machine name from connection.systemInfoChannel, so the connection
        // must exist.
        toolbar.setSubtitle(connection.systemInfoChannel.getMachineName());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(currentFragment);
        ft.commitAllowingStateLoss();
        if (systemInfoFragment.isAdded()) {
            FragmentTransaction ftr = getSupportFragmentManager().beginTransaction();
            ftr.show(systemInfoFragment);
            ftr.commitAllowingStateLoss();
        } else {
            FragmentTransaction fta = getSupportFragmentManager().beginTransaction();
            fta.addToBackStack(null);
            fta.add(R.id.layout_container, systemInfoFragment, "si");
            fta.commitAllowingStateLoss();
        }
        getSupportFragmentManager().executePendingTransactions();
        currentFragment = systemInfoFragment;

        invalidateOptionsMenu();
    }

    /**
     * Same pattern with tag cl; the subtitle tells which shell the remote side offers.
     */
    private void showShellView() {
        toolbar.setTitle(getString(R.string.system_shell));

        // powerShellAvailable on the connection picks the powershell subtitle, otherwise the
        // command line one.
        if (connection.powerShellAvailable) {
            toolbar.setSubtitle(R.string.powershell);
        } else {
            toolbar.setSubtitle(R.string.commandLine);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(currentFragment);
        ft.commitAllowingStateLoss();
        if (shellFragment.isAdded()) {
            FragmentTransaction ftr = getSupportFragmentManager().beginTransaction();
            ftr.show(shellFragment);
            ftr.commitAllowingStateLoss();
        } else {
            FragmentTransaction fta = getSupportFragmentManager().beginTransaction();
            fta.addToBackStack(null);
            fta.add(R.id.layout_container, shellFragment, "cl");
            fta.commitAllowingStateLoss();
        }

        getSupportFragmentManager().executePendingTransactions();
        currentFragment = shellFragment;
        // Input focus is requested after the pending transactions have run, when the fragment's
        // view exists.
        shellFragment.focusInput();
        invalidateOptionsMenu();
    }

    /**
     * Same hide-then-show-or-add pattern with tag ftp and an empty subtitle.
     */
    private void showFtpView() {
        toolbar.setTitle(getString(R.string.nav_ftp));
        toolbar.setSubtitle("");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(currentFragment);
        ft.commitAllowingStateLoss();
        if (fileTransferFragment.isAdded()) {
            FragmentTransaction ftr = getSupportFragmentManager().beginTransaction();
            ftr.show(fileTransferFragment);
            ftr.commitAllowingStateLoss();
        } else {
            FragmentTransaction fta = getSupportFragmentManager().beginTransaction();
            fta.addToBackStack(null);
            fta.add(R.id.layout_container, fileTransferFragment, "ftp");
            fta.commitAllowingStateLoss();
        }
        getSupportFragmentManager().executePendingTransactions();
        currentFragment = fileTransferFragment;

        invalidateOptionsMenu();
    }

    /**
     * Same pattern with tag rr for the registry tab.
     */
    private void showRegistryView() {
        toolbar.setTitle(getString(R.string.nav_registry));
        toolbar.setSubtitle("");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(currentFragment);
        ft.commitAllowingStateLoss();
        if (registryFragment.isAdded()) {
            FragmentTransaction ftr = getSupportFragmentManager().beginTransaction();
            ftr.show(registryFragment);
            ftr.commitAllowingStateLoss();
        } else {
            FragmentTransaction fta = getSupportFragmentManager().beginTransaction();
            fta.addToBackStack(null);
            fta.add(R.id.layout_container, registryFragment, "rr");
            fta.commitAllowingStateLoss();
        }
        getSupportFragmentManager().executePendingTransactions();
        currentFragment = registryFragment;

        invalidateOptionsMenu();
    }

    /**
     * Removes the details overlay and restores the toolbar text it saved when shown.
     */
    private void hideChatDetailsView() {
        // onClose is called while the fragment is still added, before the removal below.
        chatDetailsFragment.onClose();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(chatDetailsFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        // Back to the tab screen: drawer icon, unlocked drawer and visible tabs.
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        toolbar.setTitle(chatDetailsFragment.getPreviousTitle());
        toolbar.setSubtitle(chatDetailsFragment.getPreviousSubtitle());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the help overlay and restores the title and subtitle saved in showFtpHelp.
     */
    private void hideFtpHelpView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(ftpHelpFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        toolbar.setTitle(ftpHelpFragment.getPreviousTitle());
        toolbar.setSubtitle(ftpHelpFragment.getPreviousSubtitle());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the dashboard overlay and restores the saved toolbar text, the drawer icon, the
     * drawer and the tabs.
     */
    private void hideQuickDashboardView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(quickDashboardFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        toolbar.setTitle(quickDashboardFragment.getPreviousTitle());
        toolbar.setSubtitle(quickDashboardFragment.getPreviousSubtitle());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Adds the session details overlay, saving the current title and subtitle first so
     * hideChatDetailsView can restore them.
     */
    private void showChatDetailsView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, chatDetailsFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        // Saved after the transaction has run but before the title changes below.
        chatDetailsFragment.setPreviousTitle(toolbar.getTitle());
        chatDetailsFragment.setPreviousSubtitle(toolbar.getSubtitle());
        toolbar.setTitle(R.string.title_session_details);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Opens the transfer overlay when allowSessionTransfer is true or 1; otherwise shows the
     * server's message dialog.
     */
    private void showTransferSession() {
        SessionLog.error("[Viewer] - showTransferSession");
        // Exact string match: for example "TRUE" or "yes" counts as not allowed.
        if (callServerResponse.allowSessionTransfer.equals("true") || callServerResponse.allowSessionTransfer.equals("1")) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                    R.anim.fragment_enter, R.anim.fragment_exit);
            ft.addToBackStack(null);
            ft.add(R.id.layout_container, transferSessionFragment);
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            transferSessionFragment.setPreviousTitle(toolbar.getTitle());
            transferSessionFragment.setPreviousSubtitle(toolbar.getSubtitle());
            // refresh runs once the fragment is attached.
            transferSessionFragment.refresh();
            toolbar.setTitle(R.string.transferringSession);
            toolbar.setSubtitle("");
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            tabLayout.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {//Not allowed - Show error message
            SessionLog.error("[Viewer] - showTransferSession - Not allowed");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.warningTitle));
            builder.setMessage(callServerResponse.sessionTransferXmlMsg.errorMsg);
            // errorType 2 gives Yes and No buttons that each open their own URL when present; any
            // other type gives a single Close button that opens the OK URL.
            if (callServerResponse.sessionTransferXmlMsg.errorType.equals("2")) {
                builder.setPositiveButton(getResources().getString(R.string.desktopYes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = callServerResponse.sessionTransferXmlMsg.errorYesURL;
                                // URLs are trimmed before opening; a null URL only dismisses the
                                // dialog.
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton(getResources().getString(R.string.desktopNo),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = callServerResponse.sessionTransferXmlMsg.errorNoURL;
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
            } else {
                // The neutral button is the only button for error types other than 2.
                builder.setNeutralButton(getResources().getString(R.string.close),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = callServerResponse.sessionTransferXmlMsg.errorOkURL;
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
            }
            // Kept in dialog so closeViewer can dismiss it.
            dialog = builder.show();
        }
    }

    /**
     * Updates the connecting screen's title from any thread; once sessionFragment has been removed
     * the call has no effect.
     */
    public void setProgressTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the UI thread, when the posted Runnable executes.
                if (sessionFragment.isAdded()) {
                    sessionFragment.setProgressTitle(title);
                }
            }
        });
    }

    /**
     * Removes the connecting screen and shows currentFragment again in one transaction, then
     * restores the tab screen with the given title; used when a transfer or pause does not end the
     * session.
     */
    private void hideSessionView(String title) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // remove and show share one transaction, so the session screen and the tab swap in one
        // step.
        ft.remove(sessionFragment);
        ft.show(currentFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        tabLayout.setVisibility(View.VISIBLE);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        invalidateOptionsMenu();
    }

    /**
     * Creates every fragment once, gives each this activity, then applies the reply's deny flags;
     * only the exact value 1 blocks a tab, and nothing here unblocks one.
     */
    private void createFragments() {
        chatFragment = new ChatFragment();
        chatFragment.setViewer(this);
        chatDetailsFragment = new ChatDetailsFragment();
        chatDetailsFragment.setViewer(this);
        // The initial text is passed only when non-empty.
        if (!chatInitialText.isEmpty()) {
            chatDetailsFragment.setInitialText(chatInitialText);
        }
        quickDashboardFragment = new QuickDashboardFragment();
        quickDashboardFragment.setViewer(this);
        transferSessionFragment = new TransferSessionFragment();
        transferSessionFragment.setViewer(this);
        privilegeElevationFragment = new PrivilegeElevationFragment();
        privilegeElevationFragment.setViewer(this);
        systemCredentialsFragment = new SystemCredentialsFragment();
        systemCredentialsFragment.setViewer(this);
        wizardFragment = new WizardFragment();
        wizardFragment.setViewer(this);
        optionsPositionFragment = new OptionsPositionFragment();
        optionsPositionFragment.setViewer(this);
        voipFragment = new VoipFragment();
        voipFragment.setViewer(this);
        videoChatFragment = new VideoChatFragment();
        videoChatFragment.setViewer(this);

        // The five tab fragments are created here but only added when first shown by a showXView
        // or initViewerService.
        remoteDesktopFragment = new RemoteDesktopFragment();
        remoteDesktopFragment.setViewer(this);
        systemInfoFragment = new SystemInfoFragment();
        systemInfoFragment.setViewer(this);
        shellFragment = new ShellFragment();
        shellFragment.setViewer(this);
        fileTransferFragment = new FileTransferCallback();
        fileTransferFragment.setViewer(this);
        registryFragment = new RegistryFragment();
        registryFragment.setViewer(this);
        fileOverwriteFragment = new FileOverwriteFragment();
        fileOverwriteFragment.setViewer(this);
        ftpHelpFragment = new FtpHelpFragment();
        ftpHelpFragment.setViewer(this);

        vaultFragment = new VaultFragment();
        vaultFragment.setViewer(this);
        passportalFragment = new PassportalFragment();
        passportalFragment.setViewer(this);
        // This fragment also gets a RemoteAgentCallback built on this activity.
        passportalFragment.setAgentCallback(new RemoteAgentCallback(this));

        // secondaryFragment gets no viewer reference.
        secondaryFragment = new SecondaryFragment();

        // Example: denyRD of 1 blocks remote desktop; 0, true or an empty string leaves the flag
        // as it was.
        if (callServerResponse.denyRD.equals("1")) {
            remoteDesktopBlocked = true;
        }
        if (callServerResponse.denySI.equals("1")) {
            systemInfoBlocked = true;
        }
        if (callServerResponse.denyCL.equals("1")) {
            systemShellBlocked = true;
        }
        if (callServerResponse.denyFTP.equals("1")) {
            ftpBlocked = true;
        }
        if (callServerResponse.denyRR.equals("1")) {
            registryBlocked = true;
        }
    }

    /**
     * Runs after a valid server reply: completes the session, creates the fragments once and opens
     * a Connection to the first gateway server listed in the reply.
     */
    private void initViewer() {
        SessionLog.error("[Viewer] - initViewer - call server");
        setProgressTitle(getString(R.string.loadingSession));
        if (!callServerResponse.techName.isEmpty()) {//Tech name from response has priority over session info
            techName = callServerResponse.techName;
        }
        // Only pt, es and en are chosen here, unlike the URL paths, which also allow de, fr and
        // it.
        String language = Locale.getDefault().getLanguage().equals("pt") ? "pt" :
                Locale.getDefault().getLanguage().equals("es") ? "es" : "en";
        // postCallServer has already built a session on its paths; the intent path for connection
        // type 1 and the URL paths for types 1 and 2 do not, so one is made from the reply here.
        if (session == null) {
            session = new SessionInfo(techName, "", "", callServerResponse.requestKey, callServerResponse.requestID, callServerResponse.serverID, language, techName, "");
        }

        // The first listed server is stored on the session and also used for the gateway address
        // below, so the reply must list at least one.
        session.setServer(callServerResponse.servers.get(0));
        session.setServerUid(callServerResponse.sUID);

        // A second valid reply reuses the fragments already created.
        if (!fragmentsCreated) {
            createFragments();
            fragmentsCreated = true;
        }

        // chatFragment is added and at once removed, each step executed immediately, so it goes
        // through attach and detach before the connection starts and is not left on screen.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, chatFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        // The removal is a separate transaction, committed after the add has run.
        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        ft2.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft2.remove(chatFragment);
        ft2.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        // gw_server is the same first entry stored on the session above.
        GWServer gw_server = callServerResponse.servers.get(0);
        connection = new Connection();
        // init is called before connect; the connection key comes from the session built earlier.
        connection.init(session.connectionKey, callServerResponse, this);
        connection.connect(gw_server.getGatewayip(), gw_server.getGatewaytcpport());
    }

    /**
     * Long snackbar on the content view in the accent colour, for messages passed as text.
     */
    public void showSnackbar(String error) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        snackbar.show();
    }

    /**
     * Raises the text line limit to 10 so the long viewerRequires message is not cut off.
     */
    public void showMaxLinesSnackbar() {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                R.string.viewerRequires, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setMaxLines(10);
        snackbar.show();
    }

    /**
     * Same snackbar with the runButtonColor background and a fixed error message.
     */
    public void showErrorSnackbar() {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                R.string.caprturing_dual_mor_error, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.runButtonColor));
        snackbar.show();
    }

    /**
     * Checks isAdded on the calling thread and posts the removal to the UI thread.
     */
    public void closePrivilegeElevation() {
        if (privilegeElevationFragment.isAdded()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hidePrivilegeElevationView();
                }
            });
        }
    }

    /**
     * Lets code outside this class lock the drawer closed.
     */
    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Intent-extras path: connection type 0 uses stored credentials; any other value goes through
     * the signed request built from extras.
     */
    public void callServer() {
        SessionLog.error("[Viewer] - callServer");
        // Only 0 or 1 can reach here, since checkCallServer calls this only when there is no URL.
        if (connectionType == 0) {
            callServerMspa();
        } else {
            callServerNCentral();
        }
    }

    /**
     * Reads technician data from loginData, credentials from loginCredentials and request ids from
     * the intent, then hands them to postCallServer.
     */
    private void callServerMspa() {
        SessionLog.error("[Viewer] - callServerMSPA");

        SharedPreferences prefs = getSharedPreferences("loginData",
                Context.MODE_PRIVATE);
        SharedPreferences prefsS = getSharedPreferences("loginCredentials",
                Context.MODE_PRIVATE);

        // Missing extras become empty strings in the call below.
        String requestId = getIntent().getStringExtra("requestid");
        String requestKey = getIntent().getStringExtra("requestkey");
        String serverId = getIntent().getStringExtra("ServerID");

        // techName defaults to the technician string; region and loginKey default to empty
        // strings.
        techName = prefs.getString("techname", getString(R.string.technician));
        region = prefs.getString("region", "");
        loginKey = prefs.getString("loginkey", "");
        // The stored md5password value is sent unchanged as the password.
        postCallServer(prefsS.getString("username", ""),
                prefsS.getString("md5password", ""),
                requestKey == null ? "" : requestKey,
                requestId == null ? "" : requestId,
                serverId == null ? "" : serverId,
                Locale.getDefault().getLanguage().equals("pt") ? "pt" :
                        Locale.getDefault().getLanguage().equals("es") ? "es" : "en");
    }

    /**
     * Builds the SessionInfo, stores crash data, then posts the credentials and request ids to
     * getserverbyid.php; the reply goes to processCallServer and a failure closes with type 3.
     */
    private void postCallServer(String username,
                                String password,
                                String requestKey,
                                String requestId,
                                String serverId,
                                String language) {
        SessionLog.error("[Viewer] - postCallServer");

        try {
            // The server_uid extra, when present, is the session's last field; otherwise an empty
            // string.
            session = new SessionInfo(username,
                    password,
                    loginKey,
                    requestKey,
                    requestId,
                    serverId,
                    language,
                    techName,
                    getIntent().getStringExtra("server_uid") != null ? getIntent().getStringExtra("server_uid") : "");
            //Crash Crusher data
            SharedPreferences mPrefsCrash = getSharedPreferences("crashCrusher",
                    Context.MODE_PRIVATE);
            // Each putString is applied on its own, and each apply writes asynchronously; these
            // are the values sent in the request below.
            SharedPreferences.Editor editor = mPrefsCrash.edit();
            editor.putString("techname", techName).apply();
            editor.putString("serverid", serverId).apply();
            editor.putString("sessionid", requestId).apply();
            // Parameter names are the server's field names and must stay as written.
            RequestParams params = new RequestParams();
            params.put("username", username);
            params.put("md5passwd", password);
            params.put("loginkey", loginKey);
            params.put("requestkey", requestKey);
            params.put("requestid", requestId);
            params.put("ServerID", serverId);

            HttpPoster httpPoster = new HttpPoster(context);
            // The path is appended to the base URL that UrlBuilder gives for the current region
            // and connectionType.
            httpPoster.post(UrlBuilder.build(region, connectionType) + "getserverbyid.php", params, new TextHttpResponseHandler() {
                @Override
                public void setCharset(final String charset) {
                    // Ignores the charset announced in the response and always decodes the body as
                    // ISO-8859-15.
                    super.setCharset("ISO-8859-15");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    SessionLog.error("[Viewer] - postCallServer - Success");
                    // On HTTP success the body goes to processCallServer, which checks validity
                    // itself.
                    processCallServer(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    SessionLog.error("[Viewer] - postCallServer - Failure");

                    // Network or HTTP failure closes with reconnect and auto retry, type 3, which
                    // shows the generic close error.
                    closeViewer(true, true, 3);
                }
            });

        } catch (Exception e) {
            // An exception while building the request is only logged; no close follows.
            SessionLog.error("[Viewer] - postCallServer - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Parses the getserverbyid.php reply and branches: valid starts the connection, an auth
     * failure ends the session, anything else offers reconnect.
     */
    private void processCallServer(String responseString) {
        SessionLog.error("[Viewer] - processCallServer");
        // The parsed reply is stored first; initViewer and all later checks read this field.
        callServerResponse = ResponseParser.parseCallServer(responseString);
        if (callServerResponse.isValid()) {
            SessionLog.error("[Viewer] - processCallServer - Valid");
            initViewer();

            // Only connection type 1 sends the start report to the SOAP endpoint, after the
            // connection has been created.
            if (connectionType == 1) {
                postToNCentralServer(true);
            }
        } else {
            if (callServerResponse.isAuthFail()) {
                SessionLog.error("[Viewer] - processCallServer - Auth Failure");
                // Auth failure closes without reconnect: with tryReconnect false and type 21 not
                // 13, closeViewer goes straight to confirmCloseViewer when the activity is
                // running.
                closeViewer(false, false, 21);
            } else {
                SessionLog.error("[Viewer] - processCallServer - Invalid");
                // Other invalid replies offer reconnect with auto retry; type 19 maps to the
                // generic error message.
                closeViewer(true, true, 19);
            }
        }
    }

    /**
     * Extras path for connection type 1: signs the ids, secret and timestamp, derives the region
     * from MSPA_UUID and posts to getserverbyid.php.
     */
    private void callServerNCentral() {
        SessionLog.error("[Viewer] - callServerNCentral");

        setProgressTitle(getString(R.string.callingToServer));

        // Kept for postToNCentralServer, which appends its service path to this URL.
        ncentralUrl = getIntent().getStringExtra("ncentralUrl");

        // The timestamp ends in a numeric zone offset such as +0200 and is sent unchanged as the
        // timestamp parameter.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());

        // Fields are joined with colons; a missing extra becomes the text null through string
        // concatenation.
        String signatureBuilder = getIntent().getStringExtra("MSPA_UUID") + ":" +
                getIntent().getStringExtra("rc_session_uuid") + ":" +
                getIntent().getStringExtra("secretKey") + ":" + timeStamp;
        String signature = "";
        try {
            // A signing failure is logged and leaves the signature empty; the request is still
            // sent.
            signature = UrlOpener.sign(signatureBuilder);
        } catch (Exception e) {
            SessionLog.error("[Viewer] - callServerNCentral - Exception: " + e.getLocalizedMessage());
        }

        String uniqueId = getIntent().getStringExtra("MSPA_UUID");
        // Region is global unless the id splits on dashes into at least 8 parts, in which case the
        // third part is used. Example: a-b-c-d-e-f-g-h gives c.
        region = "global";
        if (uniqueId != null) {
            if (!uniqueId.isEmpty()) {
                List<String> tempArray = new ArrayList<>(Arrays.asList(uniqueId.split("-")));
                // Fewer than 8 parts keeps global.
                if (tempArray.size() >= 8) {
                    region = tempArray.get(2);
                }
            } else {
                SessionLog.error("[Viewer] - callServerNCentral - Empty Unique ID");
            }
        } else {
            SessionLog.error("[Viewer] - callServerNCentral - Invalid Unique ID");
        }

        //Crash Crusher data
        try {
            // Crash data failures are logged and do not stop the request.
            SharedPreferences mPrefsCrash = getSharedPreferences("crashCrusher",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefsCrash.edit();
            // techname and serverid come straight from the extras; sessionid is not written on
            // this path.
            editor.putString("techname", getIntent().getStringExtra("userName")).apply();
            editor.putString("serverid", getIntent().getStringExtra("MSPA_UUID")).apply();
        } catch (Exception e) {
            SessionLog.error("[Viewer::CrashCrusher] - Error saving session data: " + e.getMessage());
        }

        RequestParams params = new RequestParams();
        params.put("ServerID", getIntent().getStringExtra("MSPA_UUID"));
        // A session from an earlier attempt supplies requestid; with none the value is 0.
        params.put("requestid", (session != null) ? session.requestId : "0");
        params.put("loginkey", loginKey);
        params.put("timestamp", timeStamp);
        params.put("externalid", getIntent().getStringExtra("rc_session_uuid"));
        params.put("externaltaskid", getIntent().getStringExtra("RemoteControlTaskID"));
        params.put("signature", signature);
        params.put("techname", getIntent().getStringExtra("userName"));

        HttpPoster httpPoster = new HttpPoster(context);
        // Same handler as the other getserverbyid.php calls: ISO-8859-15 decoding,
        // processCallServer on success, type 3 close with reconnect on failure.
        httpPoster.post(UrlBuilder.build(region, connectionType) + "getserverbyid.php", params, new TextHttpResponseHandler() {
            @Override
            public void setCharset(final String charset) {
                super.setCharset("ISO-8859-15");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                SessionLog.error("[Viewer] - callServerNCentral - Success");
                processCallServer(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                SessionLog.error("[Viewer] - callServerNCentral - Failure");

                closeViewer(true, true, 3);
            }
        });

        // Stored for postToNCentralServer, which sends them in the start and end reports; they are
        // set after the request has been queued.
        externalTaskId = getIntent().getStringExtra("RemoteControlTaskID");
        sessionUuid = getIntent().getStringExtra("rc_session_uuid");
    }

    /**
     * URL path: dispatches on connectionType to the parser for that scheme; any other value closes
     * with type 3 and no reconnect.
     */
    public void callServerUrl() {
        SessionLog.error("[Viewer] - callServerURL");

        String dataString = getIntent().getDataString();
        // A null data string becomes empty, which each of the four parsers rejects with a type 3
        // close.
        if (dataString == null) {
            dataString = "";
        }

        // Type 0 covers both the mspasvp and dresvp schemes.
        if (connectionType == 0) {
            callServerUrlMspa(dataString);
        } else if (connectionType == 1) {
            callServerUrlNCentral(dataString);
        } else if (connectionType == 2) {
            callServerUrlTakeControl(dataString);
        } else if (connectionType == 3) {//End User URL
            callServerUrlEndUser(dataString);
        } else {
            SessionLog.error("[Viewer] - callServerURL - Failed - Empty URL");
            closeViewer(true, false, 3);
        }
    }

    /**
     * Decodes the payload into whitespace-separated flag and value tokens, requires the -c marker
     * and six non-empty values, then calls postCallServer like the intent path.
     */
    private void callServerUrlMspa(String data) {
        SessionLog.error("[Viewer] - callServerURLMSPA");

        SharedPreferences prefs = getSharedPreferences("loginData",
                Context.MODE_PRIVATE);
        // Stored technician name, replaced if the payload carries -tu64.
        techName = prefs.getString("techname", getString(R.string.technician));
        String serverId = "";
        String requestId = "";
        String requestKey = "";
        String userName = "";
        // Locale language limited to six codes with en as fallback; a -l token overrides it.
        String language = Locale.getDefault().getLanguage().equals("pt") ? "pt" :
                Locale.getDefault().getLanguage().equals("es") ? "es" :
                        Locale.getDefault().getLanguage().equals("de") ? "de" :
                                Locale.getDefault().getLanguage().equals("fr") ? "fr" :
                                        Locale.getDefault().getLanguage().equals("it") ? "it" : "en";
        String hashPass = "";
        boolean stringIsValid = false;

        if (data.contains("mspasvp://")) {
            SessionLog.error("[Viewer] - callServerURLMSPA - MSPA");
            // Without either prefix data is used whole, which makes the decoded text lack the
            // expected flags.
            data = data.substring(10).replace("-", "=");
        } else if (data.contains("dresvp://")) {
            SessionLog.error("[Viewer] - callServerURLMSPA - DRE");
            data = data.substring(9).replace("-", "=");
        }

        // An empty payload closes at once with type 3.
        if (!data.isEmpty()) {
            try {
                // If getBytes or decode throws IOException, data keeps its substituted, undecoded
                // form and the token loop runs over that.
                byte[] valueDecoded = Base64Codec.decode(data.getBytes("Windows-1252"));
                data = (new String(valueDecoded, Charset.forName("Windows-1252"))).replace("=", "-");
            } catch (IOException e) {
                SessionLog.error("[Viewer] - callServerURLMSPA - Decode Error: " + e.getLocalizedMessage());
            }

            // Tokens are split on any run of whitespace; each flag is followed by its value in the
            // next token, for example -s 123 -bu name.
            List<String> tempArray = new ArrayList<>(Arrays.asList(data.split("\\s+")));

            // The index is not advanced past a value, so every value token is also compared
            // against the flags.
            for (int i = 0; i < tempArray.size(); i++) {
                //-s - ServerID
                //-bid - Request Id
                //-bk - Request Key
                //-bu - userName
                //-bl - loginKey
                //-bp - md5 password
                //-tu64 - techName (Base64)
                //-c - string is valid
                //-suid - server unique ID
                //-l - language

                if (tempArray.get(i).equals("-s")) {
                    serverId = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLMSPA - serverId: " + serverId);
                } else if (tempArray.get(i).equals("-bu")) {
                    userName = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLMSPA - username: " + userName);
                } else if (tempArray.get(i).equals("-bl")) {
                    loginKey = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLMSPA - loginKey");
                } else if (tempArray.get(i).equals("-bk")) {
                    requestKey = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLMSPA - requestKey: " + requestKey);
                } else if (tempArray.get(i).equals("-bid")) {
                    requestId = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLMSPA - requestId: " + requestId);
                } else if (tempArray.get(i).equals("-bp")) {//Password
                    hashPass = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLMSPA - md5Password");
                } else if (tempArray.get(i).equals("-tu64")) {//Decode tech user
                    // The tech name is Base64 with dashes for =; the swap is undone before
                    // decoding and redone after it.
                    String techNameTemp = tempArray.get(i + 1).replace("-", "=");
                    try {
                        byte[] valueDecoded = Base64Codec.decode(techNameTemp.getBytes("Windows-1252"));
                        // Only assigned on success, so a decode failure keeps the name from the
                        // preferences.
                        techName = (new String(valueDecoded, Charset.forName("Windows-1252"))).replace("=", "-");
                    } catch (IOException e) {
                        SessionLog.error("[Viewer] - callServerURLMSPA - Decode Tech Name Error: " + e.getLocalizedMessage());
                    }

                    SessionLog.error("[Viewer] - callServerURLMSPA - techName: " + techName);
                } else if (tempArray.get(i).equals("-c")) {
                    // -c has no value; its presence alone marks the string valid.
                    stringIsValid = true;
                    SessionLog.error("[Viewer] - callServerURLMSPA - stringIsValid: " + stringIsValid);
                } else if (tempArray.get(i).equals("-suid")) {
                    String suid = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLMSPA - suid: " + suid);
                    // region is the third dash-separated part of the suid token.
                    region = (new ArrayList<>(Arrays.asList(suid.split("\\-")))).get(2);
                } else if (tempArray.get(i).equals("-l")) {
                    // A -l token replaces the locale language with whatever text it carries.
                    language = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLMSPA - language: " + language);
                }
            }

            // A missing -c marker or any of the six required values left empty closes without
            // reconnect, type 3, and no request is sent.
            if (stringIsValid) {
                if (serverId.isEmpty() || userName.isEmpty() || loginKey.isEmpty()
                        || requestKey.isEmpty() || requestId.isEmpty() || hashPass.isEmpty()) {
                    SessionLog.error("[Viewer] - callServerURLMSPA - Failed - Empty values");
                    closeViewer(true, false, 3);
                    return;
                }
            } else {
                SessionLog.error("[Viewer] - callServerURLMSPA - Failed - Invalid String");
                closeViewer(true, false, 3);
                return;
            }
        } else {
            SessionLog.error("[Viewer] - callServerURLMSPA - Failed - Empty URL");
            closeViewer(true, false, 3);
            return;
        }

        // The decoded password hash goes to postCallServer as the md5passwd parameter.
        postCallServer(userName, hashPass, requestKey,
                requestId, serverId, language);
    }

    /**
     * Decodes the connection type 1 URL, collects the signed request fields, applies denied
     * options and posts to getserverbyid.php; ncentralUrl and the two ids are stored at the end on
     * every path.
     */
    private void callServerUrlNCentral(String data) {
        SessionLog.error("[Viewer] - callServerURLNCentral");

        setProgressTitle(getString(R.string.callingToServer));

        if (data.contains("mspancsxvp://")) {
            data = data.substring(13).replace("-", "=");
        }

        String url = "";
        String sessionId;
        String taskId;

        // An empty payload closes with type 3 and sets both ids empty before the fields are
        // stored.
        if (!data.isEmpty()) {
            try {
                byte[] valueDecoded = Base64Codec.decode(data.getBytes("Windows-1252"));
                data = (new String(valueDecoded, Charset.forName("Windows-1252"))).replace("=", "-");
            } catch (IOException e) {
                SessionLog.error("[Viewer] - callServerURLNCentral - N-central - Decode Error: " + e.getLocalizedMessage());
            }

            List<String> tempArray = new ArrayList<>(Arrays.asList(data.split("\\s+")));

            sessionId = "";
            String serverId = "";
            String timeStamp = "";
            String requestSignature = "";
            url = "";
            taskId = "";
            String requestKey = "";
            boolean stringIsValid = false;

            // Same flag-then-value token format as the connection type 0 URL, with its own set of
            // flags.
            for (int i = 0; i < tempArray.size(); i++) {
                //-s - Server ID (Unique)
                //-bk - Request Key
                //-ts - TimeStamp
                //-rsig - Request Signature
                //-esid - N-central Session ID
                //-etid - N-central Task ID

                if (tempArray.get(i).equals("-s")) {
                    serverId = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLNCentral - N-central - serverUniqueID: " + serverId);
                    if (!serverId.isEmpty()) {
                        // A server id of at least 8 dash-separated parts sets region to its third
                        // part.
                        List<String> uniqueIdArray = new ArrayList<>(Arrays.asList(serverId.split("-")));
                        if (uniqueIdArray.size() >= 8) {
                            region = uniqueIdArray.get(2);
                            SessionLog.error("[Viewer] - callServerURLNCentral - N-central - region: " + region);
                        } else {
                            // Fewer than 8 parts resets region to global; an empty -s value leaves
                            // region untouched.
                            region = "global";
                        }
                    }
                } else if (tempArray.get(i).equals("-bk")) {
                    requestKey = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLNCentral - N-central - requestKey: " + requestKey);
                } else if (tempArray.get(i).equals("-ts")) {
                    timeStamp = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLNCentral - N-central - requestKey: " + timeStamp);
                } else if (tempArray.get(i).equals("-rsig")) {
                    requestSignature = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLNCentral - N-central - requestSignature");
                } else if (tempArray.get(i).equals("-esid")) {
                    sessionId = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLNCentral - N-central - ncentralSessionID: " + sessionId);
                } else if (tempArray.get(i).equals("-etid")) {
                    taskId = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLNCentral - N-central - externalTaskID: " + taskId);
                } else if (tempArray.get(i).equals("-ncurl")) {
                    url = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLNCentral - N-central - ncentralUrl: " + url);
                } else if (tempArray.get(i).equals("-optdeny")) {
                    String optionsDenied = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLNCentral - N-central - optDeny: " + optionsDenied);
                    // The -optdeny value is a comma list, each entry handed to applyPermission.
                    // Example: ftp,viewonly blocks file transfer and turns on view-only mode.
                    List<String> permsArray = new ArrayList<>(Arrays.asList(optionsDenied.split(",")));
                    for (int k = 0; k < permsArray.size(); k++) {
                        applyPermission(permsArray.get(k));
                    }
                } else if (tempArray.get(i).equals("-tu64")) {//Decode tech user
                    String techNameTemp = tempArray.get(i + 1).replace("-", "=");
                    // techName is cleared first, so a failed decode leaves it empty and the
                    // empty-value check below rejects the string.
                    techName = "";
                    try {
                        byte[] valueDecoded = Base64Codec.decode(techNameTemp.getBytes("Windows-1252"));
                        techName = (new String(valueDecoded, Charset.forName("Windows-1252"))).replace("=", "-");
                    } catch (IOException e) {
                        SessionLog.error("[Viewer] - callServerURLNCentral - N-central - Decode Tech Name Error: " + e.getLocalizedMessage());
                    }

                    SessionLog.error("[Viewer] - callServerURLNCentral - N-central - techName: " + techName);
                } else if (tempArray.get(i).equals("-c")) {
                    stringIsValid = true;
                    SessionLog.error("[Viewer] - callServerURLNCentral - N-central - stringIsValid: " + stringIsValid);
                } else if (tempArray.get(i).equals("-vrec")) {
                    //Ignored
                } else if (tempArray.get(i).equals("-ecn64")) {//Decode client name
                    // The device name gets the dash-to-= swap before decoding but not the reverse
                    // afterwards, and is only logged.
                    String clientName = tempArray.get(i + 1).replace("-", "=");
                    try {
                        byte[] valueDecoded = Base64Codec.decode(clientName.getBytes("Windows-1252"));
                        clientName = new String(valueDecoded, Charset.forName("Windows-1252"));
                    } catch (IOException e) {
                        SessionLog.error("[Viewer] - callServerURLNCentral - N-central - Decode Device Name Error: " + e.getLocalizedMessage());
                    }

                    SessionLog.error("[Viewer] - callServerURLNCentral - N-central - deviceName: " + clientName);
                } else if (tempArray.get(i).equals("-bl")) {
                    // loginKey is optional on this path; an empty value is still sent.
                    loginKey = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLNCentral - loginKey");
                }
            }

            // The -c marker is required; without it the string is rejected with a type 3 close.
            if (stringIsValid) {
                // Request key and task id are optional; the other six values, techName included,
                // must be non-empty.
                if (serverId.isEmpty() || timeStamp.isEmpty() ||
                        requestSignature.isEmpty() || sessionId.isEmpty() ||
                        techName.isEmpty() || url.isEmpty()) {
                    SessionLog.error("[Viewer] - callServerURLNCentral - Failed - Empty values");
                    closeViewer(true, false, 3);
                } else {
                    if ((taskId == null) ||
                            taskId.isEmpty()) {//Should be possible to call without Task ID
                        // Missing task id and request key are both sent as 0.
                        taskId = "0";
                    }

                    if ((requestKey == null) ||
                            requestKey.isEmpty()) {
                        requestKey = "0";
                    }

                    //Crash Crusher data
                    try {
                        // Crash data failures are logged and do not stop the request.
                        SharedPreferences mPrefsCrash = getSharedPreferences("crashCrusher",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mPrefsCrash.edit();
                        editor.putString("techname", techName).apply();
                        editor.putString("serverid", serverId).apply();
                        editor.putString("sessionid", sessionId).apply();
                    } catch (Exception e) {
                        SessionLog.error("[Viewer::CrashCrusher] - Error saving session data: " + e.getMessage());
                    }

                    // An existing session's requestId replaces the request key sent as requestid.
                    if (session != null) {
                        SessionLog.error("[Viewer] - callServerURLNCentral - Session already exists");
                        requestKey = session.requestId;
                    }

                    // Same fields as the extras path, here taken from the decoded tokens.
                    RequestParams params = new RequestParams();
                    params.put("ServerID", serverId);
                    params.put("requestid", requestKey);
                    params.put("loginkey", loginKey);
                    params.put("timestamp", timeStamp);
                    params.put("externalid", sessionId);
                    params.put("externaltaskid", taskId);
                    params.put("signature", requestSignature);
                    params.put("techname", techName);

                    HttpPoster httpPoster = new HttpPoster(context);
                    httpPoster.post(UrlBuilder.build(region, connectionType) + "getserverbyid.php", params, new TextHttpResponseHandler() {
                        @Override
                        public void setCharset(final String charset) {
                            super.setCharset("ISO-8859-15");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            SessionLog.error("[Viewer] - callServerURLNCentral - Success");
                            processCallServer(responseString);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            SessionLog.error("[Viewer] - callServerURLNCentral - Failure");

                            // Failure closes with reconnect but no auto retry.
                            closeViewer(true, false, 3);
                        }
                    });

                }
            } else {
                SessionLog.error("[Viewer] - callServerURLNCentral - Failed - Invalid String");
                closeViewer(true, false, 3);
            }
        } else {
            SessionLog.error("[Viewer] - callServerURLNCentral - Failed - Empty URL");
            closeViewer(true, false, 3);
            taskId = "";
            sessionId = "";
        }

        // Stored even after a failed parse, so these fields always reflect the latest URL.
        ncentralUrl = url;
        externalTaskId = taskId;
        sessionUuid = sessionId;
    }

    /**
     * Same token format as connection type 1, but the values go straight into sessionUuid,
     * externalTaskId and ncentralUrl; the registry tab is always hidden on this path.
     */
    private void callServerUrlTakeControl(String data) {
        SessionLog.error("[Viewer] - callServerURLTakeControl");

        // Hidden, not just blocked, so initViewerService never adds the registry tab for this
        // connection type.
        registryHidden = true;
        callStartTime = System.currentTimeMillis();
        lastCallTime = System.currentTimeMillis();

        setProgressTitle(getString(R.string.callingToServer));

        if (data.contains("takectrsxvp://")) {
            data = data.substring(14).replace("-", "=");
        }

        if (!data.isEmpty()) {
            try {
                byte[] valueDecoded = Base64Codec.decode(data.getBytes("Windows-1252"));
                data = (new String(valueDecoded, Charset.forName("Windows-1252"))).replace("=", "-");
            } catch (IOException e) {
                SessionLog.error("[Viewer] - callServerURLTakeControl - Decode Error: " + e.getLocalizedMessage());
            }

            List<String> tempArray = new ArrayList<>(Arrays.asList(data.split("\\s+")));

            String serverId = "";
            String timeStamp = "";
            String requestSignature = "";
            String requestKey = "";
            boolean stringIsValid = false;
            // Cleared so only a -ncurl token in this payload can satisfy the non-empty check
            // below.
            ncentralUrl = "";
            for (int i = 0; i < tempArray.size(); i++) {
                if (tempArray.get(i).equals("-s")) {
                    serverId = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLTakeControl - serverUniqueID: " + serverId);
                    if (!serverId.isEmpty()) {
                        List<String> uniqueIdArray = new ArrayList<>(Arrays.asList(serverId.split("-")));
                        if (uniqueIdArray.size() >= 8) {
                            region = uniqueIdArray.get(2);
                        }
                    }
                } else if (tempArray.get(i).equals("-bk")) {
                    requestKey = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLTakeControl - requestKey: " + requestKey);
                } else if (tempArray.get(i).equals("-ts")) {
                    timeStamp = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLTakeControl - timestamp: " + timeStamp);
                } else if (tempArray.get(i).equals("-rsig")) {
                    requestSignature = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLTakeControl - requestSignature");
                } else if (tempArray.get(i).equals("-esid")) {
                    // Written to the field directly, so a rejected payload still leaves these
                    // values in place.
                    sessionUuid = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLTakeControl - sessionID: " + sessionUuid);
                } else if (tempArray.get(i).equals("-etid")) {
                    externalTaskId = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLTakeControl - externalTaskID: " + externalTaskId);
                } else if (tempArray.get(i).equals("-ncurl")) {
                    // Stored in ncentralUrl, which postToNCentralServer reads; on this path
                    // confirmCloseViewer sends no SOAP report.
                    ncentralUrl = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLTakeControl - tempUrl: " + ncentralUrl);
                } else if (tempArray.get(i).equals("-optdeny")) {
                    String optionsDenied = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLTakeControl - optDeny: " + optionsDenied);
                    List<String> permsArray = new ArrayList<>(Arrays.asList(optionsDenied.split(",")));
                    for (int k = 0; k < permsArray.size(); k++) {
                        applyPermission(permsArray.get(k));
                    }
                } else if (tempArray.get(i).equals("-tu64")) {//Decode tech user
                    String techNameTemp = tempArray.get(i + 1).replace("-", "=");
                    techName = "";
                    try {
                        byte[] valueDecoded = Base64Codec.decode(techNameTemp.getBytes("Windows-1252"));
                        techName = (new String(valueDecoded, Charset.forName("Windows-1252"))).replace("=", "-");
                    } catch (IOException e) {
                        SessionLog.error("[Viewer] - callServerURLTakeControl - Decode Tech Name Error: " + e.getLocalizedMessage());
                    }

                    SessionLog.error("[Viewer] - callServerURLTakeControl - techName: " + techName);
                } else if (tempArray.get(i).equals("-c")) {
                    stringIsValid = true;
                    SessionLog.error("[Viewer] - callServerURLTakeControl - stringIsValid: " + stringIsValid);
                } else if (tempArray.get(i).equals("-vrec")) {
                    //Ignored
                } else if (tempArray.get(i).equals("-ecn64")) {//Decode client name
                    String clientName = tempArray.get(i + 1).replace("-", "=");
                    try {
                        byte[] valueDecoded = Base64Codec.decode(clientName.getBytes("Windows-1252"));
                        clientName = new String(valueDecoded, Charset.forName("Windows-1252"));
                    } catch (IOException e) {
                        SessionLog.error("[Viewer] - callServerURLTakeControl - Decode Device Name Error: " + e.getLocalizedMessage());
                    }

                    SessionLog.error("[Viewer] - callServerURLTakeControl - deviceName: " + clientName);
                } else if (tempArray.get(i).equals("-bl")) {
                    loginKey = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLTakeControl - loginKey");
                }
            }

            // The -c marker and six non-empty values are required, as on the connection type 1
            // path.
            if (stringIsValid) {
                // sessionUuid and ncentralUrl are checked through the fields set in the loop.
                if (!serverId.isEmpty() && !timeStamp.isEmpty() &&
                        !requestSignature.isEmpty() && !sessionUuid.isEmpty() &&
                        !techName.isEmpty() && !ncentralUrl.isEmpty()) {

                    // An empty task id is replaced by 0 in the field itself, so that value is what
                    // gets sent.
                    String taskId = externalTaskId;
                    if ((taskId == null) ||
                            taskId.isEmpty()) {//Should be possible to call without Task ID
                        externalTaskId = "0";
                    }

                    if ((requestKey == null) ||
                            requestKey.isEmpty()) {
                        requestKey = "0";
                    }

                    //Crash Crusher data
                    try {
                        SharedPreferences mPrefsCrash = getSharedPreferences("crashCrusher",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mPrefsCrash.edit();
                        editor.putString("techname", techName).apply();
                        editor.putString("serverid", serverId).apply();
                        editor.putString("sessionid", sessionUuid).apply();
                    } catch (Exception e) {
                        SessionLog.error("[Viewer::CrashCrusher] - Error saving session data: " + e.getMessage());
                    }

                    // An existing session's requestId replaces the request key, as on the
                    // connection type 1 path.
                    if (session != null) {
                        SessionLog.error("[Viewer] - callServerURLTakeControl - Session already exists");
                        requestKey = session.requestId;
                    }

                    RequestParams params = new RequestParams();
                    params.put("ServerID", serverId);
                    params.put("requestid", requestKey);
                    params.put("loginkey", loginKey);
                    params.put("timestamp", timeStamp);
                    params.put("externalid", sessionUuid);
                    params.put("externaltaskid", externalTaskId);
                    params.put("signature", requestSignature);
                    params.put("techname", techName);

                    HttpPoster httpPoster = new HttpPoster(context);
                    // Same request and handler as the connection type 1 URL path.
                    httpPoster.post(UrlBuilder.build(region, connectionType) + "getserverbyid.php", params,
                            new TextHttpResponseHandler() {
                                @Override
                                public void setCharset(final String charset) {
                                    super.setCharset("ISO-8859-15");
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    SessionLog.error("[Viewer] - callServerURLTakeControl - Success");
                                    processCallServer(responseString);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    SessionLog.error("[Viewer] - callServerURLTakeControl - Failure");

                                    // Failure closes with reconnect but no auto retry.
                                    closeViewer(true, false, 3);
                                }
                            });
                } else {
                    SessionLog.error("[Viewer] - callServerURLTakeControl - Failed - Empty values");
                    closeViewer(true, false, 3);
                }
            } else {
                SessionLog.error("[Viewer] - callServerURLTakeControl - Failed - Invalid String");
                closeViewer(true, false, 3);
            }
        } else {
            SessionLog.error("[Viewer] - callServerURLTakeControl - Failed - Empty URL");
            // No prefix stripping helps an empty payload; the close uses type 3.
            closeViewer(true, false, 3);
        }
    }

    /**
     * Same token format and required values as the connection type 0 URL, without -suid and -l, so
     * region and language keep their earlier values.
     */
    private void callServerUrlEndUser(String data) {
        SessionLog.error("[Viewer] - callServerURLEndUser");

        SharedPreferences prefs = getSharedPreferences("loginData",
                Context.MODE_PRIVATE);
        // Stored technician name, replaced if the payload carries -tu64.
        techName = prefs.getString("techname", getString(R.string.technician));
        String serverId = "";
        String requestId = "";
        String requestKey = "";
        String userName = "";
        String language = Locale.getDefault().getLanguage().equals("pt") ? "pt" :
                Locale.getDefault().getLanguage().equals("es") ? "es" :
                        Locale.getDefault().getLanguage().equals("de") ? "de" :
                                Locale.getDefault().getLanguage().equals("fr") ? "fr" :
                                        Locale.getDefault().getLanguage().equals("it") ? "it" : "en";
        String hashPass = "";
        boolean stringIsValid = false;

        if (data.contains("basxvp://")) {
            data = data.substring(9).replace("-", "=");
        }

        // Decoding follows the same dash and = swaps as the other URL paths.
        if (!data.isEmpty()) {
            try {
                byte[] valueDecoded = Base64Codec.decode(data.getBytes("Windows-1252"));
                data = (new String(valueDecoded, Charset.forName("Windows-1252"))).replace("=", "-");
            } catch (IOException e) {
                SessionLog.error("[Viewer] - callServerURLEndUser - Decode Error: " + e.getLocalizedMessage());
            }

            List<String> tempArray = new ArrayList<>(Arrays.asList(data.split("\\s+")));

            // The index is not advanced past values, so value tokens are compared against the
            // flags too.
            for (int i = 0; i < tempArray.size(); i++) {
                //-s - ServerID
                //-bid - Request Id
                //-bk - Request Key
                //-bu - userName
                //-bl - loginKey
                //-bp - md5 password
                //-tu64 - techName (Base64)
                //-c - string is valid

                if (tempArray.get(i).equals("-s")) {
                    serverId = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLEndUser - serverId: " + serverId);
                } else if (tempArray.get(i).equals("-bu")) {
                    userName = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLEndUser - username: " + userName);
                } else if (tempArray.get(i).equals("-bl")) {
                    loginKey = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLEndUser - loginKey");
                } else if (tempArray.get(i).equals("-bk")) {
                    requestKey = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLEndUser - requestKey: " + requestKey);
                } else if (tempArray.get(i).equals("-bid")) {
                    requestId = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLEndUser - requestId: " + requestId);
                } else if (tempArray.get(i).equals("-bp")) {//Password
                    hashPass = tempArray.get(i + 1);
                    SessionLog.error("[Viewer] - callServerURLEndUser - md5Password");
                } else if (tempArray.get(i).equals("-tu64")) {//Decode tech user
                    String techNameTemp = tempArray.get(i + 1).replace("-", "=");
                    try {
                        byte[] valueDecoded = Base64Codec.decode(techNameTemp.getBytes("Windows-1252"));
                        techName = (new String(valueDecoded, Charset.forName("Windows-1252"))).replace("=", "-");
                    } catch (IOException e) {
                        SessionLog.error("[Viewer] - callServerURLEndUser - Decode Tech Name Error: " + e.getLocalizedMessage());
                    }

                    SessionLog.error("[Viewer] - callServerURLEndUser - techName: " + techName);
                } else if (tempArray.get(i).equals("-c")) {
                    stringIsValid = true;
                    SessionLog.error("[Viewer] - callServerURLEndUser - stringIsValid: " + stringIsValid);
                }
            }

            // A missing -c marker or any empty required value closes with type 3 and returns
            // before the request.
            if (stringIsValid) {
                if (serverId.isEmpty() || userName.isEmpty() || loginKey.isEmpty()
                        || requestKey.isEmpty() || requestId.isEmpty() || hashPass.isEmpty()) {
                    SessionLog.error("[Viewer] - callServerURLEndUser - Failed - Empty values");
                    closeViewer(true, false, 3);
                    return;
                } else if (requestKey.isEmpty()) {
                    requestKey = "0";
                }
            } else {
                SessionLog.error("[Viewer] - callServerURLEndUser - Failed - Invalid String");
                closeViewer(true, false, 3);
                return;
            }
        } else {
            SessionLog.error("[Viewer] - callServerURLEndUser - Failed - Empty URL");
            closeViewer(true, false, 3);
            return;
        }

        // Continues exactly like the connection type 0 URL path.
        postCallServer(userName, hashPass, requestKey,
                requestId, serverId, language);
    }

    /**
     * Fetches the optional surveys for this request when allowSendCustomerSurveys is true or 1;
     * otherwise shows the server's message with the Yes/No or Close button scheme used by the
     * other not-allowed dialogs.
     */
    public void getSurveys() {
        SessionLog.error("[Viewer] - getSurveys");

        // Exact string match, so any other value means not allowed.
        if (callServerResponse.allowSendCustomerSurveys.equals("true") ||
                callServerResponse.allowSendCustomerSurveys.equals("1")) {

            // Credentials come from the stored login preferences, not from the session.
            SharedPreferences loginCredentials = getSharedPreferences("loginCredentials",
                    Context.MODE_PRIVATE);
            String userName = loginCredentials.getString("username", "");
            String hashPass = loginCredentials.getString("md5password", "");

            RequestParams params = new RequestParams();
            params.put("username", userName);
            params.put("md5passwd", hashPass);
            // session must exist; its requestId names the session whose surveys are fetched.
            params.put("idrequest", session.requestId);
            params.put("loginkey", loginKey);

            HttpPoster httpPoster = new HttpPoster(context);
            httpPoster.post(UrlBuilder.build(region, connectionType) +
                            "get_optional_surveys.php",
                    params, new TextHttpResponseHandler() {
                        @Override
                        public void setCharset(final String charset) {
                            super.setCharset("ISO-8859-15");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            SessionLog.error("[Viewer] - getSurveys - Success");
                            // The body goes to processSurveys, which decides between the list, a
                            // custom error and a plain error.
                            processSurveys(responseString);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            SessionLog.error("[Viewer] - getSurveys - onFailure");
                            // A network failure only shows the surveyError snackbar.
                            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                                    R.string.surveyError, Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                            snackbar.show();
                        }
                    });
        } else {
            SessionLog.error("[Viewer] - getSurveys - Not allowed");
            // Dialog built from the reply's survey message; errorType decides the buttons below.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.warningTitle));
            builder.setMessage(callServerResponse.sendCustomerSurveysXmlMsg.errorMsg);
            // errorType 2 gives Yes and No buttons with their own URLs; any other type gives a
            // single Close button.
            if (callServerResponse.sendCustomerSurveysXmlMsg.errorType.equals("2")) {
                builder.setPositiveButton(getResources().getString(R.string.desktopYes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = callServerResponse.sendCustomerSurveysXmlMsg.errorYesURL;
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.desktopNo),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = callServerResponse.sendCustomerSurveysXmlMsg.errorNoURL;
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
            } else {
                builder.setNeutralButton(getResources().getString(R.string.close),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = callServerResponse.sendCustomerSurveysXmlMsg.errorOkURL;
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
            }
            dialog = builder.show();
        }
    }

    /**
     * retcode 0x00000001 lists the surveys, 0x8FFFFFFD shows the custom error dialog, any other
     * code shows the survey error snackbar.
     */
    private void processSurveys(String responseString) {
        final SurveysResponse surveysResponse = ResponseParser.parseSurveys(responseString);

        // Exact string match on the retcode text.
        if (surveysResponse.retcode.equals("0x00000001")) {
            final List<Survey> surveysList = surveysResponse.surveys;
            // An empty list gets the no-surveys snackbar instead of a dialog.
            if (surveysList.size() > 0) {
                // A one-element array lets the anonymous listeners change the choice, since
                // captured locals must be effectively final; it starts on the first survey,
                // matching checked index 0.
                final Survey[] selectedSurvey = {surveysList.get(0)};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.prompt_push_survey));
                // Item labels come from the response and are expected to line up index by index
                // with surveysList.
                builder.setSingleChoiceItems(surveysResponse.getSurveysArrayList(), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An index past the list keeps the previous choice and shows a select
                        // error.
                        if (surveysList.size() > which) {
                            selectedSurvey[0] = surveysList.get(which);
                        } else {
                            SessionLog.error("[Viewer] - getSurveys - Invalid Survey");
                            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                                    R.string.select_error, Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                            snackbar.show();
                        }
                    }
                });
                // The positive button pushes the current choice; AlertDialog closes the dialog
                // after the click.
                builder.setPositiveButton(getString(R.string.prompt_push_survey), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectedSurvey[0] == null) {
                            SessionLog.error("[Viewer] - getSurveys - No Survey");
                            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                                    R.string.select_error, Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                            snackbar.show();
                        } else {
                            pushSurvey(selectedSurvey[0]);
                        }
                    }
                });
                // Cancel only dismisses; nothing is sent.
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Kept in dialog so closeViewer can dismiss it.
                dialog = builder.show();
            } else {
                SessionLog.error("[Viewer] - getSurveys - No surveys defined");
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                        R.string.no_surveys_defined, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                snackbar.show();
            }
        } else if (surveysResponse.retcode.equals("0x8FFFFFFD")) {//CustomError
            // Same Yes/No or Close scheme as the other server message dialogs, built from the
            // reply's customError.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.warningTitle));
            builder.setMessage(surveysResponse.customError.errorMsg);
            // errorType 2 gives Yes and No buttons; any other type gives Close with the OK URL.
            if (surveysResponse.customError.errorType.equals("2")) {
                builder.setPositiveButton(getResources().getString(R.string.desktopYes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = surveysResponse.customError.errorYesUrl;
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.desktopNo),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = surveysResponse.customError.errorNoUrl;
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
            } else {
                builder.setNeutralButton(getResources().getString(R.string.close),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = surveysResponse.customError.errorOkUrl;
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
            }
            dialog = builder.show();
        } else {//Error
            // Any retcode other than the two handled above.
            SessionLog.error("[Viewer] - getSurveys - Error");
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                    R.string.surveyError, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
            snackbar.show();
        }
    }

    /**
     * Sends the survey link over the chat channel as a pushed URL marked as a customer survey.
     */
    private void pushSurvey(Survey selectedSurvey) {
        String pushSurvey = selectedSurvey.url.trim();
        // The request id is appended directly to the trimmed URL. Example: URL text U and request
        // id 42 give <PUSHED_URL>U42</PUSHED_URL> followed by the survey marker.
        connection.chatChannel.sendMessage("<PUSHED_URL>" + pushSurvey + session.requestId + "</PUSHED_URL>" +
                "<IS_CUSTOMER_SURVEY>TRUE</IS_CUSTOMER_SURVEY>");
    }

    /**
     * Entry point of the server call: resets the call timers and takes the URL path when the
     * intent carries data, else the extras path.
     */
    public void checkCallServer() {
        SessionLog.error("[Viewer] - checkCallServer");

        // Both times get the same clock reading at the start of each attempt.
        callStartTime = System.currentTimeMillis();
        lastCallTime = System.currentTimeMillis();

        setProgressTitle(getString(R.string.callingToServer));
        // The same test as parseConnectionType, so the path matches the type chosen in onCreate.
        if (getIntent().getDataString() != null) {
            callServerUrl();
        } else {
            callServer();
        }
    }

    /**
     * Stores the caller's list itself, not a copy; the list must be non-null since its size is
     * logged first.
     */
    public void setWtsSessions(List<WtsSession> wtsSessions) {
        SessionLog.error("[Viewer] - setWts - Count: " + wtsSessions.size());
        this.wtsSessions = wtsSessions;
    }

    /**
     * Central close and error handler: type picks the message, tryReconnect and autoTry decide
     * whether the session screen offers reconnect, and with the activity paused only transfers are
     * cancelled. viewerInitialized is cleared on every call.
     */
    public void closeViewer(boolean tryReconnect, final boolean autoTry, int type) {
        SessionLog.error("[Viewer] - closeViewer - tryReconnect: " + tryReconnect
                + " - autoTry: " + autoTry + " - type: " + type);

        // While the session screen waits for permissions reconnect is never offered.
        if (sessionFragment.waitingPermissions) {
            tryReconnect = false;
        }

        if (isRunning) {//Avoid error or crash when app or screen is off
            // A non-zero system UI visibility or the fullscreen window flag means the remote
            // desktop may be fullscreen, so it is told to exit on the UI thread first.
            if ((getWindow().getDecorView().getSystemUiVisibility() > 0) ||
                    ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        remoteDesktopFragment.exitFullScreen();
                    }
                });
            }
            // Open dialogs are dismissed before the screen changes.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (fragmentDialog != null) {
                fragmentDialog.dismissAllowingStateLoss();
            }

            // A shutdown overrides tryReconnect and type: the session screen shows
            // transmissionClosed with a reconnect button.
            if (isShutdown) {
                SessionLog.error("[Viewer] - closeViewer - isShutdown");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.setTitle(getString(R.string.title_close_session));
                        showReconnectView(false, getString(R.string.transmissionClosed), true, false, false, false);
                        invalidateOptionsMenu();
                    }
                });
            } else if (tryReconnect) {
                // Accent colour unless a case below picks confirmButtonColor.
                int snackbarColor = R.color.colorAccent;
                String message;
                boolean showReconnectButton;
                // Type to message: 0 none; 1 and 20 closeSessionConnection; 8
                // closeSessionServerNotFound; 11 closeSessionSessionLocked; 12
                // closeSessionInsViewsPermError; 13 closeSessionPkUnparsable; 14 to 16 and 21
                // closeSessionNetworkError; 17 sessionReassignedError; 18 reconnectPleaseTryAgain
                // with a reconnect button; anything else closeSessionError. Types 17 and 18 use
                // confirmButtonColor.
                switch (type) {
                    case 0:
                        message = "";
                        showReconnectButton = false;
                        break;
                    case 1:
                    case 20:
                        message = getString(R.string.closeSessionConnection);
                        showReconnectButton = false;
                        break;
                    case 8:
                        message = getString(R.string.closeSessionServerNotFound);
                        showReconnectButton = false;
                        break;
                    case 11:
                        message = getString(R.string.closeSessionSessionLocked);
                        showReconnectButton = false;
                        break;
                    case 12:
                        message = getString(R.string.closeSessionInsViewsPermError);
                        showReconnectButton = false;
                        break;
                    case 13:
                        message = getString(R.string.closeSessionPkUnparsable);
                        showReconnectButton = false;
                        break;
                    case 14:
                    case 15:
                    case 16:
                    case 21:
                        message = getString(R.string.closeSessionNetworkError);
                        showReconnectButton = false;
                        break;
                    case 17:
                        message = getString(R.string.sessionReassignedError);
                        snackbarColor = R.color.confirmButtonColor;
                        showReconnectButton = false;
                        break;
                    case 18:
                        message = getString(R.string.reconnectPleaseTryAgain);
                        snackbarColor = R.color.confirmButtonColor;
                        showReconnectButton = true;
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 19:
                    case 22:
                    default:
                        message = getString(R.string.closeSessionError);
                        showReconnectButton = false;
                        break;
                }

                // If the session screen is already up it is updated in place, and the snackbar
                // shows only while its snackbarEnabled flag is true.
                if (sessionFragment.isAdded()) {//SessionView Fragment already initiated
                    // initViewerService switches snackbarEnabled off when it removes the session
                    // screen.
                    if (sessionFragment.snackbarEnabled) {
                        final Snackbar snackbar = Snackbar
                                .make(getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, snackbarColor));
                        snackbar.show();
                    }
                    // autoTry decides the spinner; only type 18 gives the reconnect button.
                    sessionFragment.showReconnect(autoTry, message, showReconnectButton, false, false, false);
                } else {
                    // Otherwise a snackbar always shows, the session screen is added, and file
                    // transfers are cancelled.
                    final Snackbar snackbar = Snackbar
                            .make(getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, snackbarColor));
                    snackbar.show();

                    showReconnectView(autoTry, message, showReconnectButton, false, false, false);
                    // actions can be null before the file tab was set up, so both references are
                    // checked.
                    if (fileTransferFragment != null) {
                        if (fileTransferFragment.actions != null) {
                            fileTransferFragment.actions.cancelTransfers();
                        }
                    }
                }
            } else if (type == 13) {
                // Type 13 without reconnect: with the session screen up, a dialog offers to
                // reconnect or to end the session; without it the session ends at once.
                if (sessionFragment.isAdded()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(context.getResources().getString(R.string.stoppingSession));
                            builder.setMessage(context.getResources().getString(R.string.closeSessionPkUnparsable));
                            // Not cancellable, so the user must pick one of the two buttons.
                            builder.setCancelable(false);
                            builder.setPositiveButton(context.getResources().getString(R.string.reconnectButtonLabel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // Reconnect puts the session screen into its cancel
                                            // mode with no message.
                                            sessionFragment.showReconnect(false, "", false, true, false, false);
                                        }
                                    });
                            builder.setNegativeButton(context.getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // Cancel ends the session through confirmCloseViewer.
                                            confirmCloseViewer();
                                        }
                                    });
                            dialog = builder.show();
                        }
                    });
                } else {
                    // No session screen to show the choice on, so the session ends.
                    confirmCloseViewer();
                }
            } else {
                // Any other case without reconnect ends the session.
                confirmCloseViewer();
            }
        } else {
            // Activity not running: no views or dialogs are touched, only transfers are cancelled.
            SessionLog.error("[Viewer] - closeViewer - activity is not running");

            if (fileTransferFragment != null) {
                if (fileTransferFragment.actions != null) {
                    fileTransferFragment.actions.cancelTransfers();
                }
            }

        }

        // Cleared even when the activity is not running, so the next onResume treats the session
        // as not started.
        viewerInitialized = false;
    }

    /**
     * User cancel: marks the cancel for onResume, cancels an existing connection and ends the
     * activity when the viewer is not yet initialised; with no connection it just finishes.
     */
    private void cancelConnection() {
        SessionLog.error("[Viewer] - cancelConnection");
        // Set before anything else so a resume during the cancel returns early.
        connectionCancelled = true;
        if (connection != null) {
            connection.cancel();
            // After initialisation this method does not call confirmCloseViewer itself.
            if (!viewerInitialized) {
                confirmCloseViewer();
            }
        } else {
            // No connection means no backend report is due, so the activity finishes directly.
            finishViewer();
        }
    }

    /**
     * Cleans up the session screen if it is added, then finishes with RESULT_CANCELED on the UI
     * thread through finishAfterTransition.
     */
    private void finishViewer() {
        if (sessionFragment.isAdded()) {
            sessionFragment.cleanup();
        }

        // The activity reference is captured because this inside the Runnable is the Runnable.
        final Viewer self = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result is always RESULT_CANCELED, whatever ended the session.
                setResult(RESULT_CANCELED);
                ActivityCompat.finishAfterTransition(self);
            }
        });
    }

    /**
     * Maps one -optdeny entry to a flag; flags are only ever set here, never cleared, and unknown
     * entries are ignored.
     */
    private void applyPermission(String permission) {
        SessionLog.error("[Viewer] - getPermissions");
        // Plain entries block a tab; entries ending in _hide remove the tab from the strip
        // instead.
        switch (permission) {
            case "ftp":
                ftpBlocked = true;
                SessionLog.error("[Viewer] - getPermissions - Tab FTP blocked");
                break;

            case "ftp_hide":
                ftpHidden = true;
                SessionLog.error("[Viewer] - getPermissions - FTP Tab Hidden!");
                break;

            case "rdt":
                remoteDesktopBlocked = true;
                SessionLog.error("[Viewer] - getPermissions - Tab Remote Desktop blocked");
                break;

            case "rdt_hide":
                remoteDesktopHidden = true;
                SessionLog.error("[Viewer] - getPermissions - Remote Desktop Tab Hidden!");
                break;

            case "sysinf":
                systemInfoBlocked = true;
                SessionLog.error("[Viewer] - getPermissions - Tab System info blocked");
                break;

            case "sysinf_hide":
                systemInfoHidden = true;
                SessionLog.error("[Viewer] - getPermissions - System Info Tab Hidden!");
                break;

            case "sysshl":
                systemShellBlocked = true;
                SessionLog.error("[Viewer] - getPermissions - Tab System Shell blocked");
                break;

            case "sysshl_hide":
                systemShellHidden = true;
                SessionLog.error("[Viewer] - getPermissions - System Shell Tab Hidden!");
                break;

            case "procact":
                processActionsBlocked = true;
                SessionLog.error("[Viewer] - getPermissions - Processes actions blocked");
                break;

            case "srvact":
                serviceActionsBlocked = true;
                SessionLog.error("[Viewer] - getPermissions - Service actions blocked");
                break;

            case "regedit_hide":
                registryHidden = true;
                SessionLog.error("[Viewer] - getPermissions - Remote Registry Tab Hidden!");
                break;

            case "viewonly":
                viewOnly = true;
                SessionLog.error("[Viewer] - getPermissions - View only active");
                break;

            case "gen":
                generalBlocked = true;
                SessionLog.error("[Viewer] - getPermissions - Tab general blocked");
                break;

            // gen_hide is recognised but only logged.
            case "gen_hide":
                SessionLog.error("[Viewer] - getPermissions - Chat Tab Hidden!");
                break;

            // Entries not listed above are ignored without logging.
            default:
                break;
        }
    }

    /**
     * Shows the notifications drawer group on the UI thread and remembers that for later menu
     * rebuilds.
     */
    public void showAddToMyPcs() {
        SessionLog.error("[Viewer] - showAddToMyPcs");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addToMyPcsVisible = true;
                // The flag and the group are set together so initViewerService can restore the
                // same visibility.
                navigationView.getMenu().setGroupVisible(R.id.group_notifications, addToMyPcsVisible);
            }
        });
    }

    /**
     * Hides the group on the UI thread and records that for later menu rebuilds.
     */
    public void hideAddToMyPcs() {
        SessionLog.error("[Viewer] - hideAddToMyPcs");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addToMyPcsVisible = false;
                navigationView.getMenu().setGroupVisible(R.id.group_notifications, addToMyPcsVisible);
            }
        });
    }

    /**
     * Lets code outside this class unlock the drawer.
     */
    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Applies a permission message: each tag present sets its blocked flag, the current tab's tag
     * decides whether the secondary overlay shows, the message is forwarded over the chat channel,
     * and active video or VoIP calls end when blocked.
     */
    public void changePermissions(String val) {
        SessionLog.error("[Viewer] changePermissions");

        // Each tag of the current tab decides whether its overlay shows; tags of other tabs leave
        // that as it is.
        boolean showSecondary;
        boolean hideSecondary;
        // ALL_OPTIONS_BLOCKED sets every blocked flag at once, and the per-tab tags below can then
        // override single tabs.
        if (Permissions.hasTag(val, "ALL_OPTIONS_BLOCKED")) {
            showSecondary = Boolean.parseBoolean(Permissions.getTagValue(val, "ALL_OPTIONS_BLOCKED"));
            remoteDesktopBlocked = showSecondary;
            systemShellBlocked = showSecondary;
            ftpBlocked = showSecondary;
            systemInfoBlocked = showSecondary;
            // Registry stays blocked while the remote side is not a service and
            // connection.powerShellAvailable is false, even when the tag says false.
            registryBlocked = showSecondary || (isNotService && !connection.powerShellAvailable);
            videoChatBlocked = showSecondary;
            voipBlocked = showSecondary;
            surveysBlocked = showSecondary;
            SessionLog.error("[Viewer] changePermissions - All: " + remoteDesktopBlocked);
            // The overall tag sets both overlay decisions: true shows the overlay, false removes
            // it.
            hideSecondary = !showSecondary;
        } else {
            // Without the overall tag nothing changes unless a tag below concerns the current tab.
            showSecondary = false;
            hideSecondary = false;
        }

        // Example: ALL_OPTIONS_BLOCKED true and REMOTE_DESKTOP_BLOCKED false while on the remote
        // desktop tab ends with showSecondary false and hideSecondary true, so the overlay is
        // removed.
        if (Permissions.hasTag(val, "REMOTE_DESKTOP_BLOCKED")) {
            remoteDesktopBlocked = Boolean.parseBoolean(Permissions.getTagValue(val, "REMOTE_DESKTOP_BLOCKED"));
            SessionLog.error("[Viewer] changePermissions - RD: " + remoteDesktopBlocked);
            // A tag for a tab other than the current one keeps the previous decision.
            showSecondary = currentFragment == remoteDesktopFragment ? remoteDesktopBlocked : showSecondary;
            hideSecondary = currentFragment == remoteDesktopFragment ? !remoteDesktopBlocked : hideSecondary;
        }

        // From here on tags are found with a plain substring test on val rather than
        // Permissions.hasTag.
        if (val.contains("SYSTEM_SHELL_BLOCKED")) {
            systemShellBlocked = Boolean.parseBoolean(Permissions.getTagValue(val, "SYSTEM_SHELL_BLOCKED"));
            SessionLog.error("[Viewer] changePermissions - CL: " + systemShellBlocked);
            showSecondary = currentFragment == shellFragment ? systemShellBlocked : showSecondary;
            hideSecondary = currentFragment == shellFragment ? !systemShellBlocked : hideSecondary;
        }

        if (val.contains("FILE_TRANSFER_BLOCKED")) {
            ftpBlocked = Boolean.parseBoolean(Permissions.getTagValue(val, "FILE_TRANSFER_BLOCKED"));
            SessionLog.error("[Viewer] changePermissions - FTP: " + ftpBlocked);
            showSecondary = currentFragment == fileTransferFragment ? ftpBlocked : showSecondary;
            hideSecondary = currentFragment == fileTransferFragment ? !ftpBlocked : hideSecondary;
        }

        if (val.contains("SYSTEM_INFO_BLOCKED")) {
            systemInfoBlocked = Boolean.parseBoolean(Permissions.getTagValue(val, "SYSTEM_INFO_BLOCKED"));
            SessionLog.error("[Viewer] changePermissions - SI: " + systemInfoBlocked);
            showSecondary = currentFragment == systemInfoFragment ? systemInfoBlocked : showSecondary;
            hideSecondary = currentFragment == systemInfoFragment ? !systemInfoBlocked : hideSecondary;
        }

        // The service and shell rule applies to the registry tag as well.
        if (val.contains("REMOTE_REGISTRY_BLOCKED")) {
            registryBlocked = Boolean.parseBoolean(Permissions.getTagValue(val, "REMOTE_REGISTRY_BLOCKED")) || (isNotService && !connection.powerShellAvailable);
            SessionLog.error("[Viewer] changePermissions - RR: " + registryBlocked);
            showSecondary = currentFragment == registryFragment ? registryBlocked : showSecondary;
            hideSecondary = currentFragment == registryFragment ? !registryBlocked : hideSecondary;
        }

        // Video chat only sets its flag; it has no tab and no overlay decision.
        if (val.contains("VIDEO_CHAT_BLOCKED")) {
            videoChatBlocked = Boolean.parseBoolean(Permissions.getTagValue(val, "VIDEO_CHAT_BLOCKED"));
            SessionLog.error("[Viewer] changePermissions - VideoChat: " + videoChatBlocked);
        }

        // Forwarded before the UI changes are posted.
        connection.chatChannel.sendPermissions(val);

        // The overlay is added only when not already visible; the removal is posted whenever
        // hideSecondary is true.
        if (showSecondary && !secondaryFragment.isVisible()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSecondaryView();
                }
            });
        } else if (hideSecondary) {
            // UI changes are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideSecondaryView();
                }
            });
        }

        // Uses the flags' current values, so a block from an earlier message also ends a video
        // session started since.
        if (videoChatBlocked && connection.videoSession.active) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopVideoChat();
                }
            });
        }

        // voipBlocked changes only through ALL_OPTIONS_BLOCKED in this method.
        if (voipBlocked && voipFragment.callActive) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopVoip();
                }
            });
        }
    }

    /**
     * Adds secondaryFragment over the current tab on the back stack and refreshes the menu; the
     * toolbar and tabs stay as they are.
     */
    private void showSecondaryView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, secondaryFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        invalidateOptionsMenu();
    }

    /**
     * Removes the overlay with the usual animations and refreshes the menu.
     */
    private void hideSecondaryView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(secondaryFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        invalidateOptionsMenu();
    }

    /**
     * Delegates to the video chat fragment.
     */
    private void stopVideoChat() {
        videoChatFragment.stopCall();
    }

    /**
     * Delegates to the VoIP fragment.
     */
    private void stopVoip() {
        voipFragment.hangUp();
    }

    /**
     * Opens the overwrite overlay for a file transfer conflict; the request type picks the
     * wording.
     */
    public void showFileOverwrite(DownloadRequest request) {
        // The request is set before the fragment is added.
        fileOverwriteFragment.setRequest(request);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, fileOverwriteFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        fileOverwriteFragment.setPreviousTitle(toolbar.getTitle());
        fileOverwriteFragment.setPreviousSubtitle(toolbar.getSubtitle());
        // Type 0 is a file and any other type a directory, which decides the title and subtitle.
        if (request.type == 0) {
            toolbar.setTitle(R.string.title_overwrite_file);
            toolbar.setSubtitle(R.string.message_file_already_exists);
        } else {
            toolbar.setTitle(R.string.title_create_directory);
            toolbar.setSubtitle(R.string.message_folder_already_exists);
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the overwrite overlay and restores the saved toolbar text; callers refresh the file
     * list themselves.
     */
    public void hideFileOverwriteView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(fileOverwriteFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        toolbar.setTitle(fileOverwriteFragment.getPreviousTitle());
        toolbar.setSubtitle(fileOverwriteFragment.getPreviousSubtitle());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Opens the help overlay with the fileTransfer title, saving the current toolbar text first.
     */
    public void showFtpHelp() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, ftpHelpFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        ftpHelpFragment.setPreviousTitle(toolbar.getTitle());
        ftpHelpFragment.setPreviousSubtitle(toolbar.getSubtitle());
        toolbar.setTitle(R.string.fileTransfer);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Saves no previous title; hideOptionsPositionView restores the fixed remote desktop title.
     */
    public void showOptionsPosition() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, optionsPositionFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setTitle(R.string.title_options_position);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Opens the privilege elevation overlay and refreshes it once attached.
     */
    public void showPrivilegeElevation() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, privilegeElevationFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        privilegeElevationFragment.setPreviousTitle(toolbar.getTitle());
        privilegeElevationFragment.setPreviousSubtitle(toolbar.getSubtitle());
        // refresh runs after the previous toolbar text has been saved and before it changes.
        privilegeElevationFragment.refresh();
        toolbar.setTitle(R.string.title_privilege_elevation);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Transfers the session or invites others to it through transfer_session.php while the session
     * screen shows transferringSession; the outcome either ends the viewer with type 1 or returns
     * to the tabs with the saved title.
     */
    public void transferSession(final boolean allTechs, boolean isDepartment, final String comment, final String targetId,
                                final boolean inviteToJoin) {

        // Saved before showReconnectView changes the toolbar, so hideSessionView can restore it.
        final String title = toolbar.getTitle().toString();

        // The session screen cannot be cancelled during the transfer.
        sessionFragment.canCancel = false;
        sessionFragment.messagesEnabled = false;

        // Only hideReconnectFromMenu is set, so the tab stays underneath and the title reads
        // transferringSession.
        showReconnectView(false, getString(R.string.transferringSession), false, false, true, false);

        SharedPreferences loginCredentials = getSharedPreferences("loginCredentials",
                Context.MODE_PRIVATE);

        RequestParams params = new RequestParams();
        params.put("username", loginCredentials.getString("username", ""));
        params.put("md5passwd", loginCredentials.getString("md5password", ""));
        params.put("loginkey", loginKey);
        params.put("idrequest", session.requestId);

        // All technicians sends both ids as 0; otherwise exactly one of the department or
        // technician id is sent.
        if (allTechs) {
            params.put("iddepartment", "0");
            params.put("idtechto", "0");
        } else if (isDepartment) {
            params.put("iddepartment", targetId);
        } else {
            params.put("idtechto", targetId);
        }

        // Length is tested before trimming, so a comment of two spaces has length 2 and is sent as
        // an empty tcomment.
        if (comment.length() > 0) {
            params.put("tcomment", comment.trim());
        }

        // The invite flag is sent only when true.
        if (inviteToJoin) {
            params.put("invitetojoin", "1");
        }

        HttpPoster httpPoster = new HttpPoster(context);
        httpPoster.post(UrlBuilder.build(region, connectionType) +
                        "transfer_session.php",
                params, new TextHttpResponseHandler() {
                    @Override
                    public void setCharset(final String charset) {
                        super.setCharset("ISO-8859-15");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        final RetcodeResponse response = ResponseParser.parseRetcode(responseString);

                        // Success ends the viewer for a plain transfer; an invitation keeps the
                        // technician in the session.
                        if (response.retcode.equals("0x00000001")) {
                            // Type 1 is passed to connection.close in closeViewerWithType.
                            if (!inviteToJoin) {
                                closeViewerWithType(1);
                            } else {
                                hideSessionView(title);
                            }
                        } else if (response.retcode.equals("0x8FFFFFFD")) {
                            // Custom error: the tab screen returns first, then the server's
                            // message dialog opens.
                            hideSessionView(title);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(getResources().getString(R.string.warningTitle));
                            builder.setMessage(response.customError.errorMsg);
                            if (response.customError.errorType.equals("2")) {
                                builder.setPositiveButton(getResources().getString(R.string.desktopYes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                String url = response.customError.errorYesUrl;
                                                if (url != null) {
                                                    UrlOpener.openUrl(url.trim(), context);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                builder.setNegativeButton(getResources().getString(R.string.desktopNo),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                String url = response.customError.errorNoUrl;
                                                if (url != null) {
                                                    UrlOpener.openUrl(url.trim(), context);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                builder.setNeutralButton(getResources().getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                String url = response.customError.errorOkUrl;
                                                if (url != null) {
                                                    UrlOpener.openUrl(url.trim(), context);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                            }
                            dialog = builder.show();
                        } else {
                            // Any other retcode returns to the tabs with the transfer error
                            // snackbar.
                            hideSessionView(title);
                            Snackbar snackbar = Snackbar
                                    .make(getWindow().getDecorView().findViewById(android.R.id.content),
                                            R.string.transferSessionError, Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                            snackbar.show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A network failure returns to the tabs in the same way.
                        hideSessionView(title);
                        Snackbar snackbar = Snackbar
                                .make(getWindow().getDecorView().findViewById(android.R.id.content),
                                        R.string.transferSessionError, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                        snackbar.show();
                    }
                });
    }

    /**
     * Opens the credentials overlay with its type; unlike most overlays it leaves the tab strip as
     * it is.
     */
    public void showSystemCredentials(int type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, systemCredentialsFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        systemCredentialsFragment.setPreviousTitle(toolbar.getTitle());
        systemCredentialsFragment.setPreviousSubtitle(toolbar.getSubtitle());
        // The type is set after the fragment has been attached.
        systemCredentialsFragment.setType(type);
        toolbar.setTitle(R.string.title_system_credentials);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        invalidateOptionsMenu();
    }

    /**
     * Restores the saved toolbar text and unlocks the drawer; tab visibility is not touched,
     * matching showSystemCredentials.
     */
    public void hideSystemCredentialsView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(systemCredentialsFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        toolbar.setTitle(systemCredentialsFragment.getPreviousTitle());
        toolbar.setSubtitle(systemCredentialsFragment.getPreviousSubtitle());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        invalidateOptionsMenu();
    }

    /**
     * Removes the elevation overlay and brings back the tab screen with the saved title.
     */
    public void hidePrivilegeElevationView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(privilegeElevationFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        toolbar.setTitle(privilegeElevationFragment.getPreviousTitle());
        toolbar.setSubtitle(privilegeElevationFragment.getPreviousSubtitle());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Removes any video chat screen and starts a PendingAction; onResume opens the video chat once
     * that action reports completed.
     */
    public void requestVideoChat() {
        hideVideoChat();
        pendingAction = new PendingAction(this);
        pendingAction.start();
    }

    /**
     * Removes the vault overlay and restores the saved toolbar text, drawer and tabs.
     */
    public void hideVaultView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(vaultFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        toolbar.setTitle(vaultFragment.getPreviousTitle());
        toolbar.setSubtitle(vaultFragment.getPreviousSubtitle());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Adds the vault overlay with the vault title, saving the current toolbar text first.
     */
    public void showVaultView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, vaultFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        vaultFragment.setPreviousTitle(toolbar.getTitle());
        vaultFragment.setPreviousSubtitle(toolbar.getSubtitle());
        toolbar.setTitle(R.string.vault);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Saves no previous title and leaves the tabs visible; hidePassportalView sets the vault title
     * on return.
     */
    public void showPassportalView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, passportalFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setTitle(R.string.passportal);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        invalidateOptionsMenu();
    }

    /**
     * Removes the overlay and sets the vault title, not a saved one.
     */
    public void hidePassportalView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(passportalFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        // The navigation icon is left as it was.
        toolbar.setTitle(R.string.vault);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        invalidateOptionsMenu();
    }

    /**
     * Adds the VoIP overlay with a fixed VoIP title, saving the current toolbar text first.
     */
    public void showVoip() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, voipFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        voipFragment.setPreviousTitle(toolbar.getTitle());
        voipFragment.setPreviousSubtitle(toolbar.getSubtitle());
        // The title is a literal, not a string resource.
        toolbar.setTitle("VoIP");
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the VoIP overlay and restores the saved toolbar text, drawer and tabs.
     */
    public void hideVoipView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(voipFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        toolbar.setTitle(voipFragment.getPreviousTitle());
        toolbar.setSubtitle(voipFragment.getPreviousSubtitle());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Adds the wizard overlay without saving the previous title.
     */
    public void showWizard() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, wizardFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setTitle(R.string.title_wizard);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Restores a fixed remote desktop title rather than a saved one.
     */
    public void hideWizardView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(wizardFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        // The subtitle is not restored.
        toolbar.setTitle(R.string.remote_desktop);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Same as hiding the wizard: fixed remote desktop title, drawer unlocked, tabs shown.
     */
    public void hideOptionsPositionView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(optionsPositionFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        toolbar.setTitle(R.string.remote_desktop);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the transfer overlay and restores the saved toolbar text, drawer and tabs.
     */
    public void hideTransferSessionView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(transferSessionFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        toolbar.setTitle(transferSessionFragment.getPreviousTitle());
        toolbar.setSubtitle(transferSessionFragment.getPreviousSubtitle());
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Closes the chat overlay and restores the saved toolbar text; the drawer lock is not changed.
     */
    public void hideChatView() {
        // Unread count is reset before removal so the bell badge is cleared on the next menu
        // build.
        chatFragment.setUnreadCount(0);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(chatFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
        toolbar.setTitle(chatFragment.getPreviousTitle());
        toolbar.setSubtitle(chatFragment.getPreviousSubtitle());
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Adds the chat overlay, saves the toolbar text and hides the tabs.
     */
    private void showChatView() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, chatFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        chatFragment.setPreviousTitle(toolbar.getTitle());
        chatFragment.setPreviousSubtitle(toolbar.getSubtitle());
        toolbar.setTitle(getString(R.string.nav_chat));
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        tabLayout.setVisibility(View.GONE);
        // Reset after the fragment is added, so the menu refresh below shows no badge.
        chatFragment.setUnreadCount(0);
        invalidateOptionsMenu();
    }

    /**
     * Removes only the help overlay through hideFtpHelpView.
     */
    public void hideFileOverwriteAndFtpHelp() {
        hideFtpHelpView();
    }

    /**
     * Adds the video chat full screen by hiding the whole action bar; hideVideoChat shows it
     * again.
     */
    public void showVideoChat() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.addToBackStack(null);
        ft.add(R.id.layout_container, videoChatFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        // getSupportActionBar is the toolbar set in onCreate.
        getSupportActionBar().hide();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * Removes the video chat and brings back the action bar, drawer and tabs.
     */
    public void hideVideoChat() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                R.anim.fragment_enter, R.anim.fragment_exit);
        ft.remove(videoChatFragment);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        getSupportActionBar().show();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tabLayout.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Dispatches drawer entries by group id, not item id, so each group stands for one action; the
     * drawer closes afterwards in every case.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Subtitle is cleared for every entry, before the action runs.
        toolbar.setSubtitle("");

        // getGroupId matches the group ids whose visibility initViewerService sets.
        int id = item.getGroupId();

        if (id == R.id.group_overflow_chat) {
            showQuickDashboard();
        } else if (id == R.id.group_session_details) {
            showChatDetailsView();
        } else if (id == R.id.group_survey) {
            // Blocked features only show feat_unavailable.
            if (surveysBlocked) {
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                        R.string.feat_unavailable, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                snackbar.show();
            } else {
                getSurveys();
            }
        } else if (id == R.id.group_session_transfer) {
            showTransferSession();
        } else if (id == R.id.group_pause_session) {
            // Pausing needs confirmation; Yes calls pauseSession.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.pausedResumeTitle));
            builder.setMessage(getString(R.string.pausedResume));
            builder.setPositiveButton(getString(R.string.desktopYes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            pauseSession();
                        }
                    });
            builder.setNegativeButton(getString(R.string.desktopNo),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            dialog = builder.show();
        } else if (id == R.id.group_voip) {
            if (voipBlocked) {
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                        R.string.feat_unavailable, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                snackbar.show();
            } else {
                // The tabs are hidden before the VoIP overlay opens.
                tabLayout.setVisibility(View.GONE);
                showVoip();
            }
        } else if (id == R.id.group_video_chat) {
            // Video chat needs camera and microphone permission besides not being blocked.
            if (videoChatBlocked) {
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                        R.string.feat_unavailable, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                snackbar.show();
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                tabLayout.setVisibility(View.GONE);
                showVideoChat();
            } else {
                // Request code 2 continues in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO},
                        2);
            }
        } else if (id == R.id.group_notifications) {
            // addToMyPcs checks the server permission itself.
            addToMyPcs();
        } else if (id == R.id.group_close_app) {
            // Closing asks first; Yes shows the disconnecting screen and closes with type 0.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.title_close_session));
            builder.setMessage(getString(R.string.prompt_close_session));
            builder.setPositiveButton(getString(R.string.desktopYes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // The session screen cannot be cancelled once closing has begun.
                            sessionFragment.canCancel = false;
                            showReconnectView(false, getString(R.string.disconnectingSession), true, false, false, false);
                            invalidateOptionsMenu();
                            closeViewerWithType(0);
                        }
                    });
            builder.setNegativeButton(getString(R.string.desktopNo),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            drawerLayout.closeDrawers();
            dialog = builder.show();
        }

        // Runs for every entry, including the ones that opened a dialog.
        drawerLayout.closeDrawers();

        return true;
    }

    /**
     * Pauses through transfer_session.php with pausesession 1 and both target ids 0; success
     * reports PAUSED on the connection and closes with type 2.
     */
    private void pauseSession() {
        SessionLog.error("[Viewer] pauseSession");

        // Saved before the session screen changes the toolbar, so hideSessionView can restore it.
        final String title = toolbar.getTitle().toString();

        sessionFragment.canCancel = false;
        sessionFragment.messagesEnabled = false;

        // Only showResume is set, so the session screen is titled pausedResumeTitle.
        showReconnectView(false, getString(R.string.pausedResumeTitle), false, false, false, true);

        SharedPreferences loginCredentials = getSharedPreferences("loginCredentials",
                Context.MODE_PRIVATE);

        RequestParams params = new RequestParams();
        params.put("username", loginCredentials.getString("username", ""));
        params.put("md5passwd", loginCredentials.getString("md5password", ""));
        params.put("loginkey", loginKey);
        params.put("idrequest", session.requestId);

        // Both target ids are 0, as for a transfer to all technicians.
        params.put("iddepartment", "0");
        params.put("idtechto", "0");

        params.put("pausesession", "1");

        HttpPoster httpPoster = new HttpPoster(context);
        httpPoster.post(UrlBuilder.build(region, connectionType) +
                        "transfer_session.php",
                params, new TextHttpResponseHandler() {
                    @Override
                    public void setCharset(final String charset) {
                        super.setCharset("ISO-8859-15");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        SessionLog.error("[Viewer] pauseSession - onSuccess");

                        final RetcodeResponse response = ResponseParser.parseRetcode(responseString);

                        if (response.retcode.equals("0x00000001")) {
                            // The status is sent before closeViewerWithType, which closes the
                            // connection.
                            connection.sendStatus(ConnectionStatus.PAUSED, "", 0, 0, new Date());
                            closeViewerWithType(2);
                        } else if (response.retcode.equals("0x8FFFFFFD")) {
                            // Custom error returns to the tabs and shows the server's message.
                            hideSessionView(title);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(getResources().getString(R.string.warningTitle));
                            builder.setMessage(response.customError.errorMsg);
                            if (response.customError.errorType.equals("2")) {
                                builder.setPositiveButton(getResources().getString(R.string.desktopYes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                String url = response.customError.errorYesUrl;
                                                if (url != null) {
                                                    UrlOpener.openUrl(url.trim(), context);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                builder.setNegativeButton(getResources().getString(R.string.desktopNo),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                String url = response.customError.errorNoUrl;
                                                if (url != null) {
                                                    UrlOpener.openUrl(url.trim(), context);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                builder.setNeutralButton(getResources().getString(R.string.close),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                String url = response.customError.errorOkUrl;
                                                if (url != null) {
                                                    UrlOpener.openUrl(url.trim(), context);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                            }
                            dialog = builder.show();
                        } else {
                            hideSessionView(title);
                            Snackbar snackbar = Snackbar
                                    .make(getWindow().getDecorView().findViewById(android.R.id.content),
                                            R.string.pauseSessionError, Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                            snackbar.show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A network failure only shows the pause error snackbar.
                        SessionLog.error("[Viewer] pauseSession - onFailure");
                        Snackbar snackbar = Snackbar
                                .make(getWindow().getDecorView().findViewById(android.R.id.content),
                                        R.string.pauseSessionError, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                        snackbar.show();

                    }
                });
    }

    /**
     * Prompts for text and sends it through remoteDesktopChannel.addToMyPcs when
     * allowServiceRemoteDeployment is true or 1; otherwise shows the server's message.
     */
    private void addToMyPcs() {
        SessionLog.error("[Viewer] - addToMyPcs");
        // Exact string match, so any other value means not allowed.
        if (callServerResponse.allowServiceRemoteDeployment.equals("true") ||
                callServerResponse.allowServiceRemoteDeployment.equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.title_service_remote_deployment);
            builder.setMessage(R.string.prompt_service_remote_deployment);
            // Inflated without a parent, so the layout gets its parameters from the dialog.
            final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_to_my_pcs, null);
            final EditText input = layout.findViewById(R.id.add_to_my_pcs_input);
            input.setSingleLine(true);
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Done on the keyboard hides it and moves focus to the layout instead of submitting.
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        input.clearFocus();
                        layout.requestFocus();
                        handled = true;
                    }
                    return handled;
                }
            });
            builder.setView(layout);

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Only trimmed, non-empty text is sent; blank input shows an error snackbar.
                    if (!input.getText().toString().trim().isEmpty()) {
                        connection.remoteDesktopChannel.addToMyPcs(input.getText().toString().trim());
                        dialog.dismiss();
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(getWindow().getDecorView().findViewById(android.R.id.content),
                                        R.string.prompt_service_remote_deployment_error, Snackbar.LENGTH_LONG);
                        // Colour looked up through the application context.
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                        snackbar.show();
                    }
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Created rather than shown by the builder, so the window's input mode can be set
            // before showing.
            AlertDialog editDialog = builder.create();
            // Asks for the keyboard to be visible when the dialog window gets focus.
            editDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog = editDialog;

            editDialog.show();

            // Focus is requested after show, when the view is attached.
            input.requestFocus();
        } else {//Not allowed - Show error message
            // Not allowed: same Yes/No or Close dialog built from the reply's remote deployment
            // message.
            SessionLog.error("[Viewer] - addToMyPcs - Not allowed");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.warningTitle));
            builder.setMessage(callServerResponse.serviceRemoteDeploymentXmlMsg.errorMsg);
            if (callServerResponse.serviceRemoteDeploymentXmlMsg.errorType.equals("2")) {
                builder.setPositiveButton(getResources().getString(R.string.desktopYes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = callServerResponse.serviceRemoteDeploymentXmlMsg.errorYesURL;
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton(getResources().getString(R.string.desktopNo),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = callServerResponse.serviceRemoteDeploymentXmlMsg.errorNoURL;
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
            } else {
                builder.setNeutralButton(getResources().getString(R.string.close),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String url = callServerResponse.serviceRemoteDeploymentXmlMsg.errorOkURL;
                                if (url != null) {
                                    UrlOpener.openUrl(url.trim(), context);
                                }
                                dialog.dismiss();
                            }
                        });
            }
            dialog = builder.show();
        }
    }

    /**
     * The same close confirmation as the drawer's close entry; Yes closes with type 0.
     */
    private void showCloseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_close_session));
        builder.setMessage(getString(R.string.prompt_close_session));
        builder.setPositiveButton(getString(R.string.desktopYes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        sessionFragment.canCancel = false;
                        showReconnectView(false, getString(R.string.disconnectingSession), true, false, false, false);
                        invalidateOptionsMenu();
                        closeViewerWithType(0);
                    }
                });
        builder.setNegativeButton(getString(R.string.desktopNo),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        dialog = builder.show();
    }

    /**
     * Back key in three states: session screen up, no tab chosen yet, or the tab screen; on the
     * tab screen the first overlay or fragment that handles back in a fixed order wins, else the
     * close dialog opens.
     */
    @Override
    public void onBackPressed() {
        // Checked first, so back on the connecting screen never reaches the tab logic.
        if (sessionFragment.isAdded()) {
            // Flipper child 1 cancels cancelTimer, as the navigation icon does.
            if (sessionFragment.viewFlipper.getDisplayedChild() == 1) {
                sessionFragment.cancelTimer.cancel();
            } else {
                // A live or not-yet-created connection is cancelled, unless permissions are
                // awaited.
                if (!sessionFragment.waitingPermissions) {
                    if (connection == null || !connection.connectionFailed) {
                        cancelConnection();
                        return;
                    }
                }
                // A failed connection, or awaited permissions, finishes the activity directly.
                ActivityCompat.finishAfterTransition(this);
            }
        } else if (currentFragment == null) {
            // No current fragment means no tab screen yet; back asks to close.
            showCloseDialog();
        } else if (quickDashboardFragment != null && chatDetailsFragment != null) {
            // Fragments exist from here on, so the isVisible and isAdded checks below cannot hit
            // null.
            if (chatFragment.isVisible()) {
                SessionLog.error("[Viewer] - onBackPressed - chat");
                hideChatView();
            } else if (chatDetailsFragment.isAdded()) {
                SessionLog.error("[Viewer] - onBackPressed - chatDetails");
                hideChatDetailsView();
            } else if (quickDashboardFragment.isAdded()) {//Quick Dashboard view
                SessionLog.error("[Viewer] - onBackPressed - quickDashboard");
                hideQuickDashboardView();
            } else if (wizardFragment.isAdded()) {//wizard view
                SessionLog.error("[Viewer] - onBackPressed - wizard");
                hideWizardView();
            } else if (optionsPositionFragment.isAdded()) {//Position of the Send Keys options view from wizard
                SessionLog.error("[Viewer] - onBackPressed - optionsPosition");
                hideOptionsPositionView();
            } else if (transferSessionFragment.isAdded()) {//Transfer session view
                SessionLog.error("[Viewer] - onBackPressed - transferSession");
                hideTransferSessionView();
            } else if (privilegeElevationFragment.isAdded()) {//Privilege Elevation view
                SessionLog.error("[Viewer] - onBackPressed - privilegeElevation");
                hidePrivilegeElevationView();
            } else if (systemCredentialsFragment.isAdded()) {//System Credentials view
                SessionLog.error("[Viewer] - onBackPressed - systemCredentials");
                hideSystemCredentialsView();
            } else if (fileOverwriteFragment.isAdded()) {//Overwrite file view from FTP
                SessionLog.error("[Viewer] - onBackPressed - fileOverwrite");
                hideFileOverwriteView();
                // The file list is refreshed after the overwrite overlay closes.
                fileTransferFragment.actions.refreshList();
            } else if (ftpHelpFragment.isAdded()) {//FTP help view
                SessionLog.error("[Viewer] - onBackPressed - ftpHelp");
                hideFtpHelpView();
            } else if (voipFragment.isAdded()) {//VoIP fragment
                SessionLog.error("[Viewer] - onBackPressed - voipFragment");
                hideVoipView();
            } else if (privilegeElevationFragment.isVisible()) {
                hidePrivilegeElevationView();
            } else if (chatFragment.isAdded() && chatFragment.handleBackPressed()) {
                // Fragments with handleBackPressed consume back only when they return true;
                // otherwise the chain goes on.
                SessionLog.error("[Viewer] - onBackPressed - chat");
            } else if (remoteDesktopFragment.isAdded() && remoteDesktopFragment.handleBackPressed()) {
                SessionLog.error("[Viewer] - onBackPressed - rd");
            } else if (videoChatFragment.isAdded() && videoChatFragment.handleBackPressed()) {
                SessionLog.error("[Viewer] - onBackPressed - videoChat");
            } else if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                SessionLog.error("[Viewer] - onBackPressed - drawerLayout");
                drawerLayout.closeDrawers();
            } else if (getSupportFragmentManager().findFragmentByTag("AddSecretToVault") != null) {
                // Add-secret closes on the vault of whichever of the two fragments is added.
                if (sessionFragment.isAdded()) {
                    sessionFragment.vaultView.closeAddSecret();
                } else {
                    remoteDesktopFragment.vaultView.closeAddSecret();
                }

                invalidateOptionsMenu();
            } else if (getSupportFragmentManager().findFragmentByTag("VaultsCredentials") != null) {
                if (sessionFragment.isAdded()) {
                    if (sessionFragment.vaultView.viewFlipper.getDisplayedChild() == 1) {
                        sessionFragment.vaultView.showSecretList();
                    } else {
                        sessionFragment.closeVault();
                    }
                } else {
                    if (remoteDesktopFragment.vaultView.viewFlipper.getDisplayedChild() == 1) {
                        remoteDesktopFragment.vaultView.showSecretList();
                    } else {
                        remoteDesktopFragment.closeVault();
                    }
                }
            } else if (getSupportFragmentManager().findFragmentByTag("PassportalCredentials") != null) {
                if (sessionFragment.isAdded()) {
                    if (sessionFragment.passportalView.viewFlipper.getDisplayedChild() == 4) {
                        sessionFragment.passportalView.hidePasswordInfo();
                    } else {
                        sessionFragment.closePassportal();
                    }
                } else {
                    if (remoteDesktopFragment.passportalView.viewFlipper.getDisplayedChild() == 4) {
                        remoteDesktopFragment.passportalView.hidePasswordInfo();
                    } else {
                        remoteDesktopFragment.closePassportal();
                    }
                }
            } else if (shellFragment.isAdded() && shellFragment.handleBackPressed()) {
                // File transfer and registry also need to be visible before they are asked.
                SessionLog.error("[Viewer] - onBackPressed - CL");
            } else if (fileTransferFragment.isAdded() && fileTransferFragment.isVisible()
                    && fileTransferFragment.handleBackPressed()) {
                SessionLog.error("[Viewer] - onBackPressed - FTP");
            } else if (registryFragment.isAdded() && registryFragment.isVisible() && registryFragment.handleBackPressed()) {
                SessionLog.error("[Viewer] - onBackPressed - RR");
            } else if (ftpHelpFragment.isAdded()) {//FTP help view
                hideFtpHelpView();
            } else if (passportalFragment.isAdded()) {//Passportal view
                hidePassportalView();
            } else if (vaultFragment.isAdded()) {//Vault view
                hideVaultView();
            } else {
                // Nothing consumed back, so closing is offered.
                SessionLog.error("[Viewer] - onBackPressed - Show close dialog");
                showCloseDialog();
            }
        } else {
            // currentFragment is set but the fragments are missing, so the connection is
            // cancelled.
            SessionLog.error("[Viewer] - onBackPressed - Before create fragments");
            cancelConnection();
        }
    }

    /**
     * Final close: for connection types 1 and 2 the backend gets viewer_closed, type 1 also gets
     * the SOAP end report, and then the activity finishes in every case.
     */
    public void confirmCloseViewer() {
        SessionLog.error("[Viewer] - confirmCloseViewer");
        // Type 0 and 3 sessions finish without any report.
        if (connectionType == 1 || connectionType == 2) {
            // On the main thread the viewer_closed post runs through AsyncTask.execute on a
            // background thread and the SOAP report is sent directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (connectionType == 1) {
                    postToNCentralServer(false);
                }
                // postViewerClosed reads session.requestId, so session must exist.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        postViewerClosed();
                    }
                });
            } else {
                // From another thread the SOAP report is posted to the UI thread and viewer_closed
                // is sent on the calling thread.
                if (connectionType == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            postToNCentralServer(false);
                        }
                    });
                }
                postViewerClosed();
            }
        }

        // Runs right after the reports are started, without waiting for their replies.
        finishViewer();
    }

    /**
     * Tells the backend the viewer closed for this request; the reply is only logged.
     */
    private void postViewerClosed() {
        SessionLog.error("[Viewer] - postViewerClosed");

        SharedPreferences loginCredentials = getSharedPreferences("loginCredentials",
                Context.MODE_PRIVATE);
        String userName = loginCredentials.getString("username", "");
        String hashPass = loginCredentials.getString("md5password", "");

        RequestParams params = new RequestParams();
        params.put("username", userName);
        params.put("md5passwd", hashPass);
        params.put("loginkey", loginKey);
        params.put("idrequest", session.requestId);

        // number_of_conn is always 1.
        params.put("number_of_conn", "1");

        // context was set to this activity in onCreate, so the cast holds.
        ActivityHttpPoster httpPoster = new ActivityHttpPoster((Activity) context);
        httpPoster.post(UrlBuilder.build(region, connectionType) +
                        "viewer_closed.php",
                params, new TextHttpResponseHandler() {
                    @Override
                    public void setCharset(final String charset) {
                        super.setCharset("ISO-8859-15");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        SessionLog.error("[Viewer] - postViewerClosed - Success");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        SessionLog.error("[Viewer] - postViewerClosed - onFailure - Status code: " + statusCode
                                + " Response: " + responseString);
                    }
                });
    }

    /**
     * Sends a SOAP start or end time report for the session and task ids to the service path under
     * ncentralUrl; replies are only logged.
     */
    private void postToNCentralServer(boolean isStart) {
        SessionLog.error("[Viewer] - postToNCentralServer - Is start: " + isStart);

        // Zone offset without a colon, for example +0130.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
        StringBuilder formatedTs = new StringBuilder(timeStamp);
        // Inserts a colon two characters from the end, turning +0130 into +01:30.
        formatedTs.insert(formatedTs.length() - 2, ":");//Add ":" to match required format
        // Ids are HTML-escaped; a null id becomes the text null through String.valueOf.
        String soapenv = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope " +
                "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                "xmlns:ii2=\"http://ii2.nobj.nable.com/\"><soapenv:Header /><soapenv:Body>" +
                "<ii2:remoteControlMSPAStartEndTimeSubmit>" +
                "<ii2:mspaSessionID>" + TextUtils.htmlEncode(String.valueOf(sessionUuid)) + "</ii2:mspaSessionID>" +
                "<ii2:remoteControlTaskId>" + TextUtils.htmlEncode(String.valueOf(externalTaskId)) + "</ii2:remoteControlTaskId>" +
                "<ii2:isStart>" + isStart + "</ii2:isStart>" +
                "<ii2:startOrEndTime>" + formatedTs.toString() + "</ii2:startOrEndTime>" +
                "</ii2:remoteControlMSPAStartEndTimeSubmit></soapenv:Body></soapenv:Envelope>";

        try {
            // A fresh client for each report.
            AsyncHttpClient client = new HttpPoster(context);
            // A null ncentralUrl becomes the text null at the start of the URL.
            String url = ncentralUrl + "/dms2/services2/ServerII2";

            // Posted as a raw XML body with an explicit UTF-8 content type.
            client.post(context, url, new StringEntity(soapenv), "text/xml; charset=utf-8", new TextHttpResponseHandler() {
                @Override
                public void setCharset(final String charset) {
                    super.setCharset("ISO-8859-15");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    SessionLog.error("[Viewer] - postToNCentralServer - onSuccess");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    SessionLog.error("[Viewer] - postToNCentralServer - onFailure: " + throwable.toString() +
                            " Response: " + responseString);
                }
            });

        } catch (Exception ex) {
            // Any exception while building or sending the report is logged only.
            SessionLog.error("[Viewer] - postToNCentralServer - Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Sends the session report when the details screen asks for one, then closes on a new thread:
     * the connection with the type, or confirmCloseViewer when there is no connection.
     */
    public void closeViewerWithType(final int type) {
        SessionLog.error("[Viewer] - closeViewer - type: " + type);
        // chatDetailsFragment is null before createFragments, so no report is possible then.
        if (chatDetailsFragment != null && chatDetailsFragment.shouldSendReport()) {
            sendSessionReport(chatDetailsFragment.getReportEmail());
        }
        // The close runs off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    connection.close(type);
                } else {
                    // Called from the new thread, so confirmCloseViewer takes its branch for
                    // non-main threads.
                    confirmCloseViewer();
                }
            }
        }).start();
    }

    /**
     * Emails the session report only for a non-empty address that passes isValidEmail; otherwise
     * it just logs.
     */
    private void sendSessionReport(String emailAddress) {
        if (!emailAddress.isEmpty()) {
            if (UrlOpener.isValidEmail(emailAddress)) {
                SessionLog.error("[Viewer] - sendSessionReport - Email: " + emailAddress);
                SharedPreferences loginCredentials = getSharedPreferences("loginCredentials",
                        Context.MODE_PRIVATE);

                RequestParams params = new RequestParams();
                params.put("username", loginCredentials.getString("username", ""));
                params.put("md5passwd", loginCredentials.getString("md5password", ""));
                params.put("loginkey", loginKey);
                params.put("idrequest", session.requestId);

                params.put("emailto", emailAddress);

                HttpPoster httpPoster = new HttpPoster(context);
                // Posted to the base URL from UrlBuilder with no path appended.
                httpPoster.post(UrlBuilder.build(region, connectionType),
                        params, new TextHttpResponseHandler() {
                            @Override
                            public void setCharset(final String charset) {
                                super.setCharset("ISO-8859-15");
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                SessionLog.error("[Viewer] - sendSessionReport - Success - " + responseString);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                SessionLog.error("[Viewer] - sendSessionReport - Failure");
                            }
                        });
            } else {
                SessionLog.error("[Viewer] - sendSessionReport - Email is invalid");
            }
        } else {
            SessionLog.error("[Viewer] - sendSessionReport - Email is empty");
        }
    }

    /**
     * Builds the working session screen: rebuilds the tab strip from the hidden and blocked flags,
     * removes the connecting screen, picks and shows the first fragment, rebuilds the drawer menu
     * and starts the elapsed-time timer.
     */
    public void initViewerService(boolean isService) {
        SessionLog.error("[Viewer] initViewer - isService: " + isService);
        // The stored flag is the inverse of the argument.
        isNotService = !isService;
        // Registry is blocked always when registryAlwaysBlocked is set, else when the remote side
        // is not a service and has no shell support; an existing block is never lifted here.
        if (registryAlwaysBlocked) {
            registryBlocked = true;
        } else if (isNotService && !connection.powerShellAvailable) {
            registryBlocked = true;
        }
        // Everything that touches views runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilt from nothing, so calling this again does not duplicate tabs; tabs are
                // added unselected in the order remote desktop, shell, system info, file transfer,
                // registry.
                tabLayout.removeAllTabs();
                // Hidden tabs are left out; blocked ones are added but refuse touches.
                if (!remoteDesktopHidden) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(getString(R.string.remote_desktop));
                    // The new tab's own view is the last child of the strip, which is child 0 of
                    // the TabLayout.
                    tabLayout.addTab(tab, false);
                    ((LinearLayout) tabLayout.getChildAt(0)).
                            getChildAt(tabLayout.getTabCount() - 1).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Blocked tabs consume ACTION_DOWN so the tab is not selected, and on
                            // ACTION_UP show tabDisabledInMspa; unblocked tabs let every event
                            // through.
                            if (remoteDesktopBlocked && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                UrlOpener.showSnackbar(context, getWindow().getDecorView().
                                                findViewById(android.R.id.content),
                                        getString(R.string.tabDisabledInMspa), Snackbar.LENGTH_LONG,
                                        R.color.colorAccent);
                                return true;
                            }
                            // The flag is read at touch time, so later permission changes take
                            // effect without rebuilding the strip.
                            return remoteDesktopBlocked && motionEvent.getAction() == MotionEvent.ACTION_DOWN;
                        }
                    });
                }

                // Same touch rule for the shell tab.
                if (!systemShellHidden) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(getString(R.string.system_shell));
                    tabLayout.addTab(tab, false);
                    ((LinearLayout) tabLayout.getChildAt(0)).
                            getChildAt(tabLayout.getTabCount() - 1).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (systemShellBlocked && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                UrlOpener.showSnackbar(context, getWindow().getDecorView().
                                                findViewById(android.R.id.content),
                                        getString(R.string.tabDisabledInMspa), Snackbar.LENGTH_LONG,
                                        R.color.colorAccent);
                                return true;
                            }
                            return systemShellBlocked && motionEvent.getAction() == MotionEvent.ACTION_DOWN;
                        }
                    });
                }

                if (!systemInfoHidden) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(getString(R.string.system_info));
                    tabLayout.addTab(tab, false);
                    ((LinearLayout) tabLayout.getChildAt(0)).
                            getChildAt(tabLayout.getTabCount() - 1).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (systemInfoBlocked && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                UrlOpener.showSnackbar(context, getWindow().getDecorView().
                                                findViewById(android.R.id.content),
                                        getString(R.string.tabDisabledInMspa), Snackbar.LENGTH_LONG,
                                        R.color.colorAccent);
                                return true;
                            }
                            return systemInfoBlocked && motionEvent.getAction() == MotionEvent.ACTION_DOWN;
                        }
                    });
                }

                if (!ftpHidden) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(getString(R.string.nav_ftp));
                    tabLayout.addTab(tab, false);
                    ((LinearLayout) tabLayout.getChildAt(0)).
                            getChildAt(tabLayout.getTabCount() - 1).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (ftpBlocked && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                UrlOpener.showSnackbar(context, getWindow().getDecorView().
                                                findViewById(android.R.id.content),
                                        getString(R.string.tabDisabledInMspa), Snackbar.LENGTH_LONG,
                                        R.color.colorAccent);
                                return true;
                            }
                            return ftpBlocked && motionEvent.getAction() == MotionEvent.ACTION_DOWN;
                        }
                    });
                }

                // Same touch rule, with the registry's service and shell condition added.
                if (!registryHidden) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(getString(R.string.nav_registry));
                    tabLayout.addTab(tab, false);
                    ((LinearLayout) tabLayout.getChildAt(0)).
                            getChildAt(tabLayout.getTabCount() - 1).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Rechecked at touch time, so it follows later changes of isNotService
                            // and the connection.
                            if ((registryBlocked || (isNotService && !connection.powerShellAvailable)) && (motionEvent.getAction() == MotionEvent.ACTION_UP)) {
                                UrlOpener.showSnackbar(context, getWindow().getDecorView().
                                                findViewById(android.R.id.content),
                                        getString(R.string.tabDisabledInMspa), Snackbar.LENGTH_LONG,
                                        R.color.colorAccent);
                                return true;
                            }
                            return (registryBlocked || (isNotService && !connection.powerShellAvailable)) && motionEvent.getAction() == MotionEvent.ACTION_DOWN;
                        }
                    });
                }

                // A failure removing the session screen is logged and the setup continues.
                try {
                    // Snackbars from the session screen are switched off before it is removed.
                    sessionFragment.snackbarEnabled = false;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(sessionFragment);
                    ft.commitAllowingStateLoss();
                    tabLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    SessionLog.error("[Viewer] initViewer - remove exception: " + e.getLocalizedMessage());
                }

                // Drawer and its icon return once the session screen is gone.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);

                // A fragment chosen by an earlier call stays current.
                if (currentFragment == null) {
                    setCurrentFragmentFromSettings();
                }

                // Null only when general and all five tabs are blocked; then chat is shown without
                // tabs, with the drawer locked.
                if (currentFragment == null) {
                    SessionLog.error("[Viewer] initViewer - Empty permissions");
                    showChatView();
                    tabLayout.setVisibility(View.GONE);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    toolbar.setNavigationIcon(R.drawable.ic_menu_drawer);
                } else {
                    //Check if any fragment is already running
                    if (currentFragment.isAdded()) {
                        // A fragment already added is shown again instead of being added twice.
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.show(currentFragment);
                        ft.commitAllowingStateLoss();

                        // For remote desktop a fresh image is requested; any exception is only
                        // logged.
                        try {
                            if (currentFragment == remoteDesktopFragment) {
                                connection.remoteDesktopChannel.requestRefresh();
                            }
                        } catch (Exception e) {
                            SessionLog.error("[Viewer] initViewer - Exception: " + e.getMessage());
                        }
                    } else {
                        // A failure adding the fragment is logged and the setup continues.
                        try {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.addToBackStack(null);
                            // getTag is null for a fragment never added before.
                            ft.add(R.id.layout_container, currentFragment, currentFragment.getTag());
                            ft.commitAllowingStateLoss();
                        } catch (Exception e) {
                            SessionLog.error("[Viewer] initViewer - Error adding fragment: " + e.getLocalizedMessage());
                        }
                    }

                    // Runs the pending transactions before the menu refresh and the tab selection
                    // below.
                    getSupportFragmentManager().executePendingTransactions();
                    invalidateOptionsMenu();
                    // The drawer menu is re-inflated so group visibility below starts from the
                    // resource defaults.
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.drawer_view);

                    // Selecting the tab fires onTabSelected, which skips the switch because
                    // currentFragment already matches.
                    if (currentFragment == chatFragment) {
                        toolbar.setTitle(getString(R.string.nav_chat));
                        selectTabByTitle(getString(R.string.nav_chat));
                    } else if (currentFragment == remoteDesktopFragment) {
                        toolbar.setTitle(getString(R.string.remote_desktop));
                        selectTabByTitle(getString(R.string.remote_desktop));
                    } else if (currentFragment == systemInfoFragment) {
                        toolbar.setTitle(getString(R.string.system_info));
                        selectTabByTitle(getString(R.string.system_info));
                    } else if (currentFragment == shellFragment) {
                        toolbar.setTitle(getString(R.string.system_shell));
                        selectTabByTitle(getString(R.string.system_shell));
                    } else if (currentFragment == fileTransferFragment) {
                        toolbar.setTitle(getString(R.string.nav_ftp));
                        selectTabByTitle(getString(R.string.nav_ftp));
                    } else if (currentFragment == registryFragment) {
                        toolbar.setTitle(getString(R.string.nav_registry));
                        selectTabByTitle(getString(R.string.nav_registry));
                    }

                    // Set only here, after the first fragment is in place.
                    viewerInitialized = true;

                    // Transfers stopped by an earlier close are resumed.
                    FileTransferActions transferActions = fileTransferFragment.actions;
                    if (transferActions != null) {
                        transferActions.resumeTransfers();
                    }

                    // Connection types other than 0 hide five drawer groups.
                    if (connectionType != 0) {
                        navigationView.getMenu().setGroupVisible(R.id.group_session_details, false);
                        navigationView.getMenu().setGroupVisible(R.id.group_notifications, false);
                        navigationView.getMenu().setGroupVisible(R.id.group_survey, false);
                        navigationView.getMenu().setGroupVisible(R.id.group_session_transfer, false);
                        navigationView.getMenu().setGroupVisible(R.id.group_pause_session, false);
                    }

                    // VoIP shows for agents above 40600 that are not services, or when the
                    // connection offers VoIP without restriction. Example: 40700 with isNotService
                    // true shows it; 40600 depends on the connection alone.
                    navigationView.getMenu().setGroupVisible(R.id.group_voip,
                            ((session.agentVersion > 40600 && isNotService) || (connection.voipAvailable && !connection.voipRestricted)));
                    // Video chat stays visible but is enabled only when the connection offers it.
                    navigationView.getMenu().setGroupEnabled(R.id.group_video_chat, connection.videoChatAvailable);
                    // A disableVoip of exactly true greys the group out; any other text enables
                    // it.
                    navigationView.getMenu().setGroupEnabled(R.id.group_voip, !callServerResponse.disableVoip.equals("true"));
                    navigationView.getMenu().setGroupEnabled(R.id.group_survey,
                            !callServerResponse.disableSendSurveyAccess.equals("true"));
                    navigationView.getMenu().setGroupEnabled(R.id.group_session_transfer,
                            !callServerResponse.disableTransferInviteSessionAccess.equals("true"));
                    navigationView.getMenu().setGroupEnabled(R.id.group_pause_session,
                            !callServerResponse.disableSessionPauseAccess.equals("true"));
                    // Set last, so for non-zero connection types the notifications group follows
                    // addToMyPcsVisible instead of the hide above.
                    navigationView.getMenu().setGroupVisible(R.id.group_notifications,
                            addToMyPcsVisible);

                    // Session timer shown in the chat details, refreshed every minute
                    if (startTime == 0L) {
                        // Starts only once per activity; startTime is not reset anywhere in this
                        // class.
                        startTime = System.currentTimeMillis();
                        // Created inside runOnUiThread, so this Handler runs on the main looper.
                        final Handler handler = new Handler();
                        handler.post(new Runnable() {

                            @Override
                            public void run() {

                                // this in the postDelayed call below is the inner Runnable, so
                                // later ticks repost only that one.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // d is the time since startTime, in milliseconds.
                                        long d = System.currentTimeMillis() - startTime;
                                        // Days are taken modulo the length of the current year,
                                        // 365 or 366, read from 1 February; hours modulo 24 and
                                        // minutes modulo 60. Example: 93,780,000 ms gives
                                        // 01:02:03.
                                        Calendar c = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), 1, 1);
                                        String days = String.format("%02d:", TimeUnit.MILLISECONDS.toDays(d) %
                                                c.getActualMaximum(Calendar.DAY_OF_YEAR));
                                        String hours = String.format("%02d:", TimeUnit.MILLISECONDS.toHours(d) % 24L);
                                        String minutes = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(d) % 60L);

                                        // The three parts join into DD:HH:MM.
                                        elapsedTime = days + hours + minutes;

                                        // The details screen is updated only while it is visible.
                                        if (chatDetailsFragment.isVisible()) {
                                            chatDetailsFragment.updateElapsedTime();
                                        }

                                        // Ends with the session screen.
                                        if (!isDestroyed()) handler.postDelayed(this, 60000L);
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }
}
