package stubs.web;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import stubs.web.State.Account;
import stubs.web.State.Technician;

/**
 * The pre-login under /v2/console/login/: checks username and password (and the two-factor code or
 * its recovery code) and answers the technician's accounts, each with a login token for the login
 * call. Replies are encoded Windows-1252, as the app decodes them.
 */
final class PreLogin {
    static final String PATH = "/v2/console/login/";

    private static final Charset WINDOWS_1252 = Charset.forName("windows-1252");

    private final State state;

    PreLogin(State state) {
        this.state = state;
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = Form.read(exchange);
        String reply;
        synchronized (state) {
            reply = answer(p);
        }
        WebStandIn.reply(exchange, 200, "text/xml", reply, WINDOWS_1252);
    }

    private String answer(Map<String, String> p) {
        Technician tech = null;
        for (Technician t : state.technicians.values()) {
            if (t.username.equalsIgnoreCase(p.getOrDefault("username", "").trim())) {
                tech = t;
            }
        }
        if (tech == null || !ConsoleWs.passwordMatches(tech, p)) {
            return ConsoleWs.customError(ConsoleWs.CUSTOM_ERROR, "Invalid username or password.");
        }
        if (!tech.twoFactorCode.isEmpty()) {
            String code = p.getOrDefault("tfacode", "").trim();
            String recovery = p.getOrDefault("twofactorcancellationcode", "").trim();
            if (!recovery.isEmpty()) {
                if (!recovery.equals(tech.recoveryCode)) {
                    return ConsoleWs.customError(ConsoleWs.CUSTOM_ERROR, "The recovery code is not valid.");
                }
                // The recovery code turns two-factor authentication off for this technician.
                tech.twoFactorCode = "";
                tech.recoveryCode = "";
            } else if (code.isEmpty()) {
                return new Xml("response").el("retcode", ConsoleWs.CUSTOM_ERROR)
                        .el("twofactorauthenticationreq", "1")
                        .el("cancel2faurl", state.preLoginCancel2faUrl ? cancel2faUrl(tech) : "")
                        .done();
            } else if (!code.equals(tech.twoFactorCode)) {
                return ConsoleWs.customError(ConsoleWs.CUSTOM_ERROR, "The security code is not valid.");
            }
        }
        Xml x = new Xml("response").el("retcode", ConsoleWs.OK).el("twofactorauthenticationreq", "0");
        x.open("loginAccountOptions");
        for (int accountId : tech.accountIds) {
            Account account = state.accounts.get(accountId);
            x.open("loginAccountOption")
                    .el("label", account.label)
                    .el("region", account.region)
                    .el("regionFriendlyName", account.regionName)
                    .el("loginToken", state.issueLoginToken(tech, account))
                    .close();
        }
        return x.done();
    }

    /** The page that turns two-factor authentication off, from the technician's first account. */
    private String cancel2faUrl(Technician tech) {
        String path = state.accounts.get(tech.accountIds.get(0)).links.getOrDefault("cancel2fa", "");
        return path.isEmpty() ? "" : state.origin + path;
    }
}
