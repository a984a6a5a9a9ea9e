package b.b.a.m.a;

import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;

/** HtmlEscapeStringConverter under its short name: b = read, a = write. */
public class e_2 extends HtmlEscapeStringConverter {
    /**
     * Short-name forms of the inherited read and write; they add no behaviour.
     */
    public String b(String value) throws Exception { return read(value); }
    public String a(String value) throws Exception { return write(value); }
}
