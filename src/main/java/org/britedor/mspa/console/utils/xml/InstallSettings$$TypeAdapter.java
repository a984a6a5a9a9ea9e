/*
 * Converts InstallSettings to and from XML through the b.b.a reader and writer types. The
 * constructor fills childElementBinders with four anonymous binders, one each for install_link,
 * mailto_body, mailto_subject and pin_number. Each binder stores its element's converted text in
 * the matching public field. fromXml creates an empty InstallSettings, checks the root's
 * attributes, then sends every child element to its binder by tag name until neither a child nor
 * text remains. toXml writes the same four fields back in a fixed order and skips any that are
 * null, with both directions sharing the one typeConverter.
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

public class InstallSettings$$TypeAdapter implements d_2<InstallSettings> {

    /**
     * Shared by all four binders and by toXml: its b result is assigned to a field when reading,
     * and its a result is passed to writer.r when writing.
     */
    private e_2 typeConverter = new e_2();

    /**
     * Keys must equal tag names exactly, because HashMap lookup is case-sensitive; a <Pin_Number>
     * element finds no binder and takes the unknown-element path in fromXml.
     */
    private Map<String, b_2<InstallSettings>> childElementBinders = new HashMap<>();

    public InstallSettings$$TypeAdapter() {


        // A binder assigns its field without checking for an earlier value, so if <install_link>
        // appears twice, the second element's text is the one kept.
        childElementBinders.put("install_link", new b_2<InstallSettings>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 typeConverters, InstallSettings value)  {
                try {
                    // Attributes on a child element are never stored in InstallSettings; each one
                    // is only tested against the xmlns rule below.
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeConverters.a()) {
                            // Names starting with xmlns pass even when typeConverters.a() is true,
                            // so xmlns:x="..." is accepted while lang="en" throws.
                            if (!attribute.startsWith("xmlns")) {
                                throw new IOException("Unread attribute '" + (attribute)
                                        + "' at path " + reader.m());
                            }
                        }
                        reader.G();
                    }
                    try {


                        // An f raised here propagates unchanged; any other Exception, including
                        // one thrown inside typeConverter.b, is wrapped in an IOException.
                        value.installLink = typeConverter.b(reader.y());



                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable $ex) {
                    // This fromXml declares no checked exceptions, so sneakyThrow is what lets the
                    // IOException above leave the binder as itself rather than inside a
                    // RuntimeException.
                    throw sneakyThrow($ex);
                }

            }
        });


        // Same steps as the install_link binder; only the target field, mailtoBody, differs.
        childElementBinders.put("mailto_body", new b_2<InstallSettings>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 typeConverters, InstallSettings value)  {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeConverters.a()) {
                            if (!attribute.startsWith("xmlns")) {
                                throw new IOException("Unread attribute '" + (attribute)
                                        + "' at path " + reader.m());
                            }
                        }
                        reader.G();
                    }
                    try {


                        value.mailtoBody = typeConverter.b(reader.y());



                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable $ex) {
                    throw sneakyThrow($ex);
                }

            }
        });


        // Same steps again, writing mailtoSubject.
        childElementBinders.put("mailto_subject", new b_2<InstallSettings>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 typeConverters, InstallSettings value)  {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeConverters.a()) {
                            if (!attribute.startsWith("xmlns")) {
                                throw new IOException("Unread attribute '" + (attribute)
                                        + "' at path " + reader.m());
                            }
                        }
                        reader.G();
                    }
                    try {


                        value.mailtoSubject = typeConverter.b(reader.y());



                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable $ex) {
                    throw sneakyThrow($ex);
                }

            }
        });


        // Same steps again, writing pinNumber.
        childElementBinders.put("pin_number", new b_2<InstallSettings>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 typeConverters, InstallSettings value)  {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeConverters.a()) {
                            if (!attribute.startsWith("xmlns")) {
                                throw new IOException("Unread attribute '" + (attribute)
                                        + "' at path " + reader.m());
                            }
                        }
                        reader.G();
                    }
                    try {


                        value.pinNumber = typeConverter.b(reader.y());



                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable $ex) {
                    throw sneakyThrow($ex);
                }

            }
        });


    }

    /**
     * Reads one InstallSettings per call into a new object. Fields whose tags never appear stay
     * null, because InstallSettings declares no initial values.
     */
    @Override
    public InstallSettings fromXml(j reader, b.b.a.b_2 typeConverters) throws IOException {
        InstallSettings value = new InstallSettings();

        // No root attribute maps to a field; when typeConverters.a() is true, any attribute not
        // starting with xmlns aborts the read.
        while (reader.n()) {
            String attribute = reader.t();
            if (typeConverters.a()) {
                if (!attribute.startsWith("xmlns")) {
                    throw new IOException("Could not map the xml attribute with the name '" + (attribute)
                            + "' at path " + reader.m()
                            + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
            }
            reader.G();
        }

        // Runs until both reader.o() and reader.p() return false. Children may come in any order
        // because each is found by name, not by position.
        while (true) {
            if (reader.o()) {
                reader.i();
                String name = reader.v();
                b_2<InstallSettings> binder = childElementBinders.get(name);
                if (binder != null) {
                    // On the known-tag path, each reader.i() before the lookup is followed by
                    // reader.k() once the binder returns.
                    binder.fromXml(reader, typeConverters, value);
                    reader.k();
                } else {
                    // An unknown tag such as <note> either throws or is passed to reader.I(),
                    // depending on typeConverters.a().
                    if (typeConverters.a()) {
                        throw new IOException("Could not map the xml element with the tag name <"
                                + (name)
                                + "> at path '" + reader.m()
                                + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.I();
                    }
                }
            } else if (reader.p()) {
                // Text sitting directly in the root element has no field to receive it; the same
                // typeConverters.a() switch decides between throwing and reader.J().
                if (typeConverters.a()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.J();
                }
            } else {
                break;
            }
        }
        return value;
    }

    /**
     * A null value writes nothing at all, not even an empty root element.
     */
    @Override
    public void toXml(l writer, b.b.a.b_2 typeConverters, InstallSettings value, String name) {
        try {
            if (value == null) {
                return;
            }
            if (name == null) {
                // With name null the root tag is installSettings; a caller passing "settings" gets
                // that tag instead.
                writer.j("installSettings");
            } else {
                writer.j((name));
            }

            // Null fields are left out rather than written empty, so an object with only pinNumber
            // set produces a root holding just a pin_number child.
            if (value.installLink != null) {
                writer.j(("install_link"));



                String owner = value.installLink;
                if (owner != null) {
                    try {


                        writer.r(typeConverter.a(owner));



                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }


                // Each child's writer.j is matched by this writer.k before the next field is
                // handled.
                writer.k();
            }
            if (value.mailtoBody != null) {
                writer.j(("mailto_body"));



                String owner = value.mailtoBody;
                if (owner != null) {
                    try {


                        writer.r(typeConverter.a(owner));



                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }


                writer.k();
            }
            // The write order install_link, mailto_body, mailto_subject, pin_number is fixed here
            // and differs from the field declaration order in InstallSettings.
            if (value.mailtoSubject != null) {
                writer.j(("mailto_subject"));



                String owner = value.mailtoSubject;
                if (owner != null) {
                    try {


                        writer.r(typeConverter.a(owner));



                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }


                writer.k();
            }
            if (value.pinNumber != null) {
                writer.j(("pin_number"));



                String owner = value.pinNumber;
                if (owner != null) {
                    try {


                        writer.r(typeConverter.a(owner));



                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }


                writer.k();
            }

            // Pairs with the writer.j for the root name; it is reached only when value was
            // non-null, which is also the only case where that writer.j ran.
            writer.k();
        } catch (Throwable $ex) {
            // Any failure while writing, including the IOException wrappers above, leaves
            // unchecked through sneakyThrow, because toXml declares no checked exceptions.
            throw sneakyThrow($ex);
        }
    }

    /**
     * T is inferred at the call site and erased at run time, so the cast never fails and t is
     * thrown with its own type. The RuntimeException return type only lets callers write throw
     * sneakyThrow(...) so that the compiler treats the branch as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }

}
