/*
 * Wraps one tikxml XmlReader and forwards attribute, element and text-content calls to it
 * unchanged, with no state or checks of its own, so results and exceptions are the reader's own
 * and callers must follow the reader's call order.
 */
package b.b.a;

import com.tickaroo.tikxml.XmlReader;

import java.io.IOException;

/**
 * The XmlReader of com.tickaroo.tikxml under the short name that the generated XML adapters call;
 * each method hands on to the library's reader.
 */
public final class j {
    /**
     * Public and final, so callers can also reach the wrapped reader directly; it is fixed at
     * construction.
     */
    public final XmlReader reader;

    public j(XmlReader reader) {
        this.reader = reader;
    }

    public boolean n() throws IOException { return reader.hasAttribute(); }
    public String t() throws IOException { return reader.nextAttributeName(); }
    public void G() throws IOException { reader.skipAttributeValue(); }
    public String m() { return reader.getPath(); }
    public boolean o() throws IOException { return reader.hasElement(); }
    public void i() throws IOException { reader.beginElement(); }
    public String v() throws IOException { return reader.nextElementName(); }
    public void k() throws IOException { reader.endElement(); }
    public void I() throws IOException { reader.skipRemainingElement(); }
    public boolean p() throws IOException { return reader.hasTextContent(); }
    public void J() throws IOException { reader.skipTextContent(); }
    public String y() throws IOException { return reader.nextTextContent(); }
}
