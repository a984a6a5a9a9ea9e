package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Stand-in of the app's web servers (the console web service, its pre-login, the session scripts,
 * the push long-poll, crash reports and the password-manager API): one plain HTTP server on
 * 127.0.0.1 and a free port, JDK only. Each server's calls are handled by its own class, registered
 * here by path; they answer from the state loaded from the seed file.
 */
public final class WebStandIn {
    private final HttpServer server;
    private final State state;
    /** Longest prefix first, so a more specific path wins. */
    private final Map<String, HttpHandler> routes = new TreeMap<>((a, b) -> b.length() != a.length() ? b.length() - a.length() : a.compareTo(b));

    public WebStandIn(File seed) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::dispatch);
        state = new State(seed, origin());
        // The servers' handlers register their paths here.
        ConsoleWs consoleWs = new ConsoleWs(state);
        route(ConsoleWs.BASE, consoleWs::handle);
        route(PreLogin.PATH, new PreLogin(state)::handle);
        route(Push.PATH, new Push(state)::handle);
        Pages pages = new Pages(state);
        route(Pages.CONSOLE, pages::console);
        route(Pages.JOIN, pages::join);
        route(Pages.SURVEY, pages::survey);
        route(Pages.INSTALL, pages::install);
        route(Pages.SESSION_TIMES, pages::sessionTimes);
        // The password-manager API.
        PassportalApi.register(this);
        server.start();
    }

    /** The scheme and host the app is pointed at, e.g. http://127.0.0.1:40123. */
    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The console web service's state (tests publish push messages, ask for logs, read crashes...). */
    public State state() {
        return state;
    }

    /** Stops the server (held push polls end with it). */
    public void stop() {
        server.stop(0);
    }

    /** Serves the path with the handler; returns the one it replaces (a test puts that back). */
    public HttpHandler route(String pathPrefix, HttpHandler handler) {
        return routes.put(pathPrefix, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, HttpHandler> route : routes.entrySet()) {
            if (path.startsWith(route.getKey())) {
                try {
                    route.getValue().handle(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply(exchange, 500, "text/plain", "stand-in error: " + e);
                }
                return;
            }
        }
        reply(exchange, 404, "text/plain", "no such path: " + path);
    }

    public static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        reply(exchange, status, contentType, body, StandardCharsets.UTF_8);
    }

    /** Replies in the given encoding, named in the Content-Type header. */
    public static void reply(HttpExchange exchange, int status, String contentType, String body, Charset charset) throws IOException {
        byte[] bytes = body.getBytes(charset);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=" + charset.name());
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
