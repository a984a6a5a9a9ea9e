package org.britedor.mspa.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewLoginTest {

    @Test
    public void startsOnThePasswordTabWithItsFields() {
        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();

        TabLayout tabs = login.findViewById(R.id.slidingTabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals(login.getString(R.string.login), tabs.getTabAt(0).getText().toString());
        EditText username = login.findViewById(R.id.etUsername);
        assertTrue(username.isShown());
        assertTrue(login.findViewById(R.id.etPassword).isShown());
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void fingerprintFlagOfTheStoredUserAddsTheSecondTab() {
        RuntimeEnvironment.getApplication().getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).edit()
                .putString("username", "alice@northwind.example")
                .putInt("fingerprintalice@northwind.example", 1).commit();

        NewLogin login = Robolectric.buildActivity(NewLogin.class).setup().get();

        TabLayout tabs = login.findViewById(R.id.slidingTabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(login.getString(R.string.fingerprint), tabs.getTabAt(1).getText().toString());
        assertNotNull(login.viewPager.getAdapter());
    }
}
