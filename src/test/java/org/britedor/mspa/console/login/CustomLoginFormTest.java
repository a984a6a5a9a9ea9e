package org.britedor.mspa.console.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.web.State;

/** A login reply with a custom login form: the page is shown, and the link the user follows decides. */
@RunWith(RobolectricTestRunner.class)
public class CustomLoginFormTest {
    private NewLogin login;
    private AlertDialog form;

    /** Logs in as a technician whose login asks for the form, and follows the page's link that ends in #op. */
    private void follow(String op) throws Exception {
        State server = Flows.server();
        // With this flag set, the server's login reply asks for the custom form.
        server.technician("alice@northwind.example").customLoginForm = true;
        login = Flows.typeLogin("alice@northwind.example", "Alice#2024");
        form = LoginScreens.alert();
        WebView page = (WebView) shadowOf(form).getView();
        String html;
        // Robolectric's WebView renders nothing, so the page is fetched from the URL it last
        // loaded.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The link is the href that ends in "#" followed by op; group 1 holds the whole href.
        Matcher link = Pattern.compile("href=\"([^\"]*#" + op + ")\"").matcher(html);
        assertTrue(html, link.find());
        // Calling the client's override directly stands in for the user tapping the link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
        // The client's handling is posted to the main looper, so it runs only here.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void continueLogsIn() throws Exception {
        follow("continue");
        assertFalse(form.isShowing());
        LoginScreens.consoleOpens(login);
    }

    @Test
    public void backReturnsToTheLoginForm() throws Exception {
        follow("back");
        assertFalse(form.isShowing());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        // Going back starts no activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void closeClosesTheLoginScreen() throws Exception {
        follow("close");
        assertTrue(login.isFinishing());
    }

    @Test
    public void openShowsTheLinkInTheBrowserAndStaysOnTheForm() throws Exception {
        follow("open");
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser gets the link without its "#op" part.
        assertFalse(browser.getDataString().contains("#"));
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
    }
}
