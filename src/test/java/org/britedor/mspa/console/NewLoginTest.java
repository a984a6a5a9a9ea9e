package org.britedor.mspa.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewLoginTest {

    @Test
    public void startsOnThePasswordTabWithItsFields() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();

        TabLayout tabs = login.findViewById(R.id.slidingTabs);
        // Only the password login tab is offered.
        assertEquals(1, tabs.getTabCount());
        assertEquals(login.getString(R.string.login), tabs.getTabAt(0).getText().toString());
        EditText username = login.findViewById(R.id.etUsername);
        assertTrue(username.isShown());
        assertTrue(login.findViewById(R.id.etPassword).isShown());
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void anInterruptedPermissionRequestCountsAsDeclined() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();

        // The system answers an interrupted request with no results.
        login.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Both request codes get empty arrays. Neither may fail, and the login form stays usable.
        login.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
    }
}
