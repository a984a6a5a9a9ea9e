package app.viewer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.britedor.mspa.console.Flows;
import org.britedor.mspa.console.RequestScreens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpHandler;

import sw.viewer.fragments.passportal.PassportalFragment;
import sw.viewer.utils.crypto.DeviceHasher;
import stubs.StandIns;
import stubs.agent.AutofillHandler;
import stubs.web.PassportalApi;
import stubs.web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class PasswordManagerTest {

    /** Opens the password manager from the remote desktop's panel, once earlier snackbars are over. */
    static PassportalFragment open(Viewer viewer) {
        // Five seconds of main-looper time let earlier snackbars end before the panel is used.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_send_keys));
        viewer.findViewById(R.id.rd_password_manager).performClick();
        return viewer.remoteDesktopFragment.passportalView;
    }

    static void login(PassportalFragment pp, String email, String password, String passphrase, int page) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((EditText) pp.getView().findViewById(R.id.passportalEmail)).setText(email);
        ((EditText) pp.getView().findViewById(R.id.passportalPassword)).setText(password);
        ((EditText) pp.getView().findViewById(R.id.passportalPassphrase)).setText(passphrase);
        pp.submitFab.performClick();
        // Pages used by these tests: 1 login, 2 code, 3 list, 4 details.
        waitPage(pp, page);
    }

    static void code(PassportalFragment pp, String code, int page) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((EditText) pp.getView().findViewById(R.id.passportalCode)).setText(code);
        pp.submitFab.performClick();
        waitPage(pp, page);
    }

    static void waitPage(PassportalFragment pp, int page) {
        Flows.waitFor(() -> pp.viewFlipper.getDisplayedChild() == page);
    }

    /** The titles of the secrets list's rows, once laid out. */
    static List<String> rows(PassportalFragment pp) {
        RecyclerView list = pp.getView().findViewById(R.id.passportalRecycler);
        // Waits for layout so the children match the rows. Only rows laid out are counted.
        Flows.waitFor(() -> !list.isLayoutRequested());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.secret_row_title)).getText().toString());
        }
        return titles;
    }

    /** Clicks (or long-presses) the row of the secrets list showing that title. */
    static void row(PassportalFragment pp, String title, boolean longPress) {
        // A title not shown gives index -1, so item is null.
        View item = ((RecyclerView) pp.getView().findViewById(R.id.passportalRecycler)).getChildAt(rows(pp).indexOf(title));
        if (longPress) item.performLongClick(); else item.performClick();
    }

    static String clip(Viewer viewer) {
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        // Empty rather than null when there is no clip, so waitFor can compare directly.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : "";
    }

    /** Whether the submit button shows, once its animation is over. */
    static boolean submitShown(PassportalFragment pp) {
        // One second lets the show or hide animation of the button finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return pp.submitFab.getVisibility() == View.VISIBLE;
    }

    static String text(PassportalFragment pp, int id) {
        return ((TextView) pp.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void logsInBrowsesCopiesAndAutofills() throws Exception {
        Flows.server();
        Viewer viewer = Flows.session("5001");
        PassportalFragment pp = open(viewer);
        assertEquals(1, pp.viewFlipper.getDisplayedChild());
        ((EditText) pp.getView().findViewById(R.id.passportalEmail)).setText("alice@example");
        ((EditText) pp.getView().findViewById(R.id.passportalPassword)).setText("Alice-Pass1");
        ((EditText) pp.getView().findViewById(R.id.passportalPassphrase)).setText("blue river stone");
        // The email has no top-level part, so submit stays hidden until it does.
        assertFalse(submitShown(pp));
        login(pp, "alice@example.com", "Alice-Pass1", "blue river stone", 3);

        assertEquals("[Contoso Dental, Fabrikam Logistics, Tailspin Toys]", rows(pp).toString());
        row(pp, "Contoso Dental", false);
        row(pp, "Servers", false);
        row(pp, "Domain controllers", false);
        row(pp, "DC01 local administrator", false);
        // Opening a client, then folders, then a secret leads to a page with both copy buttons.
        assertTrue(submitShown(pp) && pp.copyUserFab.getVisibility() == View.VISIBLE);
        pp.copyUserFab.performClick();
        assertEquals("Administrator", clip(viewer));
        pp.copyPasswordFab.performClick();
        // The password is fetched before it is copied, so the test waits for it.
        Flows.waitFor(() -> clip(viewer).equals("Dc01!Admin#2024"));
        pp.submitFab.performClick();
        AutofillHandler autofill = StandIns.agent().handler(AutofillHandler.class);
        Flows.waitFor(() -> autofill.typed.size() == 1);
        // Autofill types "user:password" on the remote side. The API logs a view and then a use of
        // secret 301.
        assertEquals("[Administrator:Dc01!Admin#2024]", autofill.typed.toString());
        assertEquals("[password/view 301 by alice@example.com, password/use 301 by alice@example.com]",
                PassportalApi.instance().accesses().toString());
    }

    @Test
    public void savedLoginSearchDetailsOpenAccountAndLogout() throws Exception {
        Flows.server();
        Viewer viewer = Flows.session("5001");
        PassportalFragment first = open(viewer);
        login(first, "alice@example.com", "Alice-Pass1", "blue river stone", 3);
        viewer.onBackPressed();
        assertEquals(viewer.getString(R.string.remote_desktop), viewer.toolbar.getTitle().toString());
        // The preferences file is named after the hashed tech name. The saved passphrase has three
        // colon-separated fields, the last all digits, and never holds the plain passphrase.
        SharedPreferences saved = viewer.getSharedPreferences("passportal_" + new DeviceHasher().hash(viewer.techName.getBytes()), 0);
        String passphrase = PassportalApi.instance().account("alice@example.com").apiPassphrase;
        assertTrue(saved.getString("apipassphrase", "").matches("[^:]+:[^:]+:\\d+") && !saved.getAll().toString().contains(passphrase));

        PassportalFragment pp = open(viewer);
        // With a login saved, reopening goes straight to the list.
        waitPage(pp, 3);
        ((SearchView) viewer.toolbar.getMenu().findItem(R.id.f_search).getActionView()).setQuery("switch", true);
        assertEquals("[Fabrikam Logistics]", rows(pp).toString());
        row(pp, "Fabrikam Logistics", false);
        row(pp, "Network", false);
        // A long press opens the details page.
        row(pp, "Core switch", true);
        waitPage(pp, 4);
        assertEquals("netadmin Sw1tch-Core-88", text(pp, R.id.passportalUsername) + " " + text(pp, R.id.passportalPasswordView));
        // The reveal toggle shows for an account that may view the password. For one that may not,
        // it is GONE.
        assertEquals(View.VISIBLE, pp.getView().findViewById(R.id.passportalTogglePasswordView).getVisibility());
        viewer.onBackPressed();
        assertEquals(3, pp.viewFlipper.getDisplayedChild());
        row(pp, "Core switch", true);
        waitPage(pp, 4);
        // On the details page submit returns to the list.
        pp.submitFab.performClick();
        assertEquals(3, pp.viewFlipper.getDisplayedChild());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_open_account));
        AutofillHandler autofill = StandIns.agent().handler(AutofillHandler.class);
        Flows.waitFor(() -> autofill.opened.size() == 1);
        assertEquals("[netadmin:Sw1tch-Core-88]", autofill.typed.toString());
        assertEquals("https://layoutFirst2-clover.passportalmsp.com", autofill.opened.get(0));

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_passportal_logout));
        // Logging out shows the login page and clears the saved flag.
        assertEquals(1, pp.viewFlipper.getDisplayedChild());
        assertFalse(saved.getBoolean("login_saved", false));
    }

    @Test
    public void twoFactorResendCodeAndAnotherAccount() throws Exception {
        Flows.server();
        Viewer viewer = Flows.session("5001");
        PassportalFragment pp = open(viewer);
        // This account needs a code, so login ends on page 2.
        login(pp, "carol@example.com", "Carol-Pass3", "red door key", 2);
        assertEquals(View.VISIBLE, pp.resendButton.getVisibility());
        pp.resendButton.performClick();
        waitPage(pp, 2);
        // Resending keeps page 2, and the API counts one resend.
        assertEquals(1, PassportalApi.instance().resends());
        code(pp, "111111", 2);
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.passportalInvalidCode));
        ((EditText) pp.getView().findViewById(R.id.passportalCode)).setText("13579");
        assertFalse(submitShown(pp));
        code(pp, "135790", 3);

        ((SearchView) viewer.toolbar.getMenu().findItem(R.id.f_search).getActionView()).setQuery("switch", true);
        assertEquals("[Fabrikam Logistics]", rows(pp).toString());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_add_to_account));
        // Adding an account returns to the login page.
        assertEquals(1, pp.viewFlipper.getDisplayedChild());
        login(pp, "alice@example.com", "Alice-Pass1", "blue river stone", 3);
        assertEquals("[Contoso Dental, Fabrikam Logistics, Tailspin Toys]", rows(pp).toString());
    }

    @Test
    public void wrongLoginTooManyCodesNoViewPermissionAndRevokedToken() throws Exception {
        Flows.server();
        Viewer viewer = Flows.session("5001");
        PassportalFragment pp = open(viewer);
        login(pp, "alice@example.com", "Wrong-Pass", "blue river stone", 1);
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.passportalError));
        login(pp, "bob@example.com", "Bob-Pass2", "green hill lamp", 2);
        // Three wrong codes each stay on page 2. The fourth goes back to login with the
        // too-many-attempts message.
        for (int i = 0; i < 3; i++) {
            code(pp, "00000000", 2);
            RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.passportalInvalidCode));
        }
        code(pp, "00000000", 1);
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.passportalTooManyAttempts));

        login(pp, "bob@example.com", "Bob-Pass2", "green hill lamp", 2);
        code(pp, "48213907", 3);
        row(pp, "Tailspin Toys", false);
        row(pp, "Accounting software", true);
        waitPage(pp, 4);
        assertEquals(View.GONE, pp.getView().findViewById(R.id.passportalTogglePasswordView).getVisibility());
        viewer.onBackPressed();
        // Copying a password this account may not view fails and goes back to login.
        pp.copyPasswordFab.performClick();
        waitPage(pp, 1);
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.passportalError));

        viewer.onBackPressed();
        // With tokens revoked, reopening with the saved login ends on the login page with an
        // error.
        PassportalApi.instance().revokeTokens();
        PassportalFragment reopened = open(viewer);
        waitPage(reopened, 1);
        RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.passportalError));
    }

    @Test
    public void failedCallsShowTheErrorAndTheListOpensWhateverTheCount() throws Exception {
        Flows.server();
        Viewer viewer = Flows.session("5001");
        PassportalFragment pp = open(viewer);
        WebStandIn web = StandIns.start();
        // A failure with an object body (or none) comes to the screen as the API's errors do.
        HttpHandler api = web.route("/api/", exchange -> WebStandIn.reply(exchange, 503, "application/json", "{\"error\":\"unavailable\"}"));
        try {
            login(pp, "alice@example.com", "Alice-Pass1", "blue river stone", 1);
            RequestScreens.snackbar(viewer.getWindow(), viewer.getString(R.string.passportalError));
            // More passwords counted than the pages hold (some removed meanwhile).
            web.route("/api/", exchange -> {
                if (exchange.getRequestURI().getPath().endsWith("/password_count")) {
                    // A count of 12 with a limit of 5 would mean three pages (5 + 5 + 2). Fewer
                    // secrets exist, yet the list still opens.
                    WebStandIn.reply(exchange, 200, "application/json", "{\"status\":true,\"results\":{\"password_count\":12},\"limit\":5}");
                } else {
                    api.handle(exchange);
                }
            });
            login(pp, "alice@example.com", "Alice-Pass1", "blue river stone", 3);
            assertEquals("[Contoso Dental, Fabrikam Logistics, Tailspin Toys]", rows(pp).toString());
        } finally {
            // Put back even if a check fails, so the steps below use the normal API.
            web.route("/api/", api);
        }

        // No passwords at all.
        PassportalApi.instance().account("alice@example.com").organization.secrets.clear();
        // With no secrets at all, the list still opens with the clients.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.f_add_to_account));
        login(pp, "alice@example.com", "Alice-Pass1", "blue river stone", 3);
        assertEquals("[Contoso Dental, Fabrikam Logistics, Tailspin Toys]", rows(pp).toString());
    }
}
