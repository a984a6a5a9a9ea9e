package com.tickaroo.tikxml.converter.htmlescape;

import com.tickaroo.tikxml.TypeConverter;

/**
 * Stand-in for the converter-htmlescape artifact of TikXml, which no registry here serves: read
 * turns HTML entities (named, decimal and hex) back into characters, write escapes &, <, >, " and '.
 */
public class HtmlEscapeStringConverter implements TypeConverter<String> {

    /**
     * Only these six names are decoded here; the TikXml converter decodes the full set of HTML
     * named entities.
     */
    private static final String[][] NAMED = {
            {"amp", "&"}, {"lt", "<"}, {"gt", ">"}, {"quot", "\""}, {"apos", "'"}, {"nbsp", "\u00a0"}};

    @Override
    public String read(String value) {
        if (value == null || value.indexOf('&') < 0) return value;
        StringBuilder out = new StringBuilder(value.length());
        int i = 0;
        while (i < value.length()) {
            char ch = value.charAt(i);
            int end = ch == '&' ? value.indexOf(';', i) : -1;
            String decoded = end > i + 1 ? entity(value.substring(i + 1, end)) : null;
            if (decoded == null) {
                out.append(ch);
                i++;
            } else {
                out.append(decoded);
                i = end + 1;
            }
        }
        return out.toString();
    }

    private static String entity(String name) {
        try {
            if (name.startsWith("#x") || name.startsWith("#X")) {
                return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
            }
            if (name.startsWith("#")) {
                return new String(Character.toChars(Integer.parseInt(name.substring(1))));
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (String[] named : NAMED) {
            if (named[0].equals(name)) return named[1];
        }
        return null;
    }

    @Override
    public String write(String value) {
        if (value == null) return null;
        StringBuilder out = new StringBuilder(value.length());
        for (char ch : value.toCharArray()) {
            switch (ch) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(ch);
            }
        }
        return out.toString();
    }
}
