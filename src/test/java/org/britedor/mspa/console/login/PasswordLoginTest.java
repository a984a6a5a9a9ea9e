package org.britedor.mspa.console.login;

import static org.junit.Assert.assertNotNull;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.Flows;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void rightPasswordOpensConsole() throws Exception {
        Flows.server();
        Console console = Flows.login("alice@northwind.example", "Alice#2024");
        assertNotNull(console);
    }
}
