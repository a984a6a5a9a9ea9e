package stubs.web;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * The pages the app only opens in a browser or web view (history, admin area, ticket inbox, change
 * password, turn off two-factor, the custom login form), the customer's PIN link (/join/{pin}
 * starts the pending session), the add-device link (/install/{pin} adds the computer) and survey
 * links; and the monitoring service's SOAP endpoint that
 * takes the session start and end times.
 */
final class Pages {
    static final String CONSOLE = "/console/";
    static final String JOIN = "/join/";
    static final String SURVEY = "/survey/";
    static final String INSTALL = "/install/";
    static final String SESSION_TIMES = "/dms2/services2/ServerII2";

    private final State state;

    Pages(State state) {
        this.state = state;
    }

    void console(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(CONSOLE.length());
        if (page.startsWith("customloginform")) {
            // The app's web view acts on the fragment of the link followed: #continue goes on with
            // the login, #back returns to the login form, #close closes the app, #open shows the
            // link in the browser and returns to the login form.
            html(exchange, "Terms of use", "<p>Before you continue, accept the terms of use of this console.</p>"
                    + "<p><a href=\"" + state.origin + "/console/customloginform/accepted#continue\">Accept and continue</a></p>"
                    + "<p><a href=\"" + state.origin + "/console/customloginform/declined#back\">Decline</a></p>"
                    + "<p><a href=\"" + state.origin + "/console/customloginform/closed#close\">Close the app</a></p>"
                    + "<p><a href=\"" + state.origin + "/console/terms#open\">Read the terms in the browser</a></p>");
            return;
        }
        html(exchange, page, "<p>This is the " + Xml.escape(page) + " page of the console web service stand-in.</p>");
    }

    void join(HttpExchange exchange) throws IOException {
        String pin = exchange.getRequestURI().getPath().substring(JOIN.length());
        Map<String, String> p = Form.read(exchange);
        State.Request request = state.joinPin(pin, p.getOrDefault("computer", "CUSTOMER-PC"));
        if (request == null) {
            html(exchange, "Remote support", "<p>There is no session waiting for PIN " + Xml.escape(pin) + ".</p>");
        } else {
            html(exchange, "Remote support", "<p>Connected. A technician will be with you shortly (request "
                    + request.id + ").</p>");
        }
    }

    void install(HttpExchange exchange) throws IOException {
        String pin = exchange.getRequestURI().getPath().substring(INSTALL.length());
        Map<String, String> p = Form.read(exchange);
        State.Computer computer = state.installComputer(pin, p.getOrDefault("name", "NEW-PC"));
        if (computer == null) {
            html(exchange, "Install", "<p>There is no installation waiting for PIN " + Xml.escape(pin) + ".</p>");
        } else {
            html(exchange, "Install", "<p>The agent is installed; " + Xml.escape(computer.name) + " is now in your computers.</p>");
        }
    }

    void survey(HttpExchange exchange) throws IOException {
        html(exchange, "Survey", "<p>How satisfied are you with the support you received?</p>");
    }

    void sessionTimes(HttpExchange exchange) throws IOException {
        WebStandIn.reply(exchange, 200, "text/xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                        + "<soapenv:Body><return>0</return></soapenv:Body></soapenv:Envelope>");
    }

    private static void html(HttpExchange exchange, String title, String body) throws IOException {
        WebStandIn.reply(exchange, 200, "text/html", "<!DOCTYPE html><html><head><title>" + Xml.escape(title)
                + "</title></head><body><h1>" + Xml.escape(title) + "</h1>" + body + "</body></html>");
    }
}
