package stubs.web;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;

/**
 * The push long-poll under /subscribe/{key}/{channel}/0/{timetoken}: time token 0 is answered at
 * once with the current time token; a later poll is held until a message is published to the
 * channel (State.publish) or the hold time passes. The answer is the push service's JSON array
 * [[messages...], "next time token"], each message a JSON string with "/" written "\/".
 */
final class Push {
    static final String PATH = "/subscribe/";

    private final State state;

    Push(State state) {
        this.state = state;
    }

    void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        if (parts.length < 4) {
            WebStandIn.reply(exchange, 400, "application/json", "{\"status\":400,\"error\":true,\"message\":\"Invalid subscribe path\"}");
            return;
        }
        String key = parts[0];
        String channel = parts[1];
        if (!key.equals(state.subscribeKey)) {
            WebStandIn.reply(exchange, 400, "application/json", "{\"status\":400,\"error\":true,\"message\":\"Invalid Subscribe Key\"}");
            return;
        }
        long after;
        try {
            after = Long.parseLong(parts[3]);
        } catch (NumberFormatException e) {
            WebStandIn.reply(exchange, 400, "application/json", "{\"status\":400,\"error\":true,\"message\":\"Invalid timetoken\"}");
            return;
        }
        if (after == 0) {
            WebStandIn.reply(exchange, 200, "application/json", "[[],\"" + state.currentTimeToken() + "\"]");
            return;
        }
        Object[] polled;
        try {
            polled = state.poll(channel, after, state.pushHoldMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        @SuppressWarnings("unchecked")
        List<String> messages = (List<String>) polled[0];
        StringBuilder json = new StringBuilder("[[");
        for (int i = 0; i < messages.size(); i++) {
            if (i > 0) {
                json.append(',');
            }
            json.append(quote(messages.get(i)));
        }
        json.append("],\"").append(polled[1]).append("\"]");
        WebStandIn.reply(exchange, 200, "application/json", json.toString());
    }

    static String quote(String text) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '/': b.append("\\/"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.append('"').toString();
    }
}
