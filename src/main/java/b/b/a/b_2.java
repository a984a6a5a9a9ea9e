package b.b.a;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverter;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;

import b.b.a.n.d_2;

/**
 * The TikXmlConfig of com.tickaroo.tikxml under the short name that the generated XML adapters
 * call: a() = exceptionOnUnreadXml, b(Class) = getTypeAdapter, c(Class) = getTypeConverter.
 */
public final class b_2 {
    /**
     * Public so wrappers and adapters can hand the library config straight back to library calls.
     */
    public final TikXmlConfig config;

    public b_2(TikXmlConfig config) {
        this.config = config;
    }

    public boolean a() { return config.exceptionOnUnreadXml(); }

    /** An adapter written against the library's own types is handed back behind d_2. */
    @SuppressWarnings("unchecked")
    public <T> d_2<T> b(Class<T> type) throws c_2 {
        final TypeAdapter<T> adapter;
        try {
            adapter = config.getTypeAdapter(type);
        } catch (IOException e) {
            // The lookup failure is rethrown as c_2, keeping both its message and its cause.
            throw new c_2(e.getMessage(), e);
        }
        // An adapter already written against d_2 is returned as is, so it is never wrapped twice.
        if (adapter instanceof d_2) return (d_2<T>) adapter;
        // A plain library adapter gets a thin wrapper that unwraps the reader, writer and config
        // on each call.
        return new d_2<T>() {
            @Override public T fromXml(j reader, b_2 context) throws IOException {
                return adapter.fromXml(reader.reader, context.config);
            }
            @Override public void toXml(l writer, b_2 context, T value, String tagName) throws IOException {
                adapter.toXml(writer.writer, context.config, value, tagName);
            }
        };
    }

    public <T> Converter<T> c(Class<T> type) throws f {
        try {
            return new Converter<>(config.getTypeConverter(type));
        } catch (IOException e) {
            // Thrown when the library has no converter for the type; only the message is passed
            // on.
            throw new f(e.getMessage());
        }
    }

    /** A TypeConverter of the library under its short names: b = read, a = write. */
    public static final class Converter<T> {
        private final TypeConverter<T> converter;

        Converter(TypeConverter<T> converter) {
            this.converter = converter;
        }

        public T b(String value) throws Exception { return converter.read(value); }
        public String a(T value) throws Exception { return converter.write(value); }
    }
}
