/*
 * Runs a started service that keeps two repeating tasks and a Pubnub subscription alive while the
 * app works in the background, and posts its notifications. onStartCommand reads credentials from
 * the start intent and loads the notification preferences. It then stops any earlier timers and
 * client, builds a keep-alive task (every 10 s) and a requests poll (every 30 s) on their own
 * Timers, starts Pubnub, and posts the foreground notice. Pubnub messages carrying certain cmd
 * values run one of the two tasks at once on a new thread. Both tasks are handed this service
 * through setService, which gives them its public fields and methods such as showNotification,
 * setRequestData and rescheduleKeepAlive. stopTimers tears down both Timers and the client, and
 * runs on destroy and before each restart.
 */
package org.britedor.mspa.console;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.login.SettingsFragment;
import org.britedor.mspa.console.timers.KeepAliveTimerTaskService;
import org.britedor.mspa.console.timers.RequestsTimerTaskService;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.NotificationButtonReceiver;
import org.britedor.mspa.console.utils.pubnub.PubnubChannel;
import org.britedor.mspa.console.utils.pubnub.PubnubListener;
import org.britedor.mspa.console.utils.pubnub.PubnubSubscriber;
import org.britedor.mspa.console.utils.xml.RequestListItem;

import sw.viewer.utils.Permissions;

public class ConsoleService extends Service {
    /**
     * Notification ids. The foreground notice always uses FOREGROUND_NOTIFICATION_ID, whatever id
     * is passed to showNotification, and notifying again with an id already shown replaces that
     * notification.
     */
    public static int PENDING_NOTIFICATION_ID = 1234;
    public static int BACKGROUND_NOTIFICATION_ID = 12345;
    public static int FOREGROUND_NOTIFICATION_ID = 1111;

    /**
     * Filled by loadLoginData from the start intent's extras. An absent key leaves null, while a
     * null intent or a missing extras bundle leaves an empty string.
     */
    public String username;
    public String md5Password;
    public String loginKey;
    /**
     * Each Timer is paired with its own task. A cancelled or already scheduled TimerTask can't be
     * scheduled again, so the two are always replaced together.
     */
    private KeepAliveTimerTaskService keepAliveTask;
    private Timer keepAliveTimer;

    public RequestsTimerTaskService requestsPollTask;
    private Timer requestsTimer;

    // Notification attributes
    private NotificationManager notificationManager;
    public int requestCount;
    /**
     * Chooses the request alert text in showNotification: above 1 the multiple-requests text,
     * exactly 1 the single-request text with details, anything else no content text.
     */
    public int pendingRequestCount;
    /**
     * Read only for request alerts. Set by applyNotificationSettings on each start command; until
     * then they hold Java's default of false.
     */
    private boolean soundEnabled;
    private boolean vibrationEnabled;
    private boolean lightsEnabled;
    /**
     * Used only when a request alert is built while pendingRequestCount is exactly 1.
     */
    private RequestListItem requestData;

    /**
     * The current Pubnub client. startPubnub replaces it and stopTimers sets it to null; the
     * failure listener compares against it to tell whether its own client is still the live one.
     */
    private PubnubSubscriber pubNubClient;

    /**
     * Stores the request whose details and reject action the next single-request alert shows. It
     * stays until replaced and is never cleared here.
     */
    public void setRequestData(RequestListItem requestData) {
        this.requestData = requestData;
    }

