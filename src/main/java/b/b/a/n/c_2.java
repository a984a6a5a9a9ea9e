package b.b.a.n;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import b.b.a.j;

/**
 * NestedChildElementBinder of com.tickaroo.tikxml under its short name: the library's binder
 * walks the wrapper element and hands each child to the binders of this map.
 */
public abstract class c_2<T> implements b_2<T> {
    /**
     * Keyed by child element name; entries added or replaced here are picked up by the next
     * fromXml call.
     */
    public Map<String, b_2<T>> childElementBinders = new HashMap<>();
    private final boolean textContent;

    public c_2(boolean textContent) {
        this.textContent = textContent;
    }

    @Override
    public void fromXml(j reader, b.b.a.b_2 context, T value) throws IOException {
        // A fresh library binder is built on every call, so changes to the map apply to the next
        // read.
        NestedChildElementBinder<T> nested = new NestedChildElementBinder<T>(textContent) { };
        nested.childElementBinders = new HashMap<>();
        for (final Map.Entry<String, b_2<T>> binder : childElementBinders.entrySet()) {
            // Each library callback is wrapped back into j and b_2 so the short-name binders can
            // run.
            nested.childElementBinders.put(binder.getKey(), (XmlReader r, TikXmlConfig c, T v) ->
                    binder.getValue().fromXml(new j(r), new b.b.a.b_2(c), v));
        }
        nested.fromXml(reader.reader, context.config, value);
    }
}
