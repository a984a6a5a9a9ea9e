/*
 * Reads and writes a GeneratePinResponse as XML with children server, customerror and retcode.
 * Server and CustomError are delegated to adapters fetched from context.b by class; retcode goes
 * through the shared typeConverter. The constructor registers one binder per tag in
 * childElementBinders. fromXml dispatches each child tag to the binder registered for it. toXml
 * writes server, customerror and retcode in that order, skipping only null fields. Unmapped names,
 * tags and text either throw or are passed over, depending on context.a().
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

import sw.viewer.utils.xml.CustomError;

public class GeneratePinResponse$$TypeAdapter implements d_2<GeneratePinResponse> {
    /**
     * Used only for retcode: b converts the text read, and a converts the field for writing.
     */
    private e_2 typeConverter = new e_2();

    /**
     * Three entries, keyed by child tag. They are filled in the constructor and only read
     * afterwards.
     */
    private Map<String, b_2<GeneratePinResponse>> childElementBinders = new HashMap<>();

    public GeneratePinResponse$$TypeAdapter() {
        childElementBinders.put("server", new b_2<GeneratePinResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, GeneratePinResponse object) throws IOException {
                // The Server adapter handles the whole server element. Its result replaces the
                // default Server.
                d_2<Server> adapter = (d_2)context.b(Server.class);
                object.server = adapter.fromXml(reader, context);
            }
        });
        childElementBinders.put("customerror", new b_2<GeneratePinResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, GeneratePinResponse object) throws IOException {
                // Same delegation as server, for the customerror element.
                d_2<CustomError> adapter = (d_2)context.b(CustomError.class);
                object.customError = adapter.fromXml(reader, context);
            }
        });
        childElementBinders.put("retcode", new b_2<GeneratePinResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, GeneratePinResponse object) throws IOException {
                // If we're here we are inside one of our property element elements
                // Check if there are attributes to read
                while (reader.n()) {
                    String name = reader.t();
                    // With context.a() true, only names starting with "xmlns" escape the
                    // exception; otherwise every name goes to G().
                    if (context.a() && !name.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }
                // Extract the value of the TextElement
                try {
                    object.retcode = typeConverter.b(reader.y());
                } catch (f ioe) {
                    throw ioe;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
    }

    @Override public GeneratePinResponse fromXml(j reader, b.b.a.b_2 context) throws IOException {
        // A new object per call, so missing children keep their defaults: "" for retcode and new
        // Server and CustomError instances.
        GeneratePinResponse object = new GeneratePinResponse();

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

        // Loops until neither o() nor p() is true. Child order does not matter, because dispatch
        // is by tag name.
        while (true) {
            if (reader.o()) {
                reader.i();
                String nextTag = reader.v();
                b_2<GeneratePinResponse> binder = childElementBinders.get(nextTag);
                if (binder != null) {
                    binder.fromXml(reader, context, object);
                    // k() runs only after a matched binder. Unmatched children take I() when
                    // context.a() is false.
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
                    // Text directly inside the root is never stored. It throws when context.a() is
                    // true and goes to J() otherwise.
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
    @Override public void toXml(l writer, b.b.a.b_2 context, GeneratePinResponse object, String elementName) throws IOException {
        if (object != null) {
            // A null elementName falls back to "generatePinResponse".
            if (elementName == null) {
                writer.j("generatePinResponse");
            } else {
                writer.j(elementName);
            }

            // server and customError default to new instances, so both are written unless a caller
            // set them to null.
            if (object.server != null) {
                d_2<Server> adapter = context.b(Server.class);
                adapter.toXml(writer, context, object.server, "server");
            }
            if (object.customError != null) {
                d_2<CustomError> adapter = context.b(CustomError.class);
                adapter.toXml(writer, context, object.customError, "customerror");
            }
            // retcode is skipped only when null, so the default "" is still emitted.
            if (object.retcode != null) {
                writer.j("retcode");
                String result = object.retcode;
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
            // Paired with the root j call above, closing after all three children.
            writer.k();
        }
    }
}