    // Cancels a shown notification by its id.
    public void cancelNotification(int notificationId) {
        // notificationManager is assigned only inside showNotification, so before the first
        // notification this call does nothing.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Builds one notification. When forRequestAlert is true it becomes the
     * pending-request alert, with its text chosen by pendingRequestCount, plus sound, vibration
     * and lights taken from the settings. Otherwise it shows only the title. foreground chooses
     * between startForeground and notify. Any exception is logged and swallowed.
     */
    public void showNotification(String title, int notificationId, Intent notificationIntent, Boolean forRequestAlert, Boolean foreground) {
        FileLogger.writeLog("[ConsoleService] - showNotification");
        // forRequestAlert and foreground are Boolean and get unboxed below, so a null for either
        // throws into the catch and nothing is posted.
        try {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Channels exist from Android O on. There the channel's importance, lights and
            // vibration govern the alert, and the per-notification sound, vibration and lights set
            // further down take effect only on older versions. Creating a channel that already
            // exists only updates its name and description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Run in Background";
                String description = "Run in Background Service";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel("", name, importance);
                channel.setDescription(description);
                channel.enableLights(true);
                channel.setLightColor(ContextCompat.getColor(this, R.color.MainColor));
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            PendingIntent contentIntent;

            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching content
            // PendingIntent and makes a new one, so a tap opens the intent passed in this call.
            contentIntent =
                    PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "");
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher_foreground);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.ic_launcher_foreground));
            notificationBuilder.setContentTitle(this.getString(R.string.app_name));
            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.MainColor));
            notificationBuilder.setChannelId("");
            notificationBuilder.setContentIntent(contentIntent);

            // If not presenting info for a foreground notification, will show the new request notification.
            if (forRequestAlert) {
                notificationBuilder.setPriority(Notification.PRIORITY_MAX);

                // Example: with 3 pending, the multiple-requests text is shown plus a view action
                // that reuses the tap intent. With 1, the single text and the detail style are
                // shown. With 0, only the title remains, yet sound, vibration and lights still
                // apply.
                if (this.pendingRequestCount > 1) {
                    notificationBuilder.setContentText(this.getString(R.string.multiple_pending_requests));
                    notificationBuilder.addAction(R.drawable.ic_status_up, this.getString(R.string.view_pending_requests), contentIntent);
                    notificationBuilder.setSmallIcon(R.drawable.ic_launcher_foreground);
                    notificationBuilder.setTicker(this.getString(R.string.multiple_pending_requests));
                } else if (this.pendingRequestCount == 1) {
                    notificationBuilder.setContentText(this.getString(R.string.one_pending_requests));
                    notificationBuilder.setSmallIcon(R.drawable.ic_launcher_foreground);
                    notificationBuilder.setTicker(this.getString(R.string.one_pending_requests));
                    if(requestData != null) {
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        FileLogger.writeLog("[ConsoleService::showNotification] - Contains requestData");
                        bigTextStyle.setBigContentTitle(this.getString(R.string.new_request));
                        // A null detail field makes equals throw. The outer catch logs it and no
                        // notification is posted.
                        if (!requestData.getCustomeremail().equals("")) {
                            bigTextStyle.bigText(this.getString(R.string.customer_email_) + " " + requestData.getCustomeremail());
                            FileLogger.writeLog("[ConsoleService::showNotification] - Added customer email");
                        }
                        if (!requestData.getCustomernumber().equals("")) {
                            bigTextStyle.bigText(this.getString(R.string.customer_number_) + " " + requestData.getCustomernumber());
                            FileLogger.writeLog("[ConsoleService::showNotification] - Added customer number");
                        }
                        if (!requestData.getComputername().equals("")) {
                            bigTextStyle.bigText(this.getString(R.string.computer_name) + " " + requestData.getComputername());
                            FileLogger.writeLog("[ConsoleService::showNotification] - Added computer name");
                        }
                        if (!requestData.getComputerdomain().equals("")) {
                            bigTextStyle.bigText(this.getString(R.string.computer_domain_) + " " + requestData.getComputerdomain());
                            FileLogger.writeLog("[ConsoleService::showNotification] - Added computer domain");
                        }
                        notificationBuilder.setStyle(bigTextStyle);
                        FileLogger.writeLog("[ConsoleService::showNotification] - RequestID: " + requestData.getId());
                        Intent rejectIntent = new Intent(this.getApplicationContext(), NotificationButtonReceiver.class);
                        rejectIntent.putExtra("notificationId", notificationId);
                        rejectIntent.putExtra("requestid", requestData.getId());
                        rejectIntent.putExtra("action", "cancel");
                        // Request code 0 with FLAG_UPDATE_CURRENT keeps an existing matching
                        // broadcast PendingIntent but overwrites its extras, so the reject action
                        // carries the request id and notification id of the latest alert.
                        PendingIntent rejectPendingIntent = PendingIntent.getBroadcast(this, 0, rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationBuilder.addAction(R.drawable.ic_close, this.getString(R.string.reject), rejectPendingIntent);
                    }
                    else {
                        FileLogger.writeLog("[ConsoleService::showNotification] - Request details are null!!!");
                    }
                }

                if(soundEnabled) {
                    notificationBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131755008"));
                }

                if(vibrationEnabled) {
                    // The pattern is delay, on, off in ms: wait 1 s, vibrate 1 s, pause 1 s. The
                    // empty array when disabled sets no vibration.
                    notificationBuilder.setVibrate(new long[]{1000, 1000, 1000});
                }
                else {
                    notificationBuilder.setVibrate(new long[0]);
                }

                if(lightsEnabled) {
                    // A blue light, on for 1000 ms and off for 2000 ms, on devices that honour
                    // per-notification lights.
                    notificationBuilder.setLights(Color.BLUE, 1000, 2000);
                }
                FileLogger.writeLog("[ConsoleService::showNotification] - Showing Notification - Set up content");
            } else {
                notificationBuilder.setContentText(title); //Foreground service notification
            }
            Notification backgroundServiceNotification = notificationBuilder.build();
            // The foreground path ignores notificationId and uses FOREGROUND_NOTIFICATION_ID.
            // startForeground ties this notice to the running service.
            if (foreground) {
                startForeground(FOREGROUND_NOTIFICATION_ID, backgroundServiceNotification);
                FileLogger.writeLog("[ConsoleService::showNotification] - Notification: " + title + " to foreground");
            } else {
                // Wakes the screen for a background alert. ACQUIRE_CAUSES_WAKEUP turns it on, and
                // the 5000 ms timeout releases the lock with no explicit release call.
                PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "console_service:wake_up");
                wl.acquire(5000);

                notificationManager.notify(notificationId, backgroundServiceNotification);
            }
        } catch (Exception e) {
            FileLogger.writeLog("[ConsoleService] - showNotification - Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Each extra is read in its own try, so one failure does not lose the others. A null intent,
     * as a sticky restart may deliver, or an intent without extras throws on getExtras().getString
     * and sets that field to an empty string.
     */
    private void loadLoginData(Intent intent) {
        try {
            username = intent.getExtras().getString("username");
            FileLogger.writeLog("[ConsoleService::getLoginDataFromIntent] - Got Username");
        }
        catch (Exception e) {
            FileLogger.writeLog("[ConsoleService::getLoginDataFromIntent] - Error getting username: " + e.getMessage());
            username = "";
        }
        try {
            md5Password = intent.getExtras().getString("md5password");
            FileLogger.writeLog("[ConsoleService::getLoginDataFromIntent] - Got md5password");
        }
        catch (Exception e) {
            FileLogger.writeLog("[ConsoleService::getLoginDataFromIntent] - Error getting password: " + e.getMessage());
            md5Password = "";
        }
        try {
            loginKey = intent.getExtras().getString("loginkey");
            FileLogger.writeLog("[ConsoleService::getLoginDataFromIntent] - Got Login key");
        }
        catch (Exception e) {
            FileLogger.writeLog("[ConsoleService::getLoginDataFromIntent] - Error getting loginkey: " + e.getMessage());
            loginKey = "";
        }
    }

    /**
     * If getSharedPreferences fails, all three flags keep their previous values, which are false
     * on the first start. A stored value that isn't a boolean makes getBoolean throw and leaves
     * only that flag unchanged.
     */
    private void applyNotificationSettings() {
        // Load notification preferences; each one defaults to true when it is missing.
        SharedPreferences settingsPreferences = null;
        try {
            settingsPreferences = getSharedPreferences("settingsPreferences", Context.MODE_PRIVATE);
        } catch (Exception e) {
            FileLogger.writeLog("[ConsoleService::showNotification] - Error initalizing preferences: " + e.getMessage());
        }
        if(settingsPreferences != null) {
            try {
                if (settingsPreferences.contains(SettingsFragment.soundKey)) {
                    soundEnabled = settingsPreferences.getBoolean(SettingsFragment.soundKey, true);
                } else {
                    soundEnabled = true;
                }
            } catch (Exception e) {
                FileLogger.writeLog("[ConsoleService::ApplyNotificationSettings] - Error loading preferences: " + e.getMessage());
            }
            try {
                if (settingsPreferences.contains(SettingsFragment.vibrationKey)) {
                    vibrationEnabled = settingsPreferences.getBoolean(SettingsFragment.vibrationKey, true);
                } else {
                    vibrationEnabled = true;
                }
            } catch (Exception e) {
                FileLogger.writeLog("[ConsoleService::ApplyNotificationSettings] - Error loading preferences: " + e.getMessage());
            }
        }
        if(settingsPreferences != null) {
            try {
                if (settingsPreferences.contains(SettingsFragment.lightNotifyKey)) {
                    lightsEnabled = settingsPreferences.getBoolean(SettingsFragment.lightNotifyKey, true);
                } else {
                    lightsEnabled = true;
                }
            } catch (Exception e) {
                FileLogger.writeLog("[ConsoleService::ApplyNotificationSettings] - Error loading preferences: " + e.getMessage());
            }

        }
    }

    /**
     * New tasks and Timers are built on every call because a TimerTask can be scheduled only once.
     * Keep-alive first runs after 100 ms and then every 10 s; the requests poll after 200 ms and
     * then every 30 s. Each Timer runs on its own thread at fixed rate, so late runs are caught
     * up. onStartCommand calls stopTimers first so the old Timers do not keep running alongside.
     */
    private void startTimers() {
        this.keepAliveTask = new KeepAliveTimerTaskService();
        this.keepAliveTask.setService(this);
        this.keepAliveTimer = new Timer();
        this.keepAliveTimer.scheduleAtFixedRate(this.keepAliveTask, 100L, 10 * 1000L);
        FileLogger.writeLog("[ConsoleService::startTimers] - Keep Alive timer was started successfully");

        this.requestsPollTask = new RequestsTimerTaskService();
        this.requestsPollTask.setService(this);
        this.requestsTimer = new Timer();
        this.requestsTimer.scheduleAtFixedRate(this.requestsPollTask, 200L, 30 * 1000L);
        FileLogger.writeLog("[ConsoleService::startTimers] - Requests timer was started successfully");

        // start pubnub
        startPubnub();
    }

    /**
     * Builds a new client from the subscribe key, origin host and channel held in
     * Console.loginData, then subscribes. The final local client lets the listener check whether
     * it still owns pubNubClient. An exception during setup is only logged, and no retry is
     * scheduled for it.
     */
    private void startPubnub() {
        FileLogger.writeLog("[ConsoleService] startPubnub");
        try {
            final PubnubSubscriber client = new PubnubSubscriber(this.getApplicationContext());
            pubNubClient = client;
            pubNubClient.setSubscribeKey(Console.loginData.getString("msg_subscription_key", ""));
            pubNubClient.setOrigin(Console.loginData.getString("pubnubhost", ""));
            pubNubClient.addChannel(new PubnubChannel(Console.loginData.getString("channel", "")));

            pubNubClient.setListener(new PubnubListener() {

                private void restartPubnub() {
                    // Only while this client is still the service's: stopTimers and a newer start
                    // drop it, and a stopped service stays stopped.
                    if (pubNubClient != client) return;
                    client.unsubscribeAll();
                    client.disconnect();
                    ConsoleService.this.startPubnub();
                }

                // Calls run() directly on the calling thread, outside the Timer, so the task runs
                // now without moving its timed schedule.
                private void runRequestsPoll() {
                    ConsoleService.this.requestsPollTask.run();
                }

                private void runKeepAlive() {
                    ConsoleService.this.keepAliveTask.run();
                }

                @Override
                public boolean handleMessages(JSONArray messages) {
                    try {
                        FileLogger.writeLog("[ConsoleService] startPubnub - onSuccess");

                        // Only arrays with more than one element are read, and only element 0 is
                        // parsed. Its escaped slashes are turned back into plain slashes before
                        // the cmd tag is looked up.
                        if (messages.length() > 1) {
                            String payloadString = messages.getString(0).replace("\\/", "/");
                            if (Permissions.hasTag(payloadString, "cmd")) {
                                String cmdValue = Permissions.getTagValue(payloadString, "cmd");
                                // A cmd value not listed below leaves the type at -1, so neither
                                // task runs.
                                int notification_type = -1;
                                switch (cmdValue) {
                                    case "0x0013":
                                        notification_type = 1;
                                        break;
                                    case "0x0001":
                                        notification_type = 0;
                                        break;
                                    case "0x0030":
                                        notification_type = 2;
                                        break;
                                    case "0x0016":
                                        notification_type = 3;
                                        break;
                                }

                                // Types 0-2 rerun the requests poll, type 3 reruns the keep-alive check
                                switch (notification_type) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        // The task starts on a new thread so that this listener
                                        // returns without waiting. It returns true in every case,
                                        // including after an exception.
                                        new Thread(() -> runRequestsPoll()).start();
                                        break;
                                    case 3:
                                        new Thread(() -> runKeepAlive()).start();
                                        break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        FileLogger.writeLog("[ConsoleService] startPubnub - Exception - " + ex.getLocalizedMessage());
                    }
                    return true;
                }

                @Override
                public void onFailure() {
                    FileLogger.writeLog("[ConsoleService] startPubnub - onFailure");
                    // Schedules restartPubnub 10 s later on a Handler bound to the calling
                    // thread's Looper. By then stopTimers or a newer start may have replaced the
                    // client, and the check in restartPubnub covers that.
                    new Handler().postDelayed(() -> restartPubnub(), 10*1000);
                }
            });

            pubNubClient.subscribe();
        } catch (Exception ex) {
            FileLogger.writeLog("[ConsoleService] startPubnub - Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Each part is null-checked and nulled after shutdown, so repeated calls, or a call before
     * startTimers, only log. Timer.cancel stops future runs but lets a run already in progress
     * finish. Clearing pubNubClient also makes a pending restart from the old client's failure
     * handler return without reconnecting.
     */
    public void stopTimers() {
        FileLogger.writeLog("[ConsoleService::onDestroy] - Stopping timers...");
        if(keepAliveTimer != null) {
            try {
                keepAliveTimer.cancel();
                keepAliveTimer = null;
                FileLogger.writeLog("[ConsoleService::onDestroy] - Keep Alive timer was stopped successfully");
            }
            catch (Exception e) {
                FileLogger.writeLog("[ConsoleService::onDestroy] - Error stopping keep alive timer: " + e.getMessage());
            }
        }
        if(requestsTimer != null) {
            try {
                requestsTimer.cancel();
                requestsTimer = null;
                FileLogger.writeLog("[ConsoleService::onDestroy] - Requests timer was stopped successfully");
            }
            catch (Exception e) {
                FileLogger.writeLog("[ConsoleService::onDestroy] - Error stopping Requests timer: " + e.getMessage());
            }
        }
        if(pubNubClient != null) {
            try {
                pubNubClient.unsubscribeAll();
                pubNubClient.disconnect();
                pubNubClient = null;
                FileLogger.writeLog("[ConsoleService::onDestroy] - Pubnub stopped successfully");
            }
            catch (Exception e) {
                FileLogger.writeLog("[ConsoleService::onDestroy] - Error stopping Pubnub: " + e.getMessage());
            }
        }
    }

    /**
     * Replaces the keep-alive schedule with one whose first delay and period both equal
     * interval_ms; for example, 5000 runs the task 5 s, 10 s and 15 s after the call. It does
     * nothing once stopTimers has cleared the timer, and if the task is already null the timer is
     * cancelled without replacement. interval_ms must be positive, or scheduleAtFixedRate throws.
     */
    public void rescheduleKeepAlive(int interval_ms) {
        if(keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
            TimerTask currentTask = keepAliveTask;
            if (currentTask != null) {
                currentTask.cancel();
                keepAliveTask = null;
                this.keepAliveTask = new KeepAliveTimerTaskService();
                this.keepAliveTask.setService(this);
                this.keepAliveTimer = new Timer();
                this.keepAliveTimer.scheduleAtFixedRate(this.keepAliveTask, interval_ms, interval_ms);
            }
        }
    }

    /**
     * Returning null means no client can bind; the service runs only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLogger.writeLog("[ConsoleService::onDestroy] - onDestroy called...");
        // Without this, the Timer threads and the Pubnub subscription would keep running after the
        // service is gone.
        stopTimers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FileLogger.writeLog("[ConsoleService::onStartCommand] - Started Console Service...");
        loadLoginData(intent);
        applyNotificationSettings();
        // Timers start before the foreground notification is posted. A later start command (a
        // sticky restart, another start from the app) first stops the timers and the Pubnub client
        // of the earlier one.
        stopTimers();
        startTimers();
        // SINGLE_TOP reuses the Console activity when it is already on top instead of stacking
        // another one.
        Intent resumeIntent = new Intent(this.getApplicationContext(), Console.class);
        resumeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        showNotification(this.getString(R.string.run_background), ConsoleService.PENDING_NOTIFICATION_ID, resumeIntent, false, true);

        // START_STICKY lets the system recreate the service after killing it and call
        // onStartCommand again, possibly with a null intent, in which case the credentials fall
        // back to empty strings.
        return Service.START_STICKY;
    }
}
