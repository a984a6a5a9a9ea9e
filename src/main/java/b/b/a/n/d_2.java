package b.b.a.n;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;

import b.b.a.j;
import b.b.a.l;

/**
 * TypeAdapter of com.tickaroo.tikxml under its short name. An adapter written against it is also a
 * library TypeAdapter, so TikXml finds and runs it as its own.
 */
public interface d_2<T> extends TypeAdapter<T> {
    T fromXml(j reader, b.b.a.b_2 context) throws IOException;

    void toXml(l writer, b.b.a.b_2 context, T value, String tagName) throws IOException;

    /**
     * Implementers supply only the two short-name methods; these defaults route each library call
     * into them.
     */
    @Override
    default T fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        return fromXml(new j(reader), new b.b.a.b_2(config));
    }

    /**
     * Wraps the writer and config afresh on every call.
     */
    @Override
    default void toXml(XmlWriter writer, TikXmlConfig config, T value, String tagName) throws IOException {
        toXml(new l(writer), new b.b.a.b_2(config), value, tagName);
    }
}
