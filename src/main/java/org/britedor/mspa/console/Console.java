/*
 * Hosts the signed-in technician console: a drawer menu swaps fragments for my computers, PIN
 * generation, requests and settings in one content frame, or opens stored web links. Four pollers
 * (keep-alive, computers list, requests list and a PubNub subscription) are cleared by stopTasks
 * and started again by onResume and reconnect. Their replies come back through setPcsResponse,
 * setRequestsResponse and setTicketsCount, and PubNub messages restart individual pollers. Login
 * values live in the static loginData and loginCredentials preferences, which onCreate loads
 * before any menu entry or timer reads them. The toolbar tag records the last fragment position so
 * back from requests can return to it, and logout posts to the server before LogoutResponseHandler
 * finishes the activity.
 */
package org.britedor.mspa.console;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;

import java.util.Timer;

import org.json.JSONArray;
import org.britedor.mspa.console.adapters.MenuAdapter;
import org.britedor.mspa.console.adapters.MenuAdapter.MenuEntry;
import org.britedor.mspa.console.adapters.MenuAdapter.MenuItemListener;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.login.GeneratePinFragment;
import org.britedor.mspa.console.login.MyPcsFragment;
import org.britedor.mspa.console.login.RequestsFragment;
import org.britedor.mspa.console.login.SettingsFragment;
import org.britedor.mspa.console.timers.KeepAliveTimerTask;
import org.britedor.mspa.console.timers.MyPcsTimerTask;
import org.britedor.mspa.console.timers.RequestsTimerTask;
import org.britedor.mspa.console.utils.ConsoleUtils;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.pubnub.PubnubChannel;
import org.britedor.mspa.console.utils.pubnub.PubnubListener;
import org.britedor.mspa.console.utils.pubnub.PubnubSubscriber;
import org.britedor.mspa.console.utils.xml.MyPcsResponse;
import org.britedor.mspa.console.utils.xml.RequestListItem;
import org.britedor.mspa.console.utils.xml.RequestsResponse;

import sw.viewer.adapters.CountBadgeDrawable;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.utils.Permissions;

public class Console extends AppCompatActivity {
	/**
	 * Preference key under which the running background service intent is saved, so onCreate and
	 * onResume can find that service and stop it.
	 */
	public static String inBackgroundKey = "msp_in_background";
	/**
	 * Shared as statics and reassigned on each onCreate; loginCredentials is also reloaded by
	 * updatePassword after a password write.
	 */
	public static SharedPreferences loginData;
	public static SharedPreferences loginCredentials;
	/**
	 * Path of the computer group last shown, starting at the root string; showMyPcs applies it
	 * again, so a return visit keeps the same group.
	 */
	private String computerGroup;
	public DrawerLayout drawerLayout;
	public Toolbar toolbar;
	/**
	 * True while my computers is in edit mode; navigateTo and onBackPressed leave that mode first
	 * and restart computer polling if it was stopped.
	 */
	private boolean toolbarEditMode;
	/**
	 * Read from loginData in onCreate and used to pick the server URL for the logout post.
	 */
	public String region;

	private Timer keepAliveTimer;
	public KeepAliveTimerTask keepAliveTask;

	public RequestsTimerTask requestsTask;
	private Timer requestsTimer;

	/**
	 * False when login data disables my computers; then no MyPcsFragment is made and computer
	 * polling never starts.
	 */
	private boolean myComputersEnabled;
	/**
	 * Current subscriber, or null after stopPubnub; a pending retry compares itself against it.
	 */
	private PubnubSubscriber pubnub;

	public MyPcsTimerTask pcsTask;
	private Timer pcsTimer;

	public boolean resumed;
	Activity activity;
	/**
	 * Created on first use by lockWifi or unlockWifi and kept for the activity's life.
	 */
	private WifiManager.WifiLock wifiLock;
	/**
	 * Zero until the first refreshRequests; setRequestsResponse restarts polling only when a reply
	 * asks for a period different from this one.
	 */
	private int requestsTimerValue;
	/**
	 * Pending-request count from the last reply; it drives both the toolbar badge and the requests
	 * menu entry.
	 */
	private int requestsCount;
	private int ticketsCount;
	/** Set when Console was opened from the notification (showReqs): the next list opens the requests. */
	private boolean openRequestsOnList;

	/**
	 * Each fragment is created once in initFragments and reused on every navigation; myPcsFragment
	 * stays null when my computers is disabled.
	 */
	private MyPcsFragment myPcsFragment;
	private RequestsFragment requestsFragment;
	private GeneratePinFragment pinFragment;
	private SettingsFragment settingsFragment;

	private RelativeLayout headerLayout;
	private RecyclerView menuList;
	private MenuAdapter menuAdapter;
	private ImageButton backButton;


	/**
	 * Opens the stored session-history link in a browser, or shows a red error snack when the
	 * preference is missing or empty.
	 */
	private void showHistory(){
		FileLogger.writeLog("[Console] showSessionHistory");
		String urlHistory = loginData.getString("history_url", "");
		// The link text goes through a fixed substitution before use; an empty link stays empty
		// and still leads to the error snack.
		urlHistory = urlHistory.replace("3099099", "5000000");
		if (!urlHistory.isEmpty()){
			this.openUrl(urlHistory);
		}else
		{
			FileLogger.writeLog("[Console] onNavigationItemSelected - urlHistory is empty");
			this.showErrorSnack(R.string.history_link_error);
		}
	}

	/**
	 * Hands the link to whatever app handles ACTION_VIEW.
	 */
	private void openUrl(String url){
		FileLogger.writeLog("[Console] openUrl: " + url);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}

