package sw.viewer.connection.channels;

import java.util.ArrayList;
import java.util.List;

/**
 * The tagged values of the system info, shell, file and registry channels: each value is written
 * {@code <NAME>value</NAME>} with '&amp;', '&lt;' and '&gt;' escaped as in XML, so a value may
 * hold any text; an element may repeat (the entries of a list) and hold elements of its own.
 */
public final class Tags {

    private Tags() {
    }

    /** The element {@code <name>value</name>}, the value escaped. */
    public static String tag(String name, String value) {
        // '&' is escaped first, so the '&' that "&lt;" and "&gt;" bring is not escaped again:
        // "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    /** The value of the first {@code <name>} element, "" when there is none. */
    public static String value(String text, String name) {
        List<String> values = values(text, name);
        return values.isEmpty() ? "" : values.get(0);
    }

    /** The values of the {@code <name>} elements, in order. */
    public static List<String> values(String text, String name) {
        List<String> values = new ArrayList<>();
        for (String item : items(text, name)) {
            // "&amp;" is undone last, so "&amp;lt;" comes back as the text "&lt;" rather than "<";
            // this is the reverse of tag()'s order.
            values.add(item.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return values;
    }

    /** The contents of the {@code <name>} elements as written, for elements that hold elements. */
    public static List<String> items(String text, String name) {
        List<String> items = new ArrayList<>();
        String open = "<" + name + ">";
        String close = "</" + name + ">";
        int start = text.indexOf(open);
        while (start >= 0) {
            // The content ends at the first closing tag after the opening one. An element with no
            // closing tag ends the scan; the items found before it are kept.
            int end = text.indexOf(close, start);
            if (end < 0) {
                break;
            }
            items.add(text.substring(start + open.length(), end));
            // The next search starts at this closing tag, so the elements come back in the order
            // they were written.
            start = text.indexOf(open, end);
        }
        return items;
    }
}
