package sw.viewer.utils;

/**
 * Reads tagged values out of a message text, where each value is written as an XML-like element
 * {@code <NAME>value</NAME>} (e.g. {@code <cmd>0x0001</cmd>}).
 */
public class Permissions {

    /** True when the text holds the element {@code <tag>...</tag>}. */
    public static boolean hasTag(String text, String tag) {
        int start = text.indexOf("<" + tag + ">");
        // The closing tag is only looked for after the opening one, so a closing tag earlier in
        // the text does not count.
        return start >= 0 && text.indexOf("</" + tag + ">", start) >= 0;
    }

    /** The text of the first {@code <tag>} element, or "" when the text holds no such element. */
    public static String getTagValue(String text, String tag) {
        String open = "<" + tag + ">";
        int start = text.indexOf(open);
        // An empty element and a missing one both give "", so use hasTag to tell them apart.
        if (start < 0)
            return "";
        // For <cmd>0x0001</cmd>, start moves past the five characters of <cmd>.
        start += open.length();
        int end = text.indexOf("</" + tag + ">", start);
        if (end < 0)
            return "";
        // The first closing tag after the opening one ends the value, so nested elements of the
        // same name are cut short.
        return text.substring(start, end);
    }
}
