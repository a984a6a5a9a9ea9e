package org.britedor.mspa.console.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpHandler;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;
import stubs.web.State;
import stubs.web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private static final String ALICE = "alice@northwind.example";

    @Test
    public void rightPasswordOpensConsoleWithTheServersLogin() throws Exception {
        State server = Flows.server();
        // Password correct: Flows.login returns the opened Console.
        Console console = Flows.login("alice@northwind.example", "Alice#2024");

        assertNotNull(console);
        // The region and login key come from the server's reply and are stored under "loginData".
        assertEquals("us", console.getSharedPreferences("loginData", Context.MODE_PRIVATE).getString("region", ""));
        assertFalse(console.getSharedPreferences("loginData", Context.MODE_PRIVATE).getString("loginkey", "").isEmpty());
        assertEquals("0", server.technician("alice@northwind.example").states.get("0x300"));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndOpensNothing() throws Exception {
        Flows.server();
        NewLogin login = Flows.typeLogin("alice@northwind.example", "Alice#2023");

        AlertDialog error = LoginScreens.alert();
        assertEquals("Invalid username or password.", shadowOf(error).getMessage().toString());
        LoginScreens.press(error, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        // No started activity means the console never opened.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        Flows.server();
        NewLogin login = Flows.typeLogin("alice@northwind.example", "");

        // An empty password leaves the button disabled and shows the local message.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        assertEquals(login.getString(R.string.invalid_login_details), LoginScreens.message());
    }

    /** The login is refused with the warning whose OK gives the form back. */
    private static void warnedAndGivenBack(NewLogin login) {
        AlertDialog warning = LoginScreens.alert();
        assertEquals(login.getString(R.string.internet_warning_details), shadowOf(warning).getMessage().toString());
        LoginScreens.press(warning, AlertDialog.BUTTON_POSITIVE);
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void repliesTheScreenCannotUseGiveTheFormBack() throws Exception {
        State server = Flows.server();
        // The pre-login finds no account to log in to.
        List<Integer> accounts = new ArrayList<>(server.technician(ALICE).accountIds);
        server.technician(ALICE).accountIds.clear();
        warnedAndGivenBack(Flows.typeLogin(ALICE, "Alice#2024"));
        server.technician(ALICE).accountIds.addAll(accounts);

        WebStandIn web = StandIns.start();
        // One-element holder so the handler can read a reply the test sets later. Null means
        // answer 204 with no body.
        String[] reply = {null};
        // route hands back the handler it replaces. The finally block puts it back so later logins
        // get normal replies even if an assertion fails.
        HttpHandler consoleWs = web.route("/comserver/consolews/", exchange -> {
            if (reply[0] == null) {
                // A length of -1 tells HttpExchange there is no response body.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            } else {
                WebStandIn.reply(exchange, 200, "text/xml", reply[0]);
            }
        });
        try {
            // The login call answers with no content.
            warnedAndGivenBack(Flows.typeLogin(ALICE, "Alice#2024"));
            // A custom error of a type the screen doesn't know: nothing to show, the form is back.
            reply[0] = "<response><retcode>0x8FFFFFFE</retcode><customerror><errormsg>Later.</errormsg>"
                    + "<errortype>3</errortype><erroryesurl></erroryesurl><errornourl></errornourl><errorokurl></errorokurl></customerror></response>";
            NewLogin login = Flows.typeLogin(ALICE, "Alice#2024");
            // No dialog appears here, so wait for the button to come back instead of an alert.
            Flows.waitFor(() -> login.findViewById(R.id.btnLogin).isEnabled());
            assertEquals(null, shadowOf(login).getNextStartedActivity());
        } finally {
            web.route("/comserver/consolews/", consoleWs);
        }
    }
}
