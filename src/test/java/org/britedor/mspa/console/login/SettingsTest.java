package org.britedor.mspa.console.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.RequestScreens;
import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.QRCodeReader;
import org.britedor.mspa.console.TakeControlAuthenticator;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.TakeControlAuthHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

import stubs.web.State;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String ALICE = "alice@northwind.example";

    private Console console;
    private SettingsFragment settings;

    private void open() {
        console = Flows.login(ALICE, "Alice#2024");
        openSettings();
    }

    /**
     * Needs console set by open() or by a test's own login.
     */
    private void openSettings() {
        RecyclerView menu = console.findViewById(R.id.rvMenu);
        // 6 is the menu position of Settings.
        menu.findViewHolderForAdapterPosition(6).itemView.performClick();
        // The fragment is swapped in asynchronously, so wait for it before the cast below.
        Flows.waitFor(() -> console.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof SettingsFragment);
        settings = (SettingsFragment) console.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private <T extends Preference> T pref(String key) {
        return settings.findPreference(key);
    }

    @Test
    public void switchesAndDefaultTabGoToTheSettingsTheAppReads() throws Exception {
        Flows.server();
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("settingsPreferences", Context.MODE_PRIVATE);
        // Values are seeded before the screen opens, so it must show what is stored rather than
        // its defaults. The tab is stored as an int but shown by the ListPreference as the string
        // "4".
        stored.edit().putBoolean(SettingsFragment.soundKey, false).putInt(SettingsFragment.defaultActiveTabKey, 4).commit();
        open();
        CheckBoxPreference sound = pref("sound");
        assertFalse(sound.isChecked());
        assertEquals("4", ((androidx.preference.ListPreference) pref("defaultTab")).getValue());

        // Each click flips a box. The asserts below show that sound and always-on end true and the
        // other three end false.
        sound.performClick();
        ((CheckBoxPreference) pref("alwaysOn")).performClick();
        ((CheckBoxPreference) pref("permanentConnection")).performClick();
        ((CheckBoxPreference) pref("vibration")).performClick();
        ((CheckBoxPreference) pref("light")).performClick();
        pref("defaultTab").performClick();
        Flows.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Flows.waitFor(() -> stored.getInt(SettingsFragment.defaultActiveTabKey, 0) == 2);

        assertTrue(stored.getBoolean(SettingsFragment.soundKey, false));
        assertTrue(stored.getBoolean(SettingsFragment.wifiAlwaysOnKey, false));
        assertFalse(stored.getBoolean(SettingsFragment.permanentConnectionKey, true));
        assertFalse(stored.getBoolean(SettingsFragment.vibrationKey, true));
        assertFalse(stored.getBoolean(SettingsFragment.lightNotifyKey, true));
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        State state = Flows.server();
        open();
        pref("change_password").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCurrentPassword)).setText("Alice#2024");
        ((EditText) dialog.findViewById(R.id.etNewPassword)).setText("Spring#2025");
        ((EditText) dialog.findViewById(R.id.etConfirmPassword)).setText("Spring#2025");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The password is kept as an MD5 hex string. The wait compares it without regard to case.
        Flows.waitFor(() -> State.md5("Spring#2025").equalsIgnoreCase(Console.loginCredentials.getString("md5password", "")));
        assertEquals(State.md5("Spring#2025"), state.technician(ALICE).md5);

        state.endLogins(ALICE);
        NewLogin old = Flows.typeLogin(ALICE, "Alice#2024");
        // The error need not be the latest dialog, so every shown dialog is searched.
        Flows.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(android.R.id.message) != null
                && "Invalid username or password.".equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
        assertNull(shadowOf(old).getNextStartedActivity());
        assertNotNull(Flows.login(ALICE, "Spring#2025"));
    }

    @Test
    public void changePasswordChecksTheFieldsAndShowsTheServersError() throws Exception {
        State state = Flows.server();
        open();
        pref("change_password").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText current = dialog.findViewById(R.id.etCurrentPassword);
        EditText fresh = dialog.findViewById(R.id.etNewPassword);
        EditText confirm = dialog.findViewById(R.id.etConfirmPassword);
        View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        current.setText("Alice#2023");
        ok.performClick();
        RequestScreens.snackbar(dialog.getWindow(), console.getString(R.string.change_password_wrong_current));
        // It runs its time: the library holds a snackbar queued behind it only weakly.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        current.setText("Alice#2024");
        fresh.setText("Spring#2025");
        confirm.setText("Spring#2052");
        ok.performClick();
        RequestScreens.snackbar(dialog.getWindow(), console.getString(R.string.change_password_worng_confirmation));
        assertTrue(dialog.isShowing());

        // A new password equal to the current one passes the local checks. The server refuses it,
        // and its message appears in a new dialog while the stored MD5 stays the same.
        fresh.setText("Alice#2024");
        confirm.setText("Alice#2024");
        ok.performClick();
        Flows.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Flows.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The new password must differ from the current one.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(State.md5("Alice#2024"), Console.loginCredentials.getString("md5password", ""));
    }

    @Test
    public void fingerprintLoginOnAndOffAndDeleteAllFingerprints() throws Exception {
        Flows.server();
        console = Flows.login(ALICE, "Alice#2024");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // Hardware present and one enrolled fingerprint, so fingerprint login is offered.
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
        // Keys kept for two users: the delete summary counts 2.
        kept.edit().putString("key" + ALICE, "a").putString("key" + "bob@northwind.example", "b").commit();
        SharedPreferences keptOs = RuntimeEnvironment.getApplication().getSharedPreferences("fingerprint_os", Context.MODE_PRIVATE);
        keptOs.edit().putString("os" + ALICE, "c").commit();
        openSettings();
        CheckBoxPreference fingerprint = pref("fingerprint");
        assertFalse(fingerprint.isChecked());
        assertEquals(console.getString(R.string.fingerprint_delete, 2), pref("delete_all_fingerprints").getSummary().toString());

        fingerprint.performClick();
        Flows.waitFor(() -> console.getSupportFragmentManager().findFragmentByTag("FingerprintAuthenticationDialogFragment") != null);
        fingerprints.authenticationSucceeds();
        Flows.waitFor(fingerprint::isChecked);
        // The default of 2 makes a missing value fail, which tells "not written" apart from 0 or
        // 1.
        assertEquals(1, Console.loginCredentials.getInt("fingerprint" + ALICE, 2));
        fingerprint.performClick();
        assertEquals(0, Console.loginCredentials.getInt("fingerprint" + ALICE, 2));
        assertFalse(fingerprint.isChecked());

        pref("delete_all_fingerprints").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flows.waitFor(() -> kept.getAll().size() == 1);
        assertTrue(keptOs.getAll().isEmpty());
        // Once everything is deleted, the delete entry is removed from the screen.
        assertNull(pref("delete_all_fingerprints"));
    }

    @Test
    public void authenticationScansACodeOnAndNeedsTheDeviceCredentialOff() throws Exception {
        Flows.server();
        open();
        CheckBoxPreference authentication = pref("authentication");
        ShadowActivity shadow = shadowOf(console);

        authentication.performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission result is delivered by hand after granting it, which is what starts the
        // scan.
        console.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(QRCodeReader.class.getName(), scan.getComponent().getClassName());
        // The reader is built from the started intent, so it sees what the console put in it.
        QRCodeReader reader = Robolectric.buildActivity(QRCodeReader.class, scan).setup().get();
        reader.handleResult(new Result("otpauth://totp/alice?secret=JBFHX9CSUMMI2IFV", null, null, BarcodeFormat.QR_CODE));
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        assertEquals("otpauth://totp/alice?secret=JBFHX9CSUMMI2IFV", secret());
        // The scanned secret must not appear in any log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("JBFHX9CSUMMI2IFV")));
        // The console gets the scan result by hand, and only then is the box checked.
        shadow.receiveResult(scan, Activity.RESULT_OK, null);
        assertTrue(authentication.isChecked());

        authentication.performClick();
        Intent check = shadow.getNextStartedActivityForResult().intent;
        assertEquals(TakeControlAuthenticator.class.getName(), check.getComponent().getClassName());
        // With a secure keyguard, the authenticator starts the device credential screen. That
        // screen is answered OK.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.KeyguardManager.class)).setIsDeviceSecure(true);
        TakeControlAuthenticator authenticator = Robolectric.buildActivity(TakeControlAuthenticator.class, check).setup().get();
        Intent credential = shadowOf(authenticator).getNextStartedActivityForResult().intent;
        shadowOf(authenticator).receiveResult(credential, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(authenticator).getResultCode());
        shadow.receiveResult(check, Activity.RESULT_OK, null);
        assertFalse(authentication.isChecked());
        // Turning authentication off removes Alice's stored secret.
        assertNull(secret());

        // The authenticator must also be reachable by this action, not only by class name.
        Intent byAction = new Intent("org.britedor.mspa.console.AUTHENTICATE");
        assertEquals(TakeControlAuthenticator.class.getName(),
                console.getPackageManager().resolveActivity(byAction, 0).activityInfo.name);
    }

    private String secret() {
        TakeControlAuthHelper helper = new TakeControlAuthHelper(console);
        // Null when Alice has no row in users.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT secret FROM users WHERE user = ?", new String[]{ALICE})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            helper.close();
        }
    }
}
