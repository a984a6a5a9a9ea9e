/*
 * Builds the settings screen on the "settingsPreferences" store and keeps its widgets and fields
 * in step with that store. Each resume loads the stored values into fields, and creates any
 * missing key from its field default. It then builds the shared change listener and pushes the
 * values and listener into the widgets. Widget changes are written back through two save helpers
 * that update only keys that already exist. The fragment also manages fingerprint login and the
 * deletion of saved fingerprints, turns authentication on or off through a camera-permission and
 * activity-result round trip, and changes the password through a validated dialog and an HTTP
 * post. setConsole must run before the first resume, because almost every step uses console as its
 * Context.
 */
package org.britedor.mspa.console.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.QRCodeReader;
import org.britedor.mspa.console.TakeControlAuthenticator;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.ConsoleUtils;
import org.britedor.mspa.console.utils.TakeControlAuthHelper;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;

import sw.viewer.adapters.OnIndexSelectedListener;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.fragments.passportal.FingerprintDialogFragment;
import sw.viewer.utils.UrlOpener;
import sw.viewer.utils.xml.RetcodeResponse;

/**
 * The screen's state lives in three places: the fields below, the "settingsPreferences" store, and
 * the widgets inflated from R.xml.preferences. load copies store to fields, apply copies fields to
 * widgets, and the change listener copies widgets to the store.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * These are key names inside "settingsPreferences", not widget keys. For example, the wifi
     * checkbox has the widget key "alwaysOn" but is stored under wifiAlwaysOnKey, so both sets of
     * names must stay paired in the listener and in apply. The fields are static and not final, so
     * any code can reassign them.
     */
    public static String     defaultActiveTabKey = "defaultActiveTab";
    public static String     rdIsActiveKey       = "rd_is_active";
    public static String     siIsActiveKey       = "si_is_active";
    public static String     clIsActiveKey       = "cl_is_active";
    public static String     ftpIsActiveKey      = "ftp_is_active";
    public static String     rrIsActiveKey       = "rr_is_active";
    public static String     fingerprintKey      = "fingerprint";
    public static String     deleteAllFingerprintsKey = "delete_all_fingerprints";
    public static String     wifiAlwaysOnKey     = "wifiAlwaysOn";
    public static String     permanentConnectionKey = "permanentConnection";
    public static String     soundKey            = "sound";
    public static String     vibrationKey        = "vibration";
    public static String     lightNotifyKey      = "lightNotify";

    /**
     * Boxed Booleans that the constructor starts non-null. applyValuesToPreferences unboxes them
     * in setChecked, so setting one to null would throw there; that throw is caught and logged per
     * widget.
     */
    private Boolean          wifiAlwaysOn;


    private Boolean          permanentConnection;
    private Boolean          sound;
    private Boolean          vibration;
    private Boolean          lightNotify;
    /**
     * One-based tab number. The ListPreference index is defaultTab - 1, so a stored value of 1
     * selects index 0.
     */
    private int              defaultTab;
    /**
     * The five tab-active flags exist only in memory. loadSettingsFromPreferences never reads or
     * creates their keys, so they start false on each new fragment and change only inside the
     * listener branches.
     */
    private boolean          rdIsActive;
    private boolean          siIsActive;
    private boolean          clIsActive;
    private boolean          ftpIsActive;
    private boolean          rrIsActive;

    /**
     * The owning activity, injected by setConsole. It serves as Context for every
     * SharedPreferences call, dialog, snackbar and system service here.
     */
    private Console          console;
    /**
     * Kept so the listener can reset the selected index after it saves a new default tab.
     */
    private ListPreference   defaultTabPreference;
    /**
     * Cached because findPreference cannot find a preference once it has been removed from its
     * category. Holding the object lets applyValuesToPreferences add it back when stored
     * fingerprints appear again.
     */
    private Preference       deleteFingerprintsPreference;
    /**
     * Built in setUpPreferenceListeners and attached to widgets in applyValuesToPreferences. It
     * must exist before apply runs, or the widgets get a null listener.
     */
    private Preference.OnPreferenceChangeListener changeListener;

    /**
     * These defaults are what loadSettingsFromPreferences writes into the store the first time a
     * key is missing. They are also what the screen shows if console is null.
     */
    public SettingsFragment() {
        this.wifiAlwaysOn = false;
        this.permanentConnection = true;
        this.sound = true;
        this.vibration = true;
        this.lightNotify = true;
        this.defaultTab = 1;
        this.rdIsActive = false;
        this.siIsActive = false;
        this.clIsActive = false;
        this.ftpIsActive = false;
        this.rrIsActive = false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Every findPreference key used later ("alwaysOn", "password", "defaultTab",
        // "authentication", ...) has to be defined in this XML.
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * This answers the camera request that the authentication listener makes with code 1.
     * requestCode is not checked, so any grant opens the QR reader, whose result comes back to
     * onActivityResult as request 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request that was cancelled gives an empty grantResults array, and it is treated the
        // same as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(console, QRCodeReader.class);
            // SINGLE_TOP reuses a QR reader that is already on top instead of stacking a second
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 1);
        } else {
            FileLogger.writeLog("[Settings] - onRequestPermissionsResult - User decline camera access");
        }
    }

    /**
     * The order matters. load fills the fields, setUp creates changeListener, and apply then binds
     * both to the widgets. Putting apply before setUp would attach a null listener on the first
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSettingsFromPreferences();
        setUpPreferenceListeners();
        applyValuesToPreferences();
        // A null divider removes the separator lines between preference rows.
        setDivider(null);
    }

    /**
     * Each widget sits in its own try block, so a failure on one widget is logged and does not
     * stop the others from being set.
     */
    private void applyValuesToPreferences() {
        try {
            // The widget key is "alwaysOn", while the stored value was read under wifiAlwaysOnKey.
            CheckBoxPreference wifiPreference = findPreference("alwaysOn");
            if (wifiPreference != null) {
                wifiPreference.setChecked(wifiAlwaysOn);
                wifiPreference.setOnPreferenceChangeListener(changeListener);
            }
        } catch (Exception ex) {
            FileLogger.writeLog("[Settings::ApplyValuesToPreferences] - Error Loading wifi key preference: " + ex.getMessage());
        }

        try {
            CheckBoxPreference permanentConnectionPreference = findPreference("permanentConnection");
            if (permanentConnectionPreference != null) {
                permanentConnectionPreference.setChecked(permanentConnection);
                permanentConnectionPreference.setOnPreferenceChangeListener(changeListener);
            }
        } catch (Exception ex) {
            FileLogger.writeLog("[Settings::ApplyValuesToPreferences] - Error Loading wifi key preference: " + ex.getMessage());
        }

        try {
            CheckBoxPreference soundPreference = findPreference("sound");
            if (soundPreference != null) {
                soundPreference.setChecked(sound);
                soundPreference.setOnPreferenceChangeListener(changeListener);
            }
        } catch (Exception ex) {
            FileLogger.writeLog("[Settings::ApplyValuesToPreferences] - Error Loading sound key preference: " + ex.getMessage());
        }

        try {
            CheckBoxPreference vibrationPreference = findPreference("vibration");
            if (vibrationPreference != null) {
                vibrationPreference.setChecked(vibration);
                vibrationPreference.setOnPreferenceChangeListener(changeListener);
            }
        } catch (Exception ex) {
            FileLogger.writeLog("[Settings::ApplyValuesToPreferences] - Error Loading vibration key preference: " + ex.getMessage());
        }

        try {
            // The notification light widget uses the key "light"; its value is stored under
            // lightNotifyKey.
            CheckBoxPreference lightNotifyPreference = findPreference("light");
            if (lightNotifyPreference != null) {
                lightNotifyPreference.setChecked(lightNotify);
                lightNotifyPreference.setOnPreferenceChangeListener(changeListener);
            }
        } catch (Exception ex) {
            FileLogger.writeLog("[Settings::ApplyValuesToPreferences] - Error Loading wifi key preference: " + ex.getMessage());
        }

        try {
            // The fingerprint rows stay visible only when all of these hold: API 23 or later, the
            // fingerprint permission is granted, the manager is non-null, and hardware is
            // detected. In every other branch both the fingerprint checkbox and the delete entry
            // are removed from the "password" category.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FingerprintManager is available only from API 23, which is why this lookup sits
                // behind the SDK check.
                FingerprintManager fingerprintManager = console.getSystemService(FingerprintManager.class);
                if (ContextCompat.checkSelfPermission(console, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    // Hide the preference
                    CheckBoxPreference fingerprintPreference = findPreference(fingerprintKey);
                    ((PreferenceCategory) findPreference("password")).removePreference(fingerprintPreference);
                    Preference preference = findPreference(deleteAllFingerprintsKey);
                    ((PreferenceCategory) findPreference("password")).removePreference(preference);
                } else {
                    if (fingerprintManager != null) {
                        if (fingerprintManager.isHardwareDetected()) {
                            CheckBoxPreference fingerprintPreference = findPreference(fingerprintKey);

                            // Cached on the first pass, while the entry is still in the tree.
                            // Later passes may run after it has been removed, when findPreference
                            // would return null.
                            if (deleteFingerprintsPreference == null)
                                deleteFingerprintsPreference = findPreference(deleteAllFingerprintsKey);

                            if (fingerprintPreference != null) {
                                // The summary shows the stored username. Checked state comes from
                                // the int "fingerprint"+username in "loginCredentials": for user
                                // "user1" the key is "fingerprintuser1". Only a value of 1 checks
                                // the box; an absent key reads as 2 and leaves it unchecked.
                                fingerprintPreference.setSummary(console.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", ""));
                                fingerprintPreference.setChecked(console.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getInt(
                                        "fingerprint" + console.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", ""), 2) == 1);
                                fingerprintPreference.setOnPreferenceChangeListener(changeListener);
                            }

                            if (deleteFingerprintsPreference != null) {
                                //Put the number of fingerprints that are available to delete
                                int length = 0;
                                // Counts keys in both the "fingerprint" and "fingerprint_os"
                                // stores that contain the username as a substring. For example,
                                // two matches in the first and one in the second give a summary
                                // built from 3. An empty username matches every key, because
                                // contains("") is always true.
                                SharedPreferences prefs = console.getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
                                Map<String, ?> allPrefs = prefs.getAll();
                                String username = console.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "");

                                for (String key : allPrefs.keySet()) {
                                    if (key.contains(username)) {
                                        length++;
                                    }
                                }
                                prefs = console.getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE);
                                allPrefs = prefs.getAll();
                                for (String key : allPrefs.keySet()) {
                                    if (key.contains(username)) {
                                        length++;
                                    }
                                }

                                // The delete entry is shown with the count only when at least one
                                // matching key exists; otherwise it is taken out of the category.
                                if (length > 0) {
                                    deleteFingerprintsPreference.setSummary(console.getString(R.string.fingerprint_delete, length));
                                    deleteFingerprintsPreference.setOnPreferenceChangeListener(changeListener);
                                    deleteFingerprintsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                                        @Override
                                        public boolean onPreferenceClick(Preference pref) {
                                            showDeleteFingerprintsDialog();
                                            return true;
                                        }
                                    });
                                    // A removed preference is not found by findPreference, so it
                                    // is added back only in that case. This keeps the entry from
                                    // being added twice on repeated resumes.
                                    if (findPreference(deleteAllFingerprintsKey) == null)
                                        ((PreferenceCategory) findPreference("password")).addPreference(deleteFingerprintsPreference);
                                } else {
                                    ((PreferenceCategory) findPreference("password")).removePreference(deleteFingerprintsPreference);
                                }
                            }
                        } else {
                            // Hardware is missing, so both fingerprint rows are removed.
                            CheckBoxPreference fingerprintPreference = findPreference(fingerprintKey);
                            ((PreferenceCategory) findPreference("password")).removePreference(fingerprintPreference);
                            Preference preference = findPreference(deleteAllFingerprintsKey);
                            ((PreferenceCategory) findPreference("password")).removePreference(preference);
                        }
                    } else {
                        // No FingerprintManager was returned, so both rows are removed.
                        CheckBoxPreference fingerprintPreference = findPreference(fingerprintKey);
                        ((PreferenceCategory) findPreference("password")).removePreference(fingerprintPreference);
                        Preference preference = findPreference(deleteAllFingerprintsKey);
                        ((PreferenceCategory) findPreference("password")).removePreference(preference);
                    }
                }
            } else {
                // Below API 23 fingerprint login is not offered, so both rows are removed.
                CheckBoxPreference fingerprintPreference = findPreference(fingerprintKey);
                ((PreferenceCategory) findPreference("password")).removePreference(fingerprintPreference);
                Preference preference = findPreference(deleteAllFingerprintsKey);
                ((PreferenceCategory) findPreference("password")).removePreference(preference);
            }
        } catch (Exception ex) {
            // Catches failures such as a missing "password" category or a failed cast. The
            // default-tab block below still runs.
            FileLogger.writeLog("[Settings::ApplyValuesToPreferences] - Error Loading fingerprint key preference: " + ex.getMessage());
        }

        try {
            defaultTabPreference = findPreference("defaultTab");
            if (defaultTabPreference != null) {
                // The stored one-based tab becomes a zero-based index, so 3 becomes 2. A value of
                // 0, or one past the entry count, makes setValueIndex throw, and the catch logs
                // it.
                defaultTabPreference.setValueIndex(this.defaultTab - 1);
                defaultTabPreference.setOnPreferenceChangeListener(changeListener);
            }
        } catch (Exception ex) {
            FileLogger.writeLog("[Settings::ApplyValuesToPreferences] - Error Loading wifi key preference: " + ex.getMessage());
        }
    }

    /**
     * Both findPreference results here are used without a null check, so the XML must define
     * "change_password" and "authentication".
     */
    private void setUpPreferenceListeners() {
        Preference changePassword = findPreference("change_password");
        changePassword.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // An empty "changepasswdurl" in the login data means the change happens in the app
                // dialog. A non-empty one is opened with ACTION_VIEW, leaving the change to
                // whatever app handles that URL.
                if (Console.loginData.getString("changepasswdurl", "").isEmpty()) {
                    // The dialog needs both the username and the stored password hash, because it
                    // checks the current password against that hash. If either is empty, a red
                    // error snackbar is shown instead.
                    if (!Console.loginCredentials.getString("username", "").isEmpty() && !Console.loginCredentials.getString("md5password", "").isEmpty()) {
                        showChangePasswordDialog(Console.loginCredentials.getString("username", ""),
                                Console.loginCredentials.getString("md5password", ""));
                    } else {
                        Snackbar snackbar = Snackbar.make(console.findViewById(android.R.id.content),
                                R.string.an_error_ocurred_while_changing_password, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                        snackbar.show();
                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Console.loginData.getString("changepasswdurl","")));
                    startActivity(i);
                }
                return true;
            }
        });

        // Turning authentication on asks for the camera (onRequestPermissionsResult then opens the
        // QR code reader, request 1); turning it off asks for the device credential first (request
        // 2). The checkbox follows the outcome in onActivityResult.
        findPreference("authentication").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if ((Boolean) newValue) {
                    // Code 1 is the same request code the QR reader activity is later started
                    // with.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    startActivityForResult(new Intent(console, TakeControlAuthenticator.class), 2);
                }
                // Returning false leaves the checkbox unchanged for now; onActivityResult sets it
                // once the outcome is known.
                return false;
            }
        });

        // Dispatches on the widget key. Returning true lets the widget keep newValue, and
        // returning false rejects it. Keys with no branch reach the final return false.
        changeListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (preference.getKey().equals("alwaysOn")) {
                    Boolean wifiSelected = (Boolean) newValue;
                    FileLogger.writeLog("[Settings::onPreferenceChange] - Wifi value has changed: " + wifiSelected);
                    // The store keeps this only if the key already exists there, which
                    // loadSettingsFromPreferences makes sure of on resume.
                    saveBooleanToPreferences(wifiAlwaysOnKey, wifiSelected);
                    return true;
                } else if (preference.getKey().equals("permanentConnection")) {
                    Boolean permanentConnectionSelected = (Boolean) newValue;
                    FileLogger.writeLog("[Settings::onPreferenceChange] - Connection value has changed: " + permanentConnectionSelected);

                    saveBooleanToPreferences(permanentConnectionKey, permanentConnectionSelected);
                    // Besides saving the setting, this starts or stops the connection right away
                    // through console.startPubnub or console.stopPubnub.
                    if (permanentConnectionSelected) {
                        console.startPubnub();
                    } else {
                        console.stopPubnub();
                    }
                    return true;
                } else if (preference.getKey().equals("sound")) {
                    Boolean soundSelected = (Boolean) newValue;
                    FileLogger.writeLog("[Settings::onPreferenceChange] - Sound value has changed: " + soundSelected);
                    saveBooleanToPreferences(SettingsFragment.soundKey, soundSelected);
                    return true;
                } else if (preference.getKey().equals("vibration")) {
                    Boolean vibrationSelected = (Boolean) newValue;
                    FileLogger.writeLog("[Settings::onPreferenceChange] - Vibration value has changed: " + vibrationSelected);
                    saveBooleanToPreferences(SettingsFragment.vibrationKey, vibrationSelected);
                    return true;
                } else if (preference.getKey().equals("light")) {
                    Boolean lightSelected = (Boolean) newValue;
                    FileLogger.writeLog("[Settings::onPreferenceChange] - Light value has changed: " + lightSelected);
                    saveBooleanToPreferences(SettingsFragment.lightNotifyKey, lightSelected);
                    return true;
                } else if (preference.getKey().equals("fingerprint")) {
                    try {
                        Boolean fingerprintSelected = (Boolean) newValue;
                        FileLogger.writeLog("[Settings::onPreferenceChange] - Fingerprint value has changed: " + fingerprintSelected);
                        // Read once and captured, so every store write in the dialog callback uses
                        // the same "fingerprint"+username key.
                        final String username = console.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "");
                        if (fingerprintSelected) {
                            // A one-element array so the anonymous listener can change a value
                            // that Java requires to be effectively final.
                            final boolean[] somethingSelected = {false};
                            FingerprintDialogFragment fingerprintDialog = new FingerprintDialogFragment();
                            fingerprintDialog.setActivity(console);
                            // Enroll mode opens the dialog to register a fingerprint rather than
                            // only verify one.
                            fingerprintDialog.setEnrollMode(true);
                            fingerprintDialog.setEnrollTexts(console.getString(R.string.fingerprint_login_ask), console.getString(R.string.fingerprint_add));
                            fingerprintDialog.setCheckTexts(console.getString(R.string.fingerprint_login_ask), console.getString(R.string.fingerprint_check));
                            fingerprintDialog.setOnIndexSelectedListener(new OnIndexSelectedListener() {
                                @Override
                                public void onIndexSelected(int index) {
                                    // Index 1 stores 1, marks the setting selected and closes the
                                    // dialog. Indexes 0 and 2 store 0 and leave the dialog open.
                                    // Any other index changes nothing, but the flag is still saved
                                    // and the screen refreshed below.
                                    switch (index) {
                                        case 0:
                                            console.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).edit().putInt("fingerprint" + username, 0).apply();
                                            somethingSelected[0] = false;
                                            break;
                                        case 1:
                                            console.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).edit().putInt("fingerprint" + username, 1).apply();
                                            somethingSelected[0] = true;
                                            fingerprintDialog.dismiss();
                                            break;
                                        case 2:
                                            console.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).edit().putInt("fingerprint" + username, 0).apply();
                                            somethingSelected[0] = false;
                                            break;
                                        default:
                                            break;
                                    }
                                    // Saves the flag, then reloads and reapplies. apply rereads
                                    // the "fingerprint"+username int, so the checkbox matches what
                                    // was stored.
                                    saveBooleanToPreferences(SettingsFragment.fingerprintKey, somethingSelected[0]);
                                    loadSettingsFromPreferences();
                                    applyValuesToPreferences();
                                }
                            });
                            fingerprintDialog.show(console.getSupportFragmentManager(), "FingerprintAuthenticationDialogFragment");
                            // The checkbox is not set here; it becomes checked only through the
                            // callback above, after the int is 1.
                            return false;
                        } else {
                            // Unchecking needs no dialog. It stores 0 and lets the widget turn
                            // off.
                            console.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).edit().putInt("fingerprint" + username, 0).apply();
                            saveBooleanToPreferences(SettingsFragment.fingerprintKey, false);
                            return true;
                        }
                    } catch (Exception ex) {
                        // Any exception, including a failed cast of newValue, rejects the change
                        // without logging it.
                        return false;
                    }
                } else if (preference.getKey().equals("defaultTab")) {
                    // ListPreference values arrive as strings, so the entry values must be numeric
                    // and one-based. "2" is saved as 2 and selects index 1.
                    int activeTab = Integer.parseInt((String) newValue);
                    FileLogger.writeLog("[Settings::onPreferenceChange] - Default tab value has changed: " + activeTab);
                    saveIntToPreferences(SettingsFragment.defaultActiveTabKey, activeTab);
                    // This branch has no return of its own and reaches the final return false. The
                    // widget therefore does not apply newValue; the index set here is what it
                    // shows.
                    defaultTabPreference.setValueIndex(activeTab - 1);
                } else if (preference.getKey().equals(SettingsFragment.rdIsActiveKey)) {
                    // Turning this tab on clears the other four flags in memory, and then all five
                    // are written. Turning it off writes false for this key and the other four as
                    // they stand in memory.
                    boolean rdActive = (Boolean) newValue;
                    FileLogger.writeLog("[Settings::onPreferenceChange] - Remote Desktop tab value has changed: " + rdActive);
                    if (rdActive) {
                        siIsActive = false;
                        clIsActive = false;
                        ftpIsActive = false;
                        rrIsActive = false;
                    }

                    // saveBooleanToPreferences skips keys that do not exist yet.
                    // loadSettingsFromPreferences does not create these five, so the writes land
                    // only if the keys were created elsewhere.
                    saveBooleanToPreferences(SettingsFragment.rdIsActiveKey, rdActive);
                    saveBooleanToPreferences(SettingsFragment.siIsActiveKey, siIsActive);
                    saveBooleanToPreferences(SettingsFragment.clIsActiveKey, clIsActive);
                    saveBooleanToPreferences(SettingsFragment.ftpIsActiveKey, ftpIsActive);
                    saveBooleanToPreferences(SettingsFragment.rrIsActiveKey, rrIsActive);

                    // Refreshes the widgets after the flags change.
                    applyValuesToPreferences();
                    return true;
                } else if (preference.getKey().equals(SettingsFragment.siIsActiveKey)) {
                    // Same handling as the previous branch, with this key as the one turned on.
                    boolean siActive = (Boolean) newValue;
                    FileLogger.writeLog("[Settings::onPreferenceChange] - System Info tab value has changed: " + siActive);
                    if (siActive) {
                        rdIsActive = false;
                        clIsActive = false;
                        ftpIsActive = false;
                        rrIsActive = false;
                    }

                    saveBooleanToPreferences(SettingsFragment.siIsActiveKey, siActive);
                    saveBooleanToPreferences(SettingsFragment.rdIsActiveKey, rdIsActive);
                    saveBooleanToPreferences(SettingsFragment.clIsActiveKey, clIsActive);
                    saveBooleanToPreferences(SettingsFragment.ftpIsActiveKey, ftpIsActive);
                    saveBooleanToPreferences(SettingsFragment.rrIsActiveKey, rrIsActive);

                    applyValuesToPreferences();
                    return true;
                } else if (preference.getKey().equals(SettingsFragment.clIsActiveKey)) {
                    // The new value goes to clIsActiveKey straight from clActive; the others come
                    // from the fields.
                    boolean clActive = (Boolean) newValue;
                    FileLogger.writeLog("[Settings::onPreferenceChange] - Command Line tab value has changed: " + clActive);
                    if (clActive) {
                        rdIsActive = false;
                        siIsActive = false;
                        ftpIsActive = false;
                        rrIsActive = false;
                    }

                    saveBooleanToPreferences(SettingsFragment.siIsActiveKey, siIsActive);
                    saveBooleanToPreferences(SettingsFragment.rdIsActiveKey, rdIsActive);
                    saveBooleanToPreferences(SettingsFragment.clIsActiveKey, clActive);
                    saveBooleanToPreferences(SettingsFragment.ftpIsActiveKey, ftpIsActive);
                    saveBooleanToPreferences(SettingsFragment.rrIsActiveKey, rrIsActive);

                    applyValuesToPreferences();
                    return true;
                } else if (preference.getKey().equals(SettingsFragment.ftpIsActiveKey)) {
                    // Turning this on clears the rd, si, cl and rr flags before all five are
                    // written.
                    boolean ftpActive = (Boolean) newValue;
                    FileLogger.writeLog("[Settings::onPreferenceChange] - File Transfer tab value has changed: " + ftpActive);
                    if (ftpActive) {
                        rdIsActive = false;
                        siIsActive = false;
                        clIsActive = false;
                        rrIsActive = false;
                    }

                    saveBooleanToPreferences(SettingsFragment.siIsActiveKey, siIsActive);
                    saveBooleanToPreferences(SettingsFragment.rdIsActiveKey, rdIsActive);
                    saveBooleanToPreferences(SettingsFragment.clIsActiveKey, clIsActive);
                    saveBooleanToPreferences(SettingsFragment.ftpIsActiveKey, ftpActive);
                    saveBooleanToPreferences(SettingsFragment.rrIsActiveKey, rrIsActive);

                    applyValuesToPreferences();
                    return true;
                } else if (preference.getKey().equals(SettingsFragment.rrIsActiveKey)) {
                    // The value stored for rrIsActiveKey comes from rrActive, not from the field
                    // cleared in the block below.
                    boolean rrActive = (Boolean) newValue;
                    FileLogger.writeLog("[Settings::onPreferenceChange] - Remote registry tab value has changed: " + rrActive);
                    if (rrActive) {
                        rdIsActive = false;
                        siIsActive = false;
                        clIsActive = false;
                        rrIsActive = false;
                    }

                    saveBooleanToPreferences(SettingsFragment.siIsActiveKey, siIsActive);
                    saveBooleanToPreferences(SettingsFragment.rdIsActiveKey, rdIsActive);
                    saveBooleanToPreferences(SettingsFragment.clIsActiveKey, clIsActive);
                    saveBooleanToPreferences(SettingsFragment.ftpIsActiveKey, ftpIsActive);
                    saveBooleanToPreferences(SettingsFragment.rrIsActiveKey, rrActive);

                    applyValuesToPreferences();
                    return true;
                }

                return false;
            }
        };
    }

    /**
     * For each of six keys, the stored value is read if present. Otherwise the field default is
     * written, so the save helpers find the key later. With a null console the fields keep their
     * constructor defaults.
     */
    private void loadSettingsFromPreferences() {
        if (console != null) {
            try {
                SharedPreferences settingsPrefs = console.getSharedPreferences("settingsPreferences", Context.MODE_PRIVATE);

                if (settingsPrefs.contains(wifiAlwaysOnKey)) {
                    // The getBoolean default is never used, because contains was checked first.
                    this.wifiAlwaysOn = settingsPrefs.getBoolean(wifiAlwaysOnKey, false);
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Wifi always on setting was loaded: " + wifiAlwaysOn);
                } else {
                    settingsPrefs.edit().putBoolean(wifiAlwaysOnKey, wifiAlwaysOn).apply();
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Wifi always on setting doesn't exist...Creating on preferences with default: " + wifiAlwaysOn);
                }

                if (settingsPrefs.contains(permanentConnectionKey)) {
                    this.permanentConnection = settingsPrefs.getBoolean(permanentConnectionKey, true);
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Permanent connection setting was loaded: " + permanentConnection);
                } else {
                    settingsPrefs.edit().putBoolean(permanentConnectionKey, permanentConnection).apply();
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Permanent connection setting doesn't exist...Creating on preferences with default: " + permanentConnection);
                }

                if (settingsPrefs.contains(soundKey)) {
                    // Unlike the field default of true, false is passed here, but it cannot apply
                    // once contains has passed.
                    this.sound = settingsPrefs.getBoolean(soundKey, false);
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Sound setting was loaded: " + sound);
                } else {
                    settingsPrefs.edit().putBoolean(soundKey, sound).apply();
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Sound setting doesn't exist...Creating on preferences with default: " + sound);
                }

                if (settingsPrefs.contains(vibrationKey)) {
                    this.vibration = settingsPrefs.getBoolean(vibrationKey, false);
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Vibration setting was loaded: " + vibration);
                } else {
                    settingsPrefs.edit().putBoolean(vibrationKey, vibration).apply();
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Vibration setting doesn't exist...Creating on preferences with default: " + vibration);
                }

                if (settingsPrefs.contains(lightNotifyKey)) {
                    this.lightNotify = settingsPrefs.getBoolean(lightNotifyKey, false);
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Notification Light setting was loaded: " + lightNotify);
                } else {
                    settingsPrefs.edit().putBoolean(lightNotifyKey, lightNotify).apply();
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Notification Light setting doesn't exist...Creating on preferences with default: " + lightNotify);
                }

                // The tab is stored as an int and read back one-based.
                if (settingsPrefs.contains(defaultActiveTabKey)) {
                    this.defaultTab = settingsPrefs.getInt(defaultActiveTabKey, 1);
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Default tab setting was loaded: " + defaultTab);
                } else {
                    settingsPrefs.edit().putInt(defaultActiveTabKey, this.defaultTab).apply();
                    FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Default tab setting doesn't exist...Creating on preferences with default: " + defaultTab);
                }
            } catch (Exception ex) {
                // A key stored with a different type, for example, throws ClassCastException here.
                // The keys after it are then skipped and keep their field values.
                FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Error getting preferences: " + ex.getMessage());
            }
        } else {
            FileLogger.writeLog("[Settings::loadSettingsFromPreferences] - Error, context is null!");
        }
    }

    /**
     * Updates a key only if it already exists; a missing key is logged, not created. apply writes
     * asynchronously, and a null console skips the write without logging.
     */
    private void saveIntToPreferences(String key, int value) {
        if (console != null) {
            try {
                SharedPreferences settingsPrefs = console.getSharedPreferences("settingsPreferences", Context.MODE_PRIVATE);
                if (settingsPrefs.contains(key)) {
                    settingsPrefs.edit().putInt(key, value).apply();
                    FileLogger.writeLog("[Settings::saveNewValueOnPreferences1] - Value for key: " + key + " saved successfully");
                } else {
                    FileLogger.writeLog("[Settings::saveNewValueOnPreferences1] - Key: " + key + " not found!");
                }
            } catch (Exception ex) {
                FileLogger.writeLog("[Settings::saveNewValueOnPreferences1] - Error saving key: " + key + " with error message: " + ex.getMessage());
            }
        }
    }

    /**
     * Same rule as saveIntToPreferences, plus a null value is logged and not stored.
     */
    private void saveBooleanToPreferences(String key, Boolean value) {
        if (console != null) {
            try {
                SharedPreferences settingsPrefs = console.getSharedPreferences("settingsPreferences", Context.MODE_PRIVATE);
                if (settingsPrefs.contains(key)) {
                    if (value != null) {
                        settingsPrefs.edit().putBoolean(key, value).apply();
                        FileLogger.writeLog("[Settings::saveNewValueOnPreferences] - Value for key: " + key + " saved successfully");
                    } else {
                        FileLogger.writeLog("[Settings::saveNewValueOnPreferences] - Error saving key: " + key + " on preferences...Value is null!");
                    }
                } else {
                    FileLogger.writeLog("[Settings::saveNewValueOnPreferences] - Key: " + key + " not found!");
                }
            } catch (Exception ex) {
                FileLogger.writeLog("[Settings::saveNewValueOnPreferences] - Error saving key: " + key + " with error message: " + ex.getMessage());
            }
        }
    }

    /**
     * Request 1 is the QR reader started after camera permission, and request 2 is the
     * authenticator started when authentication is switched off. Other codes only fall through to
     * the reload at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FileLogger.writeLog("[Settings] - onActivityResult - Request: " + requestCode + " Result: " + resultCode);
        // Fetched on every result and dereferenced in both branches, so a missing "authentication"
        // widget would throw for requests 1 and 2.
        CheckBoxPreference authentication = findPreference("authentication");
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content),
                        "Take Control Authentication Enabled", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Green));
                snackbar.show();
            } else {
                Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content),
                        "Take Control Authentication failed to enable", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                snackbar.show();
            }
            // Authentication counts as enabled only on RESULT_OK; any other result unchecks the
            // box.
            authentication.setChecked(resultCode == Activity.RESULT_OK);
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // After the user confirms, the current user is deleted from the helper's database.
                // The box stays checked if deleteUser returns false, and a cancelled confirmation
                // also leaves it checked.
                String username = console.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "");
                TakeControlAuthHelper takeControlAuthHelper = new TakeControlAuthHelper(console);
                SQLiteDatabase db = takeControlAuthHelper.getWritableDatabase();
                boolean result = takeControlAuthHelper.deleteUser(db, username);
                // The helper is closed right after the single delete.
                takeControlAuthHelper.close();
                authentication.setChecked(!result);
            } else {
                authentication.setChecked(true);
            }
        }

        // Runs for every request code, so the widgets pick up any settings changed while the other
        // activity was open.
        loadSettingsFromPreferences();
        applyValuesToPreferences();
    }

    /**
     * Builds the change-password dialog. The username field is prefilled, and md5password is the
     * stored hash that the current-password entry must match.
     */
    private void showChangePasswordDialog(final String username, final String md5password) {
        FileLogger.writeLog("[Settings] changePassowrd");
        AlertDialog.Builder builder = new AlertDialog.Builder(console);
        builder.setTitle(R.string.forgot_password);
        builder.setMessage(R.string.please_enter_the_email_adress_associated);
        final LinearLayout layout = (LinearLayout) console.getLayoutInflater().inflate(R.layout.change_password, null);
        final EditText etUsername = layout.findViewById(R.id.etUsername);
        final EditText etCurrentPassword = layout.findViewById(R.id.etCurrentPassword);
        final EditText etNewPassword = layout.findViewById(R.id.etNewPassword);
        final EditText etConfirmPassword = layout.findViewById(R.id.etConfirmPassword);
        etUsername.setText(username);
        etUsername.setSingleLine(true);
        etCurrentPassword.setText("");
        etCurrentPassword.setSingleLine(true);
        // The password input type masks the typed characters.
        etCurrentPassword.setInputType ( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
        etNewPassword.setText("");
        etNewPassword.setSingleLine(true);
        etNewPassword.setInputType ( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
        etConfirmPassword.setText("");
        etConfirmPassword.setSingleLine(true);
        etConfirmPassword.setImeOptions( EditorInfo.IME_ACTION_DONE );
        etConfirmPassword.setInputType ( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
        // The Done key on the last field hides the keyboard and moves focus to the layout, so no
        // field stays focused.
        etConfirmPassword.setOnEditorActionListener ( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction ( TextView v, int actionId, KeyEvent event ) {
                boolean handled = false;
                if ( actionId == EditorInfo.IME_ACTION_DONE ) {
                    InputMethodManager imm = (InputMethodManager)console.getSystemService ( Context.INPUT_METHOD_SERVICE );
                    imm.hideSoftInputFromWindow ( etConfirmPassword.getWindowToken ( ),0 );
                    etConfirmPassword.clearFocus();
                    layout.requestFocus();
                    handled = true;
                }
                return handled;
            }
        } );
        builder.setView(layout);
        // This default handler only dismisses. After show() it is replaced by the validating
        // listener below.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                InputMethodManager imm = (InputMethodManager)console.getSystemService ( Context.INPUT_METHOD_SERVICE );
                imm.hideSoftInputFromWindow ( etConfirmPassword.getWindowToken ( ),0 );
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        // The keyboard is forced visible whenever the dialog window has focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The positive button is re-bound so the dialog stays open while the input is invalid
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed before hashing and checking, so "Secret12 " and "Secret12"
                // are treated the same.
                String currPass = etCurrentPassword.getText().toString().trim();
                String newPass = etNewPassword.getText().toString().trim();
                String confirmPass = etConfirmPassword.getText().toString().trim();

                // Only hashes are compared with the stored value and sent to the server; the plain
                // text stays in this method.
                String currPassHash = ConsoleUtils.hashString(currPass);
                String newPassHash = ConsoleUtils.hashString(newPass);
                String confirmPassHash = ConsoleUtils.hashString(confirmPass);

                // Checks run in this order: current password, length, complexity, confirmation.
                // Each failure shows a red snackbar on the dialog and leaves it open.
                if(md5password.equals(currPassHash)) {

                    if(newPass.length() >= 8) {
                        // The pattern needs a lowercase letter, an uppercase letter, and one
                        // character that is not a letter, with at least 8 characters in all.
                        // "Abcdefg1" passes; "abcdefg1" fails for lack of an uppercase letter.
                        final String regex = "(?=.*?[a-z])(?=.*?[A-Z])(?=.*?[^a-zA-Z]).{8,}";
                        if(newPass.matches(regex) && ConsoleUtils.isValidInput(newPass)) {
                            // Equal hashes stand for equal trimmed entries. Only on a match is the
                            // dialog closed and the request sent.
                            if(newPassHash.equals(confirmPassHash)) {
                                dialog.dismiss();
                                changePassword(newPassHash);
                            } else {
                                Snackbar snackbar = Snackbar.make(dialog.getWindow().getDecorView(),
                                        R.string.change_password_worng_confirmation, Snackbar.LENGTH_LONG);
                                snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                                snackbar.show();
                            }
                        } else {
                            Snackbar snackbar = Snackbar.make(dialog.getWindow().getDecorView(),
                                    R.string.change_password_wrong_security_params, Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                            // The complexity message can run long, so up to 10 lines are allowed
                            // instead of the snackbar's default.
                            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                            textView.setMaxLines(10);
                            snackbar.show();
                        }

                    } else {
                        Snackbar snackbar = Snackbar.make(dialog.getWindow().getDecorView(),
                                R.string.change_password_8_chars, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                        snackbar.show();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(dialog.getWindow().getDecorView(),
                            R.string.change_password_wrong_current, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                    snackbar.show();
                }
            }
        });

        // Focus starts on the current password field, because the username is already filled in.
        etCurrentPassword.requestFocus();
    }

    /**
     * Posts the current credentials, the login key, client details, an action code and the new
     * password hash to the server URL for console.region. Only a successful retcode updates the
     * stored password.
     */
    private void changePassword(final String newPasswordHash) {
        String appVersion = "";
        try {
            // If the package lookup fails, the version is sent as an empty string.
            appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.writeLog("[MyPcs] Error get version name: " + e.getLocalizedMessage());
        }
        RequestParams params = new RequestParams();
        // The credentials come from the static Console.loginCredentials and Console.loginData, not
        // from the dialog fields.
        params.put("username", Console.loginCredentials.getString("username", ""));
        params.put("md5passwd", Console.loginCredentials.getString("md5password", ""));
        params.put("loginkey", Console.loginData.getString("loginkey", ""));
        params.put("version", "3.99.99");
        params.put("console_type", "android");
        params.put("console_version", appVersion);
        params.put("action", "0x00000090");
        params.put("new_password", newPasswordHash);

        HttpPoster helper = new HttpPoster(console);
        helper.post(TechwsUrls.getServerUrl(console.region), params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The XML body is parsed into a retcode. On success console.updatePassword stores
                // the new hash, so later logins and checks in this dialog use it.
                RetcodeResponse response = XmlResponseParser.parseRetcode(responseString);
                if (response.retcode.equals("0x00000001")) {
                    //Update md5password with the new one
                    console.updatePassword(newPasswordHash);
                    Snackbar snackbar = Snackbar.make(console.findViewById(android.R.id.content),
                            R.string.change_password_success, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Green));
                    snackbar.show();
                } else {
                    // Shows a dialog built from the server's customError. errorType "2" gives
                    // Yes/No buttons, each opening its own URL if one is set; any other type gives
                    // a single OK button with errorOkUrl. A null URL only closes the dialog.
                    if(response.retcode.equals("0x8FFFFFFD")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getResources().getString(R.string.error_));
                        builder.setMessage(response.customError.errorMsg);

                        if(response.customError.errorType.equals("2")) {
                            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    String errorUrl = response.customError.errorYesUrl;
                                    if (errorUrl != null) {
                                        // The URL is trimmed before it is opened.
                                        UrlOpener.openUrl(errorUrl.trim(), getActivity());
                                    }
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    String errorUrl = response.customError.errorNoUrl;
                                    if (errorUrl != null) {
                                        UrlOpener.openUrl(errorUrl.trim(), getActivity());
                                    }
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    String errorUrl = response.customError.errorOkUrl;
                                    if (errorUrl != null) {
                                        UrlOpener.openUrl(errorUrl.trim(), getActivity());
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                        builder.show();
                    } else if (response.retcode.equals("0x8FFFFFFE")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getResources().getString(R.string.error_));
                        builder.setMessage(response.customError.errorMsg);

                        if(response.customError.errorType.equals("2")) {
                            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    String errorUrl = response.customError.errorYesUrl;
                                    if (errorUrl != null) {
                                        UrlOpener.openUrl(errorUrl.trim(), getActivity());
                                    }
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    String errorUrl = response.customError.errorNoUrl;
                                    if (errorUrl != null) {
                                        UrlOpener.openUrl(errorUrl.trim(), getActivity());
                                    }
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    String errorUrl = response.customError.errorOkUrl;
                                    if (errorUrl != null) {
                                        UrlOpener.openUrl(errorUrl.trim(), getActivity());
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                        builder.show();
                    } else {
                        Snackbar snackbar = Snackbar.make(console.findViewById(android.R.id.content),
                                R.string.an_error_ocurred_while_changing_password, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                        snackbar.show();
                    }
                }
            }

            @Override
            public void setCharset(final String charset) {
                // The argument is ignored and the response is always decoded as ISO-8859-15.
                super.setCharset("ISO-8859-15");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable ex) {
                Snackbar snackbar = Snackbar.make(console.findViewById(android.R.id.content),
                        R.string.an_error_ocurred_while_changing_password, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                snackbar.show();
            }
        });
    }

    /**
     * Confirms and then deletes the user's saved fingerprint entries. The dialog cannot be
     * cancelled, so one of the two buttons must be chosen.
     */
    private void showDeleteFingerprintsDialog() {
        FileLogger.writeLog("[Settings] deleteAllFingerprints");
        AlertDialog.Builder builder = new AlertDialog.Builder(console);
        builder.setTitle(R.string.fingerprint_delete_title_popup);
        builder.setMessage(R.string.fingerprint_delete_popup);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Delete all fingerprints
                SharedPreferences prefs = console.getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
                // Keys are removed by the same username-substring match used for the count in
                // applyValuesToPreferences, so the count drops to zero afterwards. An empty
                // username matches and removes every key.
                Map<String, ?> allPrefs = prefs.getAll();
                String user = console.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getString("username", "");
                SharedPreferences.Editor editor = prefs.edit();
                for (String key : allPrefs.keySet()) {
                    if (key.contains(user)) {
                        editor.remove(key);
                    }
                }
                // The edits to the first store are committed before the second store is opened.
                editor.apply();
                prefs = console.getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE);
                allPrefs = prefs.getAll();
                editor = prefs.edit();
                for (String key : allPrefs.keySet()) {
                    if (key.contains(user)) {
                        editor.remove(key);
                    }
                }
                editor.apply();

                // With no matches left, apply removes the delete entry. The "fingerprint"+username
                // int in "loginCredentials" is not changed here.
                applyValuesToPreferences();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Must be called before onResume. Otherwise loading and saving only log or skip, and the
     * lookups in apply that use console fail inside their catch blocks.
     */
    public void setConsole(Console console) {
        this.console = console;
    }
}
