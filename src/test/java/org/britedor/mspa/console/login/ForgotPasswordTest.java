package org.britedor.mspa.console.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void aValidEmailOpensTheRecoveryPageInTheBrowser() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();
        login.findViewById(R.id.btnForgotPassword).performClick();
        Dialog sheet = LoginScreens.sheet(login, "ForgotPasswordBottomSheet");
        EditText email = sheet.findViewById(R.id.etEmail);

        // An address whose domain has no dot keeps OK disabled.
        email.setText("alice@northwind");
        assertFalse(sheet.findViewById(R.id.btnOk).isEnabled());
        email.setText("alice+it@northwind.example");
        assertTrue(sheet.findViewById(R.id.btnOk).isEnabled());
        sheet.findViewById(R.id.btnOk).performClick();

        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The email is percent-encoded into the query: "+" becomes %2B and "@" becomes %40.
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("recover_password.php?email=alice%2Bit%40northwind.example"));
        // The sheet closes once the browser is started.
        assertFalse(sheet.isShowing());
    }
}