	/**
	 * Shows a long snack with a red background on the activity's content view, after writing the
	 * message text to the log.
	 */
	private void showErrorSnack(int errorMessageID){
		FileLogger.writeLog("[Console] showErrorSnack - Error: " + getString(errorMessageID));
		Snackbar snack = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
				errorMessageID, Snackbar.LENGTH_LONG);
		snack.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.Red));
		snack.show();
	}

	private void showAdminArea(){
		FileLogger.writeLog("[Console] showAdminArea");
		String urlAdminArea = loginData.getString("admin_area_link", "");
		if (!urlAdminArea.isEmpty()){
			this.openUrl(urlAdminArea);
		}else
		{
			FileLogger.writeLog("[Console] onNavigationItemSelected - urlAdminArea is empty");
			this.showErrorSnack(R.string.admin_area_link_error);
		}
	}

	/**
	 * Puts the requests list into the content frame and onto the back stack. The toolbar tag is
	 * left unchanged, so onBackPressed can return to the previous screen.
	 */
	public void showRequests(){
		FileLogger.writeLog("[Console] showRequests");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.flContent,requestsFragment);

		transaction.addToBackStack("requests");
		transaction.commit();
		// Done at once, so a my computers reply that lands next finds its screen gone and leaves the title.
		fm.executePendingTransactions();

		this.toolbar.setTitle(R.string.requests);
	}

	/**
	 * Opens the ticket inbox link with the same substitution and empty check as the history link.
	 */
	private void showSupportTickets(){
		FileLogger.writeLog("[Console] showSupportTickets");
		String urlInbox = loginData.getString("ticket_inbox_url", "");
		urlInbox = urlInbox.replace("3099099", "5000000");
		if (!urlInbox.isEmpty()){
			this.openUrl(urlInbox);
		}else
		{
			FileLogger.writeLog("[Console] tickets click - empty url");
			this.showErrorSnack(R.string.tickets_link_error);
		}
	}

	/**
	 * Tag 1 is the generate PIN position in navigateTo, which onBackPressed reads to leave the
	 * requests screen.
	 */
	private void showGeneratePin(){
		FileLogger.writeLog("[Console] showGeneratePin");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.flContent,pinFragment);

		transaction.addToBackStack("generatePin");
		transaction.commit();

		this.toolbar.setTitle(R.string.gen_pin);
		this.toolbar.setTag(1);
	}

	public void showMyPcs(){
		FileLogger.writeLog("[Console] showMyPcs");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.flContent,myPcsFragment);

		transaction.addToBackStack("myPcs");
		transaction.commit();

		// Tag 0 must be set before setComputerGroup, which only touches the title while the tag is
		// 0.
		this.toolbar.setTag(0);
		this.getSupportActionBar().setTitle(R.string.my_computers);
		// Re-applies the current group so the title and the online-devices label match the group
		// kept from the previous visit; the tag above lets it set the title.
		this.setComputerGroup(new StringBuilder(computerGroup));
		// A fresh badge icon starts without a count; updateNavigationBadge then copies
		// requestsCount into it.
		CountBadgeDrawable menuBadge = new CountBadgeDrawable(activity, R.drawable.ic_menu_20);
		this.toolbar.setNavigationIcon(menuBadge);
		this.updateNavigationBadge();
	}

	private void showSettings(){
		FileLogger.writeLog("[Console] showSettings");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.flContent,settingsFragment);
		transaction.addToBackStack("settings");

		transaction.commit();

		this.toolbar.setTitle(R.string.settings);
		// Tag 6 is the settings position in navigateTo.
		this.toolbar.setTag(6);
	}

	/**
	 * Schedules the keep-alive task. The period is 10 s unless the keepalivetimer preference
	 * parses to 10000 or more; a missing or non-numeric value keeps 10 s. A positive initialDelay
	 * is used as both the first delay and the period: startKeepAlive(0) with keepalivetimer
	 * "60000" runs at once and then every 60 s, while refreshKeepAlive(5000) runs after 5 s and
	 * then every 5 s.
	 */
	private void startKeepAlive(int initialDelay){
		FileLogger.writeLog("[Console] startKeepAlive");
		keepAliveTask = new KeepAliveTimerTask();
		keepAliveTask.setConsole(this);
		int time = 10000;
		try {
			String consoleTime = loginData.getString("keepalivetimer", "");
			int parsedValue = Integer.parseInt(consoleTime);
			if (parsedValue >= 10000)
				time = parsedValue;
		} catch (Exception e){
			FileLogger.writeLog("[Console] startKeepAlive - parseInt error: " + e.getLocalizedMessage());
		}

		if (initialDelay > 0)
			time = initialDelay;

		keepAliveTimer = new Timer();
		keepAliveTimer.scheduleAtFixedRate(keepAliveTask, initialDelay, time);
	}

	/**
	 * Schedules computer-list polling every 30 s. With runfirst false the first run also waits 30
	 * s; otherwise delay is used, raised to 200 ms when it is zero or negative, so refreshPcs(0)
	 * polls after 200 ms.
	 */
	public void startGetPcs(boolean runfirst, int delay){
		FileLogger.writeLog("[Console] startGetPcs - RunFirst: "+runfirst + " After: "+delay);
		pcsTask = new MyPcsTimerTask();
		pcsTask.setConsole(this);
		int period = 1000 * 30;
		if (!runfirst)
			delay = period;

		if (delay <=0)
			delay = 200;

		pcsTimer = new Timer();
		pcsTimer.scheduleAtFixedRate(pcsTask, delay, period);
	}

	/**
	 * Schedules request polling with period delay. The first run waits initialDelay, or delay when
	 * runfirst is false, and at least 300 ms when that value is zero or less; startRequests(true,
	 * 0, 30000) polls after 300 ms and then every 30 s.
	 */
	public void startRequests(boolean runfirst, int initialDelay, int delay){
		requestsTask = new RequestsTimerTask();
		requestsTask.setConsole(this);

		if (!runfirst)
			initialDelay = delay;

		if (initialDelay <=0)
			initialDelay= 300;

		this.requestsTimer = new Timer();
		this.requestsTimer.scheduleAtFixedRate(requestsTask, initialDelay, delay);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.console);

		// A crash flag in the crashCrusher preferences sends the user back to login: processLogout
		// stops the tasks and finishes, but the rest of this method still runs.
		SharedPreferences preferences = getSharedPreferences("crashCrusher", MODE_PRIVATE);
		boolean crashHappen = preferences.getBoolean("crashHappen", false);
		if (crashHappen){
			FileLogger.writeLog("[Console] onCreate - Came from unhandle crash...going to login");
			FileLogger.writeLog("[Console] onCreate - Calling finish");
			this.processLogout(false);
		}else
			FileLogger.writeLog("[Console] onCreate - No crash!");


		// Alias of this, used by inner classes and helpers that need a context.
		this.activity = this;
		this.computerGroup = getString(R.string.root);
		this.toolbarEditMode = false;
		this.myComputersEnabled = true;
		resumed = false;
		requestsTimerValue = 0;

		//setup custom menu
		this.drawerLayout = findViewById(R.id.drawerLayout);
		NavigationView navView = findViewById(R.id.navigationView);
		headerLayout = findViewById(R.id.headerLayout);

		menuList = findViewById(R.id.rvMenu);
		// The adapter must exist before checkTechPermissions hides entries by position.
		menuAdapter = new MenuAdapter(this);

		menuList.setLayoutManager(new LinearLayoutManager(this));
		menuList.setAdapter(this.menuAdapter);
		this.menuAdapter.setOnMenuItemClickListener(new MenuItemListener() {
			@Override
			public void onItemClick(MenuEntry item) {
				// The entry id is the position that navigateTo's switch expects.
				navigateTo(item.id);
				return;
			}
		});

		//setup backbutton
		backButton = headerLayout.findViewById(R.id.ibBack);

		//set login params

		loginData = this.getSharedPreferences("loginData", android.content.Context.MODE_PRIVATE);
		// Both preference sets must be loaded before checkTechPermissions and initFragments read
		// them.
		loginCredentials = this.getSharedPreferences("loginCredentials", android.content.Context.MODE_PRIVATE);
		this.region = loginData.getString("region", "");

		// The toolbar is set up before initFragments, because its first navigateTo sets the title
		// and tag.
		this.toolbar = findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);

		CountBadgeDrawable menuBadge = new CountBadgeDrawable(activity, R.drawable.ic_menu_20);
		this.toolbar.setNavigationIcon(menuBadge);
		// Navigation icon click: a visible PIN screen and then my computers may each consume it as
		// a back step, and only otherwise does it toggle the drawer.
		this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
		@Override
        public void onClick(View v) {
		FileLogger.writeLog("[Console] toolbarClick");
		if (!pinFragment.isVisible() || !pinFragment.handleBack()){
			if (myPcsFragment == null || !myPcsFragment.handleBackPress()){
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)){
                    FileLogger.writeLog("[Console] toolbarClick - close drawer");

                    drawerLayout.closeDrawers();
				}else {
                    FileLogger.writeLog("[Console] toolbarClick - open drawer");
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
			}
		}
		}
		});

		this.backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawers();
			}
		});

		// Permissions are checked before initFragments, so myComputersEnabled decides whether the
		// first screen is my computers (0) or generate PIN (1).
		this.checkTechPermissions();
		this.initFragments();

		// Coming to the foreground replaces the background service saved by the run in background
		// entry; its saved intent is removed once the service is stopped.
		ConsoleUtils.dismissPendingNotifications(this.activity);
		Intent serviceIntent = ConsoleUtils.getIntentFromPreferences(this.activity, inBackgroundKey);

		if (serviceIntent != null){
			try {
				FileLogger.writeLog("[Console] stop background service");
				activity.stopService(serviceIntent);
				ConsoleUtils.deleteIntentFromPreferences(this.activity, inBackgroundKey);
			} catch (Exception e){
				FileLogger.writeLog("[Console] onCreate - Error trying to stop background service: " + e.getMessage());
			}
		}
	}

	/**
	 * Hides drawer entries that the login data rules out: position 0 when show_mycomputers is "0"
	 * (which also disables my computers), 5 with no history link and 3 with no ticket inbox link.
	 * These positions match navigateTo's cases.
	 */
	private void checkTechPermissions(){
		FileLogger.writeLog("[Console] checkTechPermissions");
		String showMyComputers = loginData.getString("show_mycomputers", "");
		if (showMyComputers.equalsIgnoreCase("0")){
			FileLogger.writeLog("[Console] Acess my computers denied");
			this.myComputersEnabled = false;

			MenuEntry item = this.menuAdapter.getItem(0);
			item.setShown(false);
			this.menuAdapter.notifyItemChanged(0);
		}

		String historyURL = loginData.getString("history_url", "");
		if (historyURL.isEmpty()){
			FileLogger.writeLog("[Console] No history URL");
			MenuEntry item = this.menuAdapter.getItem(5);
			item.setShown(false);
			this.menuAdapter.notifyItemChanged(5);
		}

		String ticketsURL = loginData.getString("ticket_inbox_url", "");
		if (ticketsURL.isEmpty()){
			FileLogger.writeLog("[Console] No tickets inbox URL");
			MenuEntry item = this.menuAdapter.getItem(3);
			item.setShown(false);
			this.menuAdapter.notifyItemChanged(3);
		}
	}

	/**
	 * Creates each fragment once, linked back to this console; onBackPressed and setPcsResponse
	 * check myPcsFragment for null before using it.
	 */
	private void initFragments(){
		FileLogger.writeLog("[Console] initFragments");
		if (this.myComputersEnabled){
			this.myPcsFragment = new MyPcsFragment();
			this.myPcsFragment.setConsole(this);
		}

		this.pinFragment = new GeneratePinFragment();
		this.pinFragment.setConsole(this);
		this.requestsFragment = new RequestsFragment();
		this.requestsFragment.setConsole(this);
		this.settingsFragment = new SettingsFragment();
		this.settingsFragment.setConsole(this);

		if (this.myPcsFragment != null)
			this.navigateTo(0);
		else
			this.navigateTo(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// resumed marks whether the activity is in the foreground; it is cleared here and set in
		// onResume.
		resumed = false;
	}

	@Override
	protected void onResume() {
		FileLogger.writeLog("[Console] onResume");
		super.onResume();
		resumed = true;
		// Every poller is stopped first, so the restarts below never leave a second timer running.
		this.stopTasks();
		try {
			Intent openRequestsIntent = getIntent();
			boolean openRequestsFromIntent = openRequestsIntent.getBooleanExtra("showReqs", false);
			FileLogger.writeLog("[Console] onResume - showReqs - " + openRequestsFromIntent);
			if (openRequestsFromIntent){
				FileLogger.writeLog("[Console] onResume - Open requests");
				// The requests screen shows only a list it was given before it was created (see
				// RequestsFragment), so it opens once the first list has arrived.
				openRequestsIntent.removeExtra("showReqs");
				this.openRequestsOnList = true;
			}
		} catch (Exception e) {
			FileLogger.writeLog("[Console] onResume - OpenRequests -> Error:" + e.getMessage());
		}

		// Requests restart every 30 s with the first poll after 300 ms, and requestsTimerValue
		// becomes 30000.
		this.refreshRequests(true, 0, 1000 * 30);
		startTasks();

		ConsoleUtils.dismissPendingNotifications(this.activity);
		Intent serviceIntent = ConsoleUtils.getIntentFromPreferences(this.activity, inBackgroundKey);

		if (serviceIntent != null){
			try {
				activity.stopService(serviceIntent);
				ConsoleUtils.deleteIntentFromPreferences(this.activity, inBackgroundKey);
			} catch (Exception e){
				FileLogger.writeLog("[Login::onResume] - Error trying to stop background service: " + e.getMessage());
			}
		}
	}

	/**
	 * Keep-alive starts at once; PubNub starts only when permanent connection is on (default
	 * true); computer polling starts after 300 ms when enabled; the wifi lock is taken only when
	 * wifi always on is set (default false). Requests are not started here, so onResume and
	 * reconnect refresh them separately.
	 */
	private void startTasks(){
		FileLogger.writeLog("[Console] startTaks");
		this.startKeepAlive(0);
		if (getPermanentConnectionSetting())
			this.startPubnub();

		if (this.myComputersEnabled)
			this.startGetPcs(true, 300);
		if (getWifiAlwaysOnSetting())
			lockWifi();
	}

	/**
	 * Subscribes to the login's channel with the subscription key and host taken from loginData;
	 * an exception during setup is only logged.
	 */
	public void startPubnub(){
		FileLogger.writeLog("[Console] startPubnub");
		try{
			// Held as a final local so restart can tell whether this subscriber is still the
			// current one.
			final PubnubSubscriber subscriber = new PubnubSubscriber(this.activity);
			pubnub = subscriber;
			pubnub.setSubscribeKey(loginData.getString("msg_subscription_key", ""));
			pubnub.setOrigin(loginData.getString("pubnubhost", ""));
			pubnub.addChannel(new PubnubChannel(loginData.getString("channel", "")));

			pubnub.setListener(new PubnubListener() {
				@Override
				public boolean handleMessages(JSONArray messages) {
					try{
						FileLogger.writeLog("[Console] startPubnub - onSuccess");
						// Only arrays with more than one element are read, and only their first
						// element, with escaped slashes restored, is checked for a cmd tag.
						if (messages.length() > 1){
							String message = messages.getString(0);

							message = message.replace("\\/", "/");

							// execute tasks only if notification contains the param "cmd", activating the corresponding task/refresh
							if (Permissions.hasTag(message, "cmd")) {
								String param = Permissions.getTagValue(message, "cmd");
								int command = -1;
								// Maps each known cmd value to a command index; an unknown value
								// gives -1 and matches no case below.
								switch (param) {
									case "0x0001":
										command = 0;
										break;

									case "0x0013":
										command = 1;
										break;

									case "0x0030":
										command = 2;
										break;

									case "0x0016":
										command = 3;
										break;

									case "0x0018":
										command = 4;
										break;
									default:
										command = -1;
										break;
								}
								// Commands 0, 1 and 2 fall through to the same requests refresh,
								// with the first poll after 1 s; 3 restarts keep-alive at its
								// normal period and 4 polls computers after 200 ms.
								switch (command) {
									case 0:

									case 1:

									case 2:
										refreshRequests(true, 1000, 1000 * 30);
										break;
									case 3:
										refreshKeepAlive(0);
										break;
									case 4:
										refreshPcs(0);
										break;
								}
							}
						}
					}
					catch(Exception ex){
						FileLogger.writeLog("[Console] startPubnub - Exception - " + ex.getLocalizedMessage());
					}
					// Returns true for every message, including ones that failed to parse.
					return true;
				}

				private void restart(){
					// Only while this subscriber is still the console's: stopPubnub and a newer
					// start drop it, and stopped tasks stay stopped.
					if (pubnub != subscriber) return;
					stopPubnub();
					startPubnub();
				}

				@Override
				public void onFailure() {
					FileLogger.writeLog("[Console] startPubnub - onFailure");
					(new Handler()).postDelayed(this::restart, 10000);
				}
			});
			pubnub.subscribe();
		} catch (Exception e){
			FileLogger.writeLog("[Console] startPubnub - Exception: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Cancels the timer and its task and clears both fields, so a second call does nothing and
	 * start code can test the task for null.
	 */
	private void stopKeepAlive(){
		FileLogger.writeLog("[Console] stopKeepAlive");
		if (this.keepAliveTimer != null){
			this.keepAliveTimer.cancel();
			this.keepAliveTimer.purge();
			this.keepAliveTimer = null;
		}

		if (this.keepAliveTask != null){
			this.keepAliveTask.cancel();
			this.keepAliveTask = null;
		}
	}

	/**
	 * Same cancel-and-clear pattern as stopKeepAlive; navigateTo and onBackPressed test pcsTask
	 * for null to know whether to restart.
	 */
	public void stopGetPcs(){
		FileLogger.writeLog("[Console] stopGetPcs");
		if (this.pcsTimer != null){
			this.pcsTimer.cancel();
			this.pcsTimer.purge();
			this.pcsTimer = null;
		}

		if (this.pcsTask != null){
			this.pcsTask.cancel();
			this.pcsTask = null;
		}
	}

	public void stopRequests(){
		if (this.requestsTimer != null){
			this.requestsTimer.cancel();
			this.requestsTimer.purge();
			this.requestsTimer = null;
		}

		if (this.requestsTask != null){
			this.requestsTask.cancel();
			this.requestsTask = null;
		}
	}

	public void stopPubnub(){
		FileLogger.writeLog("[Console] stopPubnub");
		// The subscriber is dropped once disconnected, so a pending restart of it does nothing.
		if (pubnub != null) {
			pubnub.unsubscribeAll();
			pubnub.disconnect();
			pubnub = null;
		}
	}

	/**
	 * Each stop is wrapped on its own, so one failure does not leave the remaining pollers
	 * running.
	 */
	public void stopTasks(){
		FileLogger.writeLog("[Console] stopTasks");
		try{
			this.stopPubnub();
		}catch(Exception ex){
			FileLogger.writeLog("[Console] - stopTasks - Error stopping pubnub: " + ex.getMessage());
		}

		try{
			this.stopKeepAlive();
		}catch(Exception ex){
			FileLogger.writeLog("[Console] - stopTasks - Error stopping keep alive: " + ex.getMessage());
		}

		try{
			this.stopGetPcs();
		}catch(Exception ex){
			FileLogger.writeLog("[Console] - stopTasks - Error stopping get pcs: " + ex.getMessage());
		}

		try{
			this.stopRequests();
		}catch(Exception ex){
			FileLogger.writeLog("[Console] - stopTasks - Error stopping get requests: " + ex.getMessage());
		}
	}

	/**
	 * Switches to the drawer entry at position: 0 my computers, 1 generate PIN, 2 requests, 3
	 * tickets, 4 admin area, 5 history, 6 settings, 7 run in background, 8 logout. Only the
	 * fragment screens (0, 1, 2 and 6) are marked selected in the menu; the others open a browser,
	 * the home screen or a dialog. The drawer is closed in every case, and the result is always
	 * true.
	 */
	public boolean navigateTo(int position){
	// Leaving edit mode first also restarts computer polling if it was stopped and clears the
	// selection.
	if (this.toolbarEditMode){
		FileLogger.writeLog("[Console] onNavigationItemSelected - toolbarEditMode");
		this.setToolbarEditMode(false);

		if (this.pcsTask == null){
			FileLogger.writeLog("[Console] onNavigationItemSelected - startGetPcs");
			this.startGetPcs(true, 0);
		}
		this.myPcsFragment.resetSelection();
	}

	boolean unselect = false;

	switch(position){
		//my pcs
		case 0:
			FileLogger.writeLog("[Console] onNavigationItemSelected - grpMyComputers");
			this.showMyPcs();
			unselect = true;

			break;

            //generate pin
			case 1:
				FileLogger.writeLog("[Console] onNavigationItemSelected - grpGeneratePin");
				this.showGeneratePin();
				unselect = true;
				break;

            //pending requests
			case 2:
            FileLogger.writeLog("[Console] onNavigationItemSelected - grpPendingRequests");
            this.showRequests();
            unselect = true;
            break;

            //support tickets
			case 3:
	        FileLogger.writeLog("[Console] onNavigationItemSelected - grpPendingRequests");
	        this.showSupportTickets();
			break;

            //admin area
			case 4:
				FileLogger.writeLog("[Console] onNavigationItemSelected - grpAdminArea");
				this.showAdminArea();
				break;

            //session history
			case 5:
				FileLogger.writeLog("[Console] onNavigationItemSelected - grpHistory");
				this.showHistory();
				break;

            //settings
			case 6:
                FileLogger.writeLog("[Console] onNavigationItemSelected - grpSettings");
                this.showSettings();
	            unselect = true;
                break;

            //run in background
			case 7:
                // Stops local polling and hands the session to ConsoleService with the saved
                // credentials and login key. The intent is stored under inBackgroundKey so the
                // next onCreate or onResume stops that service, and then the home screen is shown.
                FileLogger.writeLog("[Console] onNavigationItemSelected - grpRunBackground");
                this.stopTasks();
                Intent serviceIntent = new Intent();
                serviceIntent.putExtra("username", loginCredentials.getString("username", ""));
                serviceIntent.putExtra("md5password", loginCredentials.getString("md5password", ""));
                serviceIntent.putExtra("loginkey", loginData.getString("loginkey", ""));
                serviceIntent.setClass(this.activity, ConsoleService.class);
                startService(serviceIntent);
                ConsoleUtils.saveIntentToPreferences(serviceIntent, this.activity, inBackgroundKey);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                break;

            //logout
			case 8:
				FileLogger.writeLog("[Console] onNavigationItemSelected - grpLogout");
				this.showLogoutDialog();
				break;
	}

	if (unselect){
		this.menuAdapter.selectItem(position);
	}

	this.drawerLayout.closeDrawers();
	return true;
}

	/**
	 * Stores the group and, only when the toolbar tag is 0, updates the title. The root string
	 * shows the my computers title with online / total counts. Any other path shows its last
	 * segment, with the full path in the label, so "A/B/C" gives "C" and a path without a slash is
	 * shown whole.
	 */
	public void setComputerGroup(StringBuilder group){
		FileLogger.writeLog("[Console] setComputerGroup - Group: " + group);
		this.computerGroup = group.toString();
		if (this.toolbar.getTag() != null && (int)this.toolbar.getTag() == 0){

			if (group.toString().equals(getString(R.string.root))){
				this.toolbar.setTitle(getString(R.string.my_computers));
				if (this.myPcsFragment.onlineDevicesLabel != null){
					this.myPcsFragment.onlineDevicesCount.setText(this.myPcsFragment.onlineDevices + " / "  + this.myPcsFragment.totalDevices);
					this.myPcsFragment.onlineDevicesCount.setVisibility(View.VISIBLE);
					this.myPcsFragment.onlineDevicesLabel.setText(getString(R.string.devices_online));
				}
			}else{
				this.toolbar.setTitle(group.substring(group.lastIndexOf("/") + 1));
				if (this.myPcsFragment.onlineDevicesLabel != null){
					this.myPcsFragment.onlineDevicesCount.setVisibility(View.GONE);
					this.myPcsFragment.onlineDevicesLabel.setText(group);
				}
			}
		}
	}

	public MyPcsFragment getMyPcsFragment(){
		return this.myPcsFragment;
	}

	public boolean isToolbarEditMode(){
		return toolbarEditMode;
	}

	/**
	 * Stores the new password hash under md5password, then refreshes the static reference that
	 * logout reads.
	 */
	public void updatePassword(String pass){
		FileLogger.writeLog("[Console] updatePassword");
		this.getSharedPreferences("loginCredentials", android.content.Context.MODE_PRIVATE)
				.edit().putString("md5password", pass).apply();
		loginCredentials = this.getSharedPreferences("loginCredentials", android.content.Context.MODE_PRIVATE);
	}

	/**
	 * With a network, posts a logout action with the stored credentials and login key to the
	 * regional server, and LogoutResponseHandler then calls processLogout with quit. Without a
	 * network it calls processLogout(false) directly, whatever quit was.
	 */
	public void logout(final boolean quit){
		FileLogger.writeLog("[Console] doLogout - Quit: " + quit);
		if (ConsoleUtils.isNetworkAvailable(activity)){
			String appVersion = "";
			try {
				// If the package cannot be found, the version stays empty and the post still goes
				// out.
				appVersion =  getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				FileLogger.writeLog("[Console] doLogout - Error get version name: " + e.getLocalizedMessage());
			}

			RequestParams params = new RequestParams();
			params.put("username", loginCredentials.getString("username", ""));
			params.put("md5passwd", loginCredentials.getString("md5password",""));
			params.put("loginkey", loginData.getString("loginkey", ""));
			params.put("version", "3.99.99");
			params.put("console_type", "android");
			params.put("console_version", appVersion);
			params.put("action", "0x00000002");
			HttpPoster httpPoster = new HttpPoster(activity);
			httpPoster.post(TechwsUrls.getServerUrl(this.region), params,
					new LogoutResponseHandler(this, quit));
		}else {
			FileLogger.writeLog("[Console] doLogout - No network");
			this.processLogout(false);
		}
	}

	/**
	 * Stops all pollers, then either starts NewLogin with CLEAR_TOP and an EXIT extra when quit is
	 * true, or finishes this activity with its transition. If either step throws, finish() is
	 * called instead.
	 */
	public void processLogout(boolean quit){
		FileLogger.writeLog("[Console] processLogout - Quit: " + quit);
		this.stopTasks();
		if (quit){
			Intent intent = new Intent(this, NewLogin.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("EXIT", true);
			try
			{
				startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this.activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
			} catch(Exception e){
				FileLogger.writeLog("[Console] processLogout - Error quiting app: " + e.getLocalizedMessage());
				this.finish();
			}
		}else {
			try
			{
				this.supportFinishAfterTransition();
			} catch(Exception e){
				FileLogger.writeLog("[Console] processLogout - Exception: " + e.getLocalizedMessage());
				this.finish();
			}
		}
	}

	/**
	 * Restarts keep-alive; see startKeepAlive for how newTimer sets both the first delay and the
	 * period.
	 */
	public void refreshKeepAlive(int newTimer){
		//keep alive
		FileLogger.writeLog("[Console] refreshKeepAlive - NewTimer: " + newTimer);
		this.stopKeepAlive();
		this.startKeepAlive(newTimer);
	}

	/**
	 * Restarts computer polling with the first run after newTimer ms, or after 200 ms when
	 * newTimer is 0 or less.
	 */
	public void refreshPcs(int newTimer){
		FileLogger.writeLog("[Console] refreshPcs - After: " + newTimer);
		this.stopGetPcs();
		this.startGetPcs(true, newTimer);
	}

	/**
	 * With runFirst false the first poll waits a full period of time ms.
	 */
	public void refreshRequests(boolean runFirst, int newTimer, int time){
		this.stopRequests();
		this.startRequests(runFirst,newTimer, time);
		// The period now polled at, which a reply's requestListTimer is compared with.
		this.requestsTimerValue = time;
	}

	/**
	 * Starts polling again after a timer task stopped everything on an error, the same way
	 * onResume does.
	 */
	public void reconnect(){
		FileLogger.writeLog("[Console] reconnect");
		this.stopTasks();
		this.refreshRequests(true, 0, 1000 * 30);
		this.startTasks();
	}

	public void openRequests(){
		FileLogger.writeLog("[Console] openRequests");
		this.showRequests();
	}

	/**
	 * Opens RequestDetails for the item, with slide transitions on API 21 and later; a null item
	 * shows a red error snack instead.
	 */
	public void openRequest(RequestListItem item){
		FileLogger.writeLog("[Console] openRequest");

		if (item != null){
			Intent intent = new Intent(this.activity, RequestDetails.class);
			intent.putExtra("request", item);
			FileLogger.writeLog("[Console] openRequest - requestID: " + item.getId() );

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				//for exit your activity
				this.getWindow().setExitTransition(new Slide(Gravity.LEFT));

				//for entering new activity
				this.getWindow().setEnterTransition(new Slide(Gravity.RIGHT));

				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);;
				ContextCompat.startActivity(this.activity, intent, options.toBundle());
			}
			else
			{
				this.startActivity(intent);
			}
		}else{
			FileLogger.writeLog("[Console] openRequest - null");
			Snackbar alert = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.error_accessing_request_details, Snackbar.LENGTH_LONG);
			alert.getView().setBackgroundColor(ContextCompat.getColor(this.activity, R.color.Red));
			alert.show();
		}
	}

	/**
	 * Creates the lock if needed and releases it only when it is held, so a call without an
	 * earlier lockWifi only logs; any error is logged.
	 */
	private void unlockWifi(){
		if(this.wifiLock == null){
			try {
				WifiManager wifi = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				this.wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, "tag");
			} catch (Exception e) {
				FileLogger.writeLog("[Console] unLockWifi - Error getting wifi service - " + e.getMessage());
			}
		}

		try {
			if (this.wifiLock.isHeld()) {
				this.wifiLock.release();
				FileLogger.writeLog("[Console] unLockWifi - Wifi always on released successfully");
			} else
			{
				FileLogger.writeLog("[Console] unLockWifi - Wifi was already unlocked");
			}
		} catch (Exception e){
			FileLogger.writeLog("[Console] unLockWifi - Error locking wifi: " + e.getMessage());
		}
	}

	/**
	 * Lazily creates one full-mode wifi lock and acquires it only when not held, so repeated calls
	 * from each onResume do not add a second hold.
	 */
	private void lockWifi(){
		if(this.wifiLock == null){
			try {
				WifiManager wifi = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				this.wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, "tag");
			} catch (Exception e) {
				FileLogger.writeLog("[Console] lockWifi - Error getting wifi service - " + e.getMessage());
			}
		}
		try {
			if (this.wifiLock != null){
				if (!this.wifiLock.isHeld()) {
					this.wifiLock.acquire();
					FileLogger.writeLog("[Console] lockWifi - Wifi always on activated successfully");
				} else {
					FileLogger.writeLog("[Console] lockWifi - Wifi was already locked");
				}
			}
		} catch (Exception e){
			FileLogger.writeLog("[Console] lockWifi - Error locking wifi: " + e.getMessage());
		}

	}

	@Override
	public void onBackPressed(){
		if (this.toolbarEditMode){
			FileLogger.writeLog("[Console] onBackPressed - Disable toolbar edit mode");
			if (this.myPcsFragment.handleBackPress()){
				return;
			}
			this.setToolbarEditMode(false);

			if (this.pcsTask == null){
				this.startGetPcs(true, 0);
			}
			this.myPcsFragment.resetSelection();
        } else if (this.drawerLayout.isDrawerOpen(Gravity.LEFT)){
            FileLogger.writeLog("[Console] onBackPressed - Close drawer");
            drawerLayout.closeDrawers();
        } else if (pinFragment.isVisible() && pinFragment.handleBack()){
            this.updateNavigationBadge();
        } else if (requestsFragment.isVisible()){
            FileLogger.writeLog("[Console] onBackPressed - exit requests");
            //return to last used menu item
            this.navigateTo(((int)toolbar.getTag()));
        }else if (this.myPcsFragment != null){
            if(!this.myPcsFragment.isVisible()){
                FileLogger.writeLog("[Console] onBackPressed - Open My Computers");
                this.navigateTo(0);
            } else if (this.myPcsFragment.handleBackPress()){
                FileLogger.writeLog("[Console] onBackPressed - myPcs backPress");
            }else {
                FileLogger.writeLog("[Console] onBackPressed - do logout myPcs");
                this.showLogoutDialog();
            }
        }else if (settingsFragment.isVisible()){
            FileLogger.writeLog("[Console] onBackPressed - exit settings");
            // Reached only when my computers is disabled, so settings goes back to generate PIN.
            this.navigateTo(1);
        }else{
            FileLogger.writeLog("[Console] onBackPressed - do logout");
            showLogoutDialog();
        }
	}

	/**
	 * Dialog that cannot be cancelled: quit calls logout(true), log off calls logout(false), and
	 * cancel only closes it; both logout buttons release the wifi lock first.
	 */
	private void showLogoutDialog(){
		FileLogger.writeLog("[Console] doLogout");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getResources().getString(R.string.quit));
		builder.setMessage(getResources().getString(R.string.quit_details));
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.quit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				unlockWifi();
				logout(true);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.logoff), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				unlockWifi();
				logout(false);
			}
		});
		builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Returns true when the permanent connection setting is missing or cannot be read.
	 */
	private Boolean getPermanentConnectionSetting(){
		try {
			SharedPreferences sharedPref = this.getSharedPreferences("settingsPreferences" , Context.MODE_PRIVATE);
			if (sharedPref.contains(SettingsFragment.permanentConnectionKey)){
				Boolean enabledSetting = sharedPref.getBoolean(SettingsFragment.permanentConnectionKey, true);
				FileLogger.writeLog("[Console] getPermanetConnectionSetting - Permanent connection setting was loaded: " + enabledSetting);
				return enabledSetting;
			}else {
				FileLogger.writeLog("[Console] getPermanetConnectionSetting - Permanent connection setting doesn't exist...returning true as default");
				return true;
			}
		} catch (Exception e) {
			FileLogger.writeLog("[Console] getPermanetConnectionSetting - Error getting setting: " + e.getMessage());
			return true;
		}
	}

	/**
	 * Returns false when the wifi always on setting is missing or cannot be read.
	 */
	private Boolean getWifiAlwaysOnSetting(){
		try {
			SharedPreferences sharedPref = this.getSharedPreferences("settingsPreferences" , Context.MODE_PRIVATE);
			if (sharedPref.contains(SettingsFragment.wifiAlwaysOnKey)){
				Boolean enabledSetting = sharedPref.getBoolean(SettingsFragment.wifiAlwaysOnKey, false);
				FileLogger.writeLog("[Console] getWifiAlwaysOnSetting - Wifi always on setting was loaded: " + enabledSetting);
				return enabledSetting;
			}else {
				FileLogger.writeLog("[Console] getWifiAlwaysOnSetting - Wifi always on setting doesn't exist...returning false as default");
				return false;
			}
		} catch (Exception e) {
			FileLogger.writeLog("[Console] getWifiAlwaysOnSetting - Error getting setting: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Ignored when there is no ticket inbox link. Otherwise, on the UI thread, it parses count
	 * (anything unparsable gives 0) and shows it on the tickets entry; the toolbar badge shows
	 * only requestsCount.
	 */
	public void setTicketsCount(String count){
		if (!loginData.getString("ticket_inbox_url", "").isEmpty()){
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ticketsCount = 0;
					try{
						ticketsCount = Integer.parseInt(count);
					}catch (Exception e){
						ticketsCount = 0;
					}
					menuAdapter.setTicketCount(ticketsCount);
					updateNavigationBadge();
				}});
		}
	}

	/**
	 * Forwards the computers reply to MyPcsFragment; with my computers disabled the reply is only
	 * logged.
	 */
	public void setPcsResponse(final MyPcsResponse pcs){
		if (this.myPcsFragment != null)
			this.myPcsFragment.updateContent(pcs);
		else
			FileLogger.writeLog("[Console] setPcsResponse - myPcs is null");
	}

	/**
	 * Applies a requests reply. A positive requestListTimer that differs from the current period
	 * restarts polling at that period without an immediate poll: running at 30000 and receiving
	 * "60000" gives the next poll in 60 s and stores 60000, so later equal replies leave the timer
	 * alone. An empty requestListTimer drops the reply, and a non-numeric one throws before
	 * anything is shown; both cases are only logged.
	 */
	public void setRequestsResponse(final RequestsResponse requests){
		try {

			if (this.requestsFragment != null && !requests.requestListTimer.isEmpty()){
				if (Integer.valueOf(requests.requestListTimer) > 0){
					if(Integer.valueOf(requests.requestListTimer) != this.requestsTimerValue){
						this.refreshRequests(false, 0, Integer.valueOf(requests.requestListTimer));
					}
				}

				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// requestsCount is the number of entries in the reply's list.
						requestsCount = requests.requests.size();
						menuAdapter.setPendingCount(requestsCount);
						updateNavigationBadge();
				}});

				this.requestsFragment.setRequestsResponse(requests);
				// The first list after a notification launch also opens the requests screen, and
				// the flag is cleared so only that first list does.
				if (this.openRequestsOnList) {
					this.openRequestsOnList = false;
					// Posted with runOnUiThread, since showRequests changes fragments and the
					// toolbar.
					this.runOnUiThread(this::openRequests);
				}
			}else
				FileLogger.writeLog("[Console] setRequestsResponse - requests is null");
		} catch (Exception e) {
			FileLogger.writeLog("[Console] setRequestsResponse - Exception: " + e.getMessage());
		}
	}

	/**
	 * Shows requestsCount on the toolbar's badge icon, if one is set.
	 */
	private void updateNavigationBadge(){
		CountBadgeDrawable menuBadge = (CountBadgeDrawable) this.toolbar.getNavigationIcon();
		if (menuBadge != null){
			menuBadge.setCount(requestsCount);

			this.toolbar.setNavigationIcon(menuBadge);
		}
	}

	/**
	 * Edit mode greys the toolbar and turns off refresh in my computers, and leaving it restores
	 * both; invalidateOptionsMenu makes the options menu rebuild for the new mode.
	 */
	public void setToolbarEditMode(boolean isEnabled){
		FileLogger.writeLog("[Console] setToolbarEditMode - Edit: " + isEnabled);
		this.toolbarEditMode = isEnabled;
		if (isEnabled){
			ConsoleUtils.animateToolbarColor(this.toolbar, ContextCompat.getColor(activity, R.color.Gray));
			this.myPcsFragment.setRefreshEnabled(false);
		}else{
			ConsoleUtils.animateToolbarColor(this.toolbar, ContextCompat.getColor(activity, R.color.ToolbarGray));
			this.myPcsFragment.setRefreshEnabled(true);
		}
		this.invalidateOptionsMenu();
	}

	/**
	 * Gives callers the id of the frame the console swaps its fragments in.
	 */
	public int getContentFrameId() {
		return R.id.flContent;
	}
}
