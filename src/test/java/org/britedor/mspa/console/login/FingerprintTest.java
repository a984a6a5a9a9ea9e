package org.britedor.mspa.console.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

import stubs.keystore.AndroidKeyStoreStandIn;
import stubs.web.State;

/** Fingerprint login is offered after a password login; once taken, the fingerprint tab logs in. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /** A device with a fingerprint enrolled, its use granted and a key store for the login's key. */
    private static ShadowFingerprintManager fingerprintReady() {
        // The key store is installed before anything creates the login's key.
        AndroidKeyStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        // One enrolled fingerprint is enough for the login screen to offer fingerprint login.
        finger.setDefaultFingerprints(1);
        return finger;
    }

    @Test
    public void enrolledAfterLoginThenTheFingerprintTabLogsIn() throws Exception {
        State server = Flows.server();
        ShadowFingerprintManager finger = fingerprintReady();
        Application app = RuntimeEnvironment.getApplication();

        NewLogin login = Flows.typeLogin("alice@northwind.example", "Alice#2024");
        LoginScreens.sheet(login, "FingerprintAuthenticationDialogFragment");
        // Success in the sheet offered after the password login is what enrols fingerprint login.
        finger.authenticationSucceeds();
        LoginScreens.consoleOpens(login);
        // The key is "fingerprint" followed by the email, and 1 marks it enrolled; the default of
        // 2 makes a missing entry fail.
        assertEquals(1, app.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).getInt("fingerprintalice@northwind.example", 2));
        server.endLogins("alice@northwind.example"); // that login is over, so the next one asks nothing

        NewLogin again = Robolectric.buildActivity(NewLogin.class).setup().get();
        ((Button) LoginScreens.sheet(again, "FingerprintAuthenticationDialogFragment").findViewById(R.id.btnCancel)).performClick();
        // Canceling the sheet that opens at start leaves the tabs usable.
        Flows.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("FingerprintAuthenticationDialogFragment") == null);
        TabLayout tabs = again.findViewById(R.id.slidingTabs);
        // The second tab appears only once fingerprint login is enrolled.
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        finger.authenticationSucceeds();
        // The clock is moved on a second so that any delayed work after the fingerprint succeeds
        // has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        LoginScreens.consoleOpens(again);
        // Two logins in all: the password one, then the fingerprint one, which must be active.
        assertEquals(2, server.logins().size());
        assertTrue(server.logins().get(1).active);
    }

    @Test
    public void aPageMadeVisibleBeforeItsViewListensOnceTheViewIsMade() throws Exception {
        ShadowFingerprintManager finger = fingerprintReady();
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();

        FingerprintFragment page = new FingerprintFragment();
        page.setLoginActivity(login);
        page.setUserVisibleHint(true); // as a pager may, before the page's view exists
        // commitNow creates the page's view at once; the success that follows must still reach it,
        // although the page was made visible before its view existed.
        login.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        finger.authenticationSucceeds();
        assertEquals(login.getString(R.string.success), ((TextView) page.getView().findViewById(R.id.tvFingerprint)).getText().toString());
    }
}
