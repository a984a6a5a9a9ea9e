package stubs.web;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds a reply in the XML the app's TikXml adapters read: a root element holding child elements
 * with text. Text is escaped with entities (&amp;amp; &amp;lt; &amp;gt;), which the app's string
 * converter turns back; the seed keeps its text plain so no escaping is needed in practice.
 */
final class Xml {
    private final StringBuilder out = new StringBuilder();
    private final Deque<String> open = new ArrayDeque<>();

    Xml(String root) {
        open(root);
    }

    /** Opens a child element; close it with {@link #close()}. */
    Xml open(String name) {
        out.append('<').append(name).append('>');
        open.push(name);
        return this;
    }

    Xml close() {
        out.append("</").append(open.pop()).append('>');
        return this;
    }

    /** A child element holding text (null writes an empty element). */
    Xml el(String name, Object text) {
        out.append('<').append(name).append('>');
        if (text != null) {
            out.append(escape(String.valueOf(text)));
        }
        out.append("</").append(name).append('>');
        return this;
    }

    /** The console's custom error: a message, its type ("2" Yes/No, else OK) and the answers' URLs. */
    Xml customError(String tag, String message, String type, String yesUrl, String noUrl, String okUrl) {
        return open(tag).el("errormsg", message).el("errortype", type).el("erroryesurl", yesUrl)
                .el("errornourl", noUrl).el("errorokurl", okUrl).close();
    }

    /** Closes whatever is still open and returns the document. */
    String done() {
        while (!open.isEmpty()) {
            close();
        }
        return out.toString();
    }

    static String escape(String text) {
        StringBuilder b = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
