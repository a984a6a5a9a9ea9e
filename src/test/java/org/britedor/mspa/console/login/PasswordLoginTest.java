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

import stubs.web.State;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void rightPasswordOpensConsoleWithTheServersLogin() throws Exception {
        State server = Flows.server();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");

        assertNotNull(console);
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
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        Flows.server();
        NewLogin login = Flows.typeLogin("alice@northwind.example", "");

        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        assertEquals(login.getString(R.string.invalid_login_details), LoginScreens.message());
    }
}
