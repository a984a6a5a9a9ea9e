package b.b.a;

import com.tickaroo.tikxml.XmlWriter;

import java.io.IOException;

/**
 * The XmlWriter of com.tickaroo.tikxml under the short name that the generated XML adapters call.
 */
public final class l {
    public final XmlWriter writer;

    public l(XmlWriter writer) {
        this.writer = writer;
    }

    /**
     * Each call returns this, so begin, text and end calls can be chained.
     */
    public l j(String name) throws IOException { writer.beginElement(name); return this; }
    public l k() throws IOException { writer.endElement(); return this; }
    public l r(String text) throws IOException { writer.textContent(text); return this; }
}
