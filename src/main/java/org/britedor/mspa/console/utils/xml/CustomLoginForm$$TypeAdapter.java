/*
 * Reads and writes a CustomLoginForm as XML that carries one url child element. The constructor
 * registers a single binder under the tag "url" in childElementBinders. fromXml handles the names
 * returned while reader.n() holds, then loops over child tags and hands each one to the binder
 * registered for it. toXml emits the same tag from the url field. Whether an unmapped name, tag or
 * text content throws an IOException or is passed over depends on context.a(). Names starting with
 * "xmlns" never throw.
 */
package org.britedor.mspa.console.utils.xml;

import b.b.a.f;
import b.b.a.j;
import b.b.a.l;
import b.b.a.m.a.e_2;
import b.b.a.n.b_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CustomLoginForm$$TypeAdapter implements d_2<CustomLoginForm> {
    /**
     * Shared by the url binder and toXml: b is applied to the text from reader.y() when reading,
     * and a is applied to the field when writing.
     */
    private e_2 typeConverter = new e_2();

    /**
     * Keyed by child tag name. It is filled once in the constructor and afterwards only read by
     * fromXml.
     */
    private Map<String, b_2<CustomLoginForm>> childElementBinders = new HashMap<>();

    public CustomLoginForm$$TypeAdapter() {
        childElementBinders.put("url", new b_2<CustomLoginForm>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, CustomLoginForm object) throws IOException {
                // If we're here we are inside one of our property element elements
                // Check if there are attributes to read
                while (reader.n()) {
                    String name = reader.t();
                    // With context.a() false every name goes to G(). With it true, only names
                    // starting with "xmlns", such as "xmlns:a", avoid the exception.
                    if (context.a() && !name.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }
                // Extract the value of the TextElement
                try {
                    object.url = typeConverter.b(reader.y());
                } catch (f ioe) {
                    throw ioe;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
    }

    @Override public CustomLoginForm fromXml(j reader, b.b.a.b_2 context) throws IOException {
        // A new object is made on each call, so url keeps its default "" when no url child
        // appears.
        CustomLoginForm object = new CustomLoginForm();

        while (reader.n()) {
            String name = reader.t();
            if (context.a() && !name.startsWith("xmlns")) {
                throw new IOException(
                        "Could not map the xml attribute with the name '" + name + "' at path "
                                + reader.m() + " to java class. "
                                + "Have you annotated such a field in your java class to map this xml attribute? "
                                + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                );
            } else {
                reader.G();
            }
        }

        // Stops at the first pass where neither o() nor p() is true. The o() branch dispatches on
        // the tag, and the p() branch handles text content.
        while (true) {
            if (reader.o()) {
                reader.i();
                String nextTag = reader.v();
                b_2<CustomLoginForm> binder = childElementBinders.get(nextTag);
                if (binder != null) {
                    binder.fromXml(reader, context, object);
                    // k() runs only after a matched binder. Unmatched tags take I() instead and
                    // get no k() call.
                    reader.k();
                } else if (context.a()) {
                    throw new IOException(
                            "Could not map the xml element with the tag name <" + nextTag + "> at path '"
                                    + reader.m() + "' to java class. "
                                    + "Have you annotated such a field in your java class to map this xml attribute? "
                                    + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    );
                } else {
                    reader.I();
                }
            } else if (reader.p()) {
                if (context.a()) {
                    throw new IOException(
                            "Could not map the xml element's text content at path '"
                                    + reader.m() + " to java class. "
                                    + "Have you annotated such a field in your java class to map the xml element's text content? "
                                    + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    );
                } else {
                    reader.J();
                }
            } else {
                break;
            }
        }
        return object;
    }
    @Override public void toXml(l writer, b.b.a.b_2 context, CustomLoginForm object, String elementName) throws IOException {
        if (object != null) {
            // A null elementName falls back to "customLoginForm". This lets an enclosing adapter
            // pass its own tag.
            if (elementName == null) {
                writer.j("customLoginForm");
            } else {
                writer.j(elementName);
            }

            // Only null skips the url element, so the default "" is still written.
            if (object.url != null) {
                writer.j("url");
                String result = object.url;
                if (result != null) {
                    try {
                        writer.r(typeConverter.a(result));
                    } catch (f ioe) {
                        throw ioe;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                writer.k();
            }
            writer.k();
        }
    }
}
