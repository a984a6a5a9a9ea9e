package org.britedor.mspa.console.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.web.State;

/** Two-factor code at the pre-login, then the choice between the technician's accounts. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorTest {

    /**
     * Checks that the alert is the security-code prompt before typing, so a different alert fails
     * here instead of taking the code. Returns the prompt so callers can wait until a new alert
     * replaces it.
     */
    private static AlertDialog enterCode(String code) {
        AlertDialog ask = LoginScreens.alert();
        assertEquals(ask.getContext().getString(R.string.please_insert_security_code), shadowOf(ask).getMessage().toString());
        ((EditText) ask.findViewById(R.id.etCode)).setText(code);
        LoginScreens.press(ask, AlertDialog.BUTTON_POSITIVE);
        return ask;
    }

    @Test
    public void rightCodeThenTheChosenAccountLogsIn() throws Exception {
        Flows.server();
        NewLogin login = Flows.typeLogin("bob@northwind.example", "Bob#2024pw");
        enterCode("246810");

        Dialog sheet = LoginScreens.sheet(login, "RegionSelectorBottomSheet");
        RecyclerView accounts = sheet.findViewById(R.id.rvRegions);
        assertEquals(2, accounts.getAdapter().getItemCount());
        assertTrue(!sheet.findViewById(R.id.btnOk).isEnabled());
        // Row 0 must be the "us" account, as the saved region checked below shows.
        LoginScreens.tapRow(accounts, 0);
        sheet.findViewById(R.id.btnOk).performClick();

        LoginScreens.consoleOpens(login);
        // The "" default makes a missing region fail the comparison instead of giving null.
        assertEquals("us", login.getSharedPreferences("loginData", Context.MODE_PRIVATE).getString("region", ""));
    }

    @Test
    public void wrongCodeShowsTheServersError() throws Exception {
        Flows.server();
        Flows.typeLogin("bob@northwind.example", "Bob#2024pw");
        AlertDialog ask = enterCode("111111");

        // The server's answer comes later in a new alert. Reading the message before the prompt is
        // replaced would read the prompt's own text.
        Flows.waitFor(() -> LoginScreens.alert() != ask);
        assertEquals("The security code is not valid.", LoginScreens.message());
    }

    @Test
    public void revokeWithTheRecoveryCodeGoesOnWithoutTheCode() throws Exception {
        State server = Flows.server();
        NewLogin login = Flows.typeLogin("bob@northwind.example", "Bob#2024pw");
        AlertDialog ask = LoginScreens.alert();
        // The negative button starts the revoke; the neutral one cancels, as the last test shows.
        LoginScreens.press(ask, AlertDialog.BUTTON_NEGATIVE);

        Flows.waitFor(() -> LoginScreens.alert() != ask);
        AlertDialog revoke = LoginScreens.alert();
        assertEquals(login.getString(R.string.please_insert_recovery), shadowOf(revoke).getMessage().toString());
        ((EditText) shadowOf(revoke).getView()).setText("1357924680135792");
        LoginScreens.press(revoke, AlertDialog.BUTTON_POSITIVE);

        LoginScreens.sheet(login, "RegionSelectorBottomSheet");
        assertEquals("", server.technician("bob@northwind.example").twoFactorCode);
    }

    @Test
    public void revokeOpensTheServersCancelPageWhenItGivesOne() throws Exception {
        State server = Flows.server();
        // With a cancel URL in the pre-login reply, the revoke opens a browser instead of the
        // recovery prompt.
        server.preLoginCancel2faUrl = true;
        NewLogin login = Flows.typeLogin("bob@northwind.example", "Bob#2024pw");
        LoginScreens.press(LoginScreens.alert(), AlertDialog.BUTTON_NEGATIVE);

        Intent browser = Flows.nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.origin + "/console/cancel2fa", browser.getDataString());
    }

    @Test
    public void cancelLeavesTheLoginFormReady() throws Exception {
        Flows.server();
        NewLogin login = Flows.typeLogin("bob@northwind.example", "Bob#2024pw");
        AlertDialog ask = LoginScreens.alert();
        LoginScreens.press(ask, AlertDialog.BUTTON_NEUTRAL);

        assertTrue(!ask.isShowing());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        assertEquals(null, login.getSupportFragmentManager().findFragmentByTag("RegionSelectorBottomSheet"));
    }
}
