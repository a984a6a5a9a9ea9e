package org.britedor.mspa.console.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.web.State;

/** The login reply says every seat is taken (kick someone) or that the technician is already online (force). */
@RunWith(RobolectricTestRunner.class)
public class SeatLimitTest {

    /**
     * Carol's login meets the seat limit, so the reply offers online technicians to log out.
     */
    @Test
    public void kickingAnOnlineTechnicianLogsIn() throws Exception {
        State server = Flows.server();
        NewLogin login = Flows.typeLogin("carol@tailspin.example", "Carol#2024");

        Dialog sheet = LoginScreens.sheet(login, "LoginKickBottomSheet");
        RecyclerView techs = sheet.findViewById(R.id.rvTechs);
        // Two technicians are online and offered for the kick.
        assertEquals(2, techs.getAdapter().getItemCount());
        LoginScreens.tapRow(techs, 1);
        // Row 1 is checked after the tap, so the choice sent is the row that shows Erin Black.
        assertTrue(((TextView) techs.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvText)).getText().toString().startsWith("Erin Black"));
        sheet.findViewById(R.id.btnOk).performClick();
        AlertDialog confirm = LoginScreens.alert();
        assertEquals(login.getString(R.string.online_tech_limit_kick_confirm), shadowOf(confirm).getMessage().toString());
        LoginScreens.press(confirm, AlertDialog.BUTTON_POSITIVE);

        LoginScreens.consoleOpens(login);
        // Only the chosen technician is logged out. Dave keeps his seat, and Carol takes the freed
        // one.
        assertFalse(server.isOnline("erin@tailspin.example", 300));
        assertTrue(server.isOnline("dave@tailspin.example", 300));
        assertTrue(server.isOnline("carol@tailspin.example", 300));
    }

    @Test
    public void cancellingTheKickLogsNobodyOut() throws Exception {
        State server = Flows.server();
        NewLogin login = Flows.typeLogin("carol@tailspin.example", "Carol#2024");

        // Cancelling sends no kick, so Erin stays online and Carol is not logged in.
        LoginScreens.sheet(login, "LoginKickBottomSheet").findViewById(R.id.btnCancel).performClick();

        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        assertTrue(server.isOnline("erin@tailspin.example", 300));
        assertFalse(server.isOnline("carol@tailspin.example", 300));
    }

    @Test
    public void forceLoginEndsTheOtherSessionAndLogsIn() throws Exception {
        State server = Flows.server();
        // Marking Alice online elsewhere makes the login reply ask whether to force the login.
        server.setOnlineElsewhere("alice@northwind.example", true);
        NewLogin login = Flows.typeLogin("alice@northwind.example", "Alice#2024");

        AlertDialog ask = LoginScreens.alert();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("You are already logged in"));
        LoginScreens.press(ask, AlertDialog.BUTTON_POSITIVE);

        LoginScreens.consoleOpens(login);
        assertTrue(server.technician("alice@northwind.example").onlineElsewhere.isEmpty());
        assertEquals("alice@northwind.example", server.logins().get(0).tech.username);
    }
}
