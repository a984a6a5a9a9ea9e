/*
 * Converts Server objects to and from XML. The constructor registers one binder per child tag:
 * seven read a plain string into a field, and the one for template hands parsing to the Template
 * adapter from typeAdapter.b. fromXml checks the outer element's attributes, then sends every
 * child to a binder by tag name. toXml writes the same fields back in a fixed order and lets the
 * Template adapter handle template. Checked exceptions from the binders and toXml leave through
 * rethrowUnchecked.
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

/**
 * XML type adapter for {@link Server}.
 */
public class Server$$TypeAdapter implements d_2<Server> {

    /**
     * Tag names are matched exactly and need not look like the field names: company_name fills
     * companyName and idserver fills IDserver. A tag written as <IDserver> finds no entry here and
     * is treated as unmapped.
     */
    private Map<String, b_2<Server>> childElementBinders = new HashMap<String, b_2<Server>>();

    /**
     * One instance per adapter, used by every string binder on read and by every string block in
     * toXml on write.
     */
    private e_2 typeConverter1 = new e_2();

    public Server$$TypeAdapter() {
        // The result of the Template adapter replaces the Template that a new Server starts with.
        // This binder does no attribute check of its own.
        childElementBinders.put("template", new b_2<Server>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                Server instance) throws IOException {
                d_2<Template> template_typeAdapter = typeAdapter.b(Template.class);
                instance.template = template_typeAdapter.fromXml(reader, typeAdapter);
            }

        }
        );
        // String binder for IDserver. The pinnr, company_name, link, nome, uniqueid and email
        // binders below repeat the same three steps for their fields: check attributes, read the
        // value, convert failures.
        childElementBinders.put("idserver", new b_2<Server>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                Server instance) {
                try {
                    // When typeAdapter.a() is false, every attribute just goes to reader.G(). When
                    // it is true, only names beginning with xmlns get that far, so an attribute
                    // named xmlns is accepted while one named type aborts with an IOException.
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        // Each call assigns the field afresh, so a tag that appears twice leaves
                        // its second value.
                        instance.IDserver = typeConverter1.b(reader.y());
                    } catch(f e) {
                        // An f is rethrown unchanged, and any other exception becomes the cause of
                        // a new IOException. The enclosing catch then passes both on through
                        // rethrowUnchecked.
                        throw e;
                    } catch(Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) { throw rethrowUnchecked(e); }
            }

        }
        );
        childElementBinders.put("pinnr", new b_2<Server>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                Server instance) {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        instance.pinNr = typeConverter1.b(reader.y());
                    } catch(f e) {
                        throw e;
                    } catch(Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) { throw rethrowUnchecked(e); }
            }

        }
        );
        childElementBinders.put("company_name", new b_2<Server>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                Server instance) {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        instance.companyName = typeConverter1.b(reader.y());
                    } catch(f e) {
                        throw e;
                    } catch(Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) { throw rethrowUnchecked(e); }
            }

        }
        );
        childElementBinders.put("link", new b_2<Server>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                Server instance) {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        instance.link = typeConverter1.b(reader.y());
                    } catch(f e) {
                        throw e;
                    } catch(Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) { throw rethrowUnchecked(e); }
            }

        }
        );
        childElementBinders.put("nome", new b_2<Server>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                Server instance) {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        instance.nome = typeConverter1.b(reader.y());
                    } catch(f e) {
                        throw e;
                    } catch(Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) { throw rethrowUnchecked(e); }
            }

        }
        );
        childElementBinders.put("uniqueid", new b_2<Server>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                Server instance) {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        instance.uniqueID = typeConverter1.b(reader.y());
                    } catch(f e) {
                        throw e;
                    } catch(Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) { throw rethrowUnchecked(e); }
            }

        }
        );
        childElementBinders.put("email", new b_2<Server>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                Server instance) {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        instance.email = typeConverter1.b(reader.y());
                    } catch(f e) {
                        throw e;
                    } catch(Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) { throw rethrowUnchecked(e); }
            }

        }
        );
    }

    /**
     * Builds one Server from the reader. Child tags may come in any order, and tags missing from
     * the input leave the defaults from Server in place. An unmapped tag or stray text is fatal
     * only when typeAdapter.a() is true.
     */
    public Server fromXml(j reader, b.b.a.b_2 typeAdapter)
            throws IOException {
        Server instance = new Server();
        // Attributes of the outer element are handled here before any child. The error message
        // names both the attribute and reader.m().
        while(reader.n()) {
            String attribute = reader.t();
            if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.G();
        }
        // Each pass takes either the reader.o() branch or the reader.p() branch. When both are
        // false, the loop breaks and the built instance is returned.
        while (true) {
            if (reader.o()) {
                reader.i();
                String tagName = reader.v();
                // Looks up the binder by the exact tag name from reader.v(), which is read right
                // after reader.i().
                b_2<Server> binder = childElementBinders.get(tagName);
                if (binder != null) {
                    binder.fromXml(reader, typeAdapter, instance);
                    // Runs after every binder call. An unmapped tag goes to reader.I() instead and
                    // never reaches this call.
                    reader.k();
                } else {
                    // With typeAdapter.a() true, parsing stops at the first unmapped tag.
                    // Otherwise reader.I() is called and the loop moves on, keeping the fields
                    // parsed before and after that tag.
                    if (typeAdapter.a()) {
                        throw new IOException("Could not map the xml element with the tag name <"+tagName+"> at path '"+reader.m()+"' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.I();
                    }
                }
            } else if (reader.p()) {
                // Text directly inside the element has no field. It either throws or goes to
                // reader.J(), under the same typeAdapter.a() rule as unmapped tags.
                if (typeAdapter.a()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.J();
                }
            } else {
                break;
            }
        }
        return instance;
    }

    /**
     * Writes value under elementName, or under server when elementName is null, and writes nothing
     * for a null value. The output order is always template, idserver, pinnr, company_name, link,
     * nome, uniqueid, email, whatever order the fields had when they were read.
     */
    public void toXml(l writer, b.b.a.b_2 typeAdapter, Server value, String elementName) {
        try {
            if (value != null) {
                // is root
                if (elementName == null) {
                    writer.j("server");
                } else {
                    writer.j(elementName);
                }
                // begin value object
                if (value.template != null) {
                    // No writer.j or writer.k surrounds this call; the name template is passed to
                    // the Template adapter. Because a new Server already holds a Template, this
                    // call is skipped only when template has been set to null.
                    typeAdapter.b(Template.class).toXml(
                            writer, typeAdapter,value.template,"template"
                    );
                }
                // begin value object
                if (value.IDserver != null) {
                    // Skipped only for null. The empty-string default still produces an idserver
                    // element, and the same holds for the other string fields below.
                    writer.j("idserver");
                    {
                        String class_object = value.IDserver;
                        if(class_object != null) {
                            try {
                                // The value is converted through typeConverter1.a before writer.r.
                                // Failures follow the same split as in the binders: an f is
                                // rethrown as is, and anything else is wrapped in an IOException.
                                writer.r(typeConverter1.a(class_object));
                            } catch(f e) {
                                throw e;
                            } catch(Exception e) {
                                throw new IOException(e);
                            }
                        }
                    }
                    writer.k();
                }
                // begin value object
                if (value.pinNr != null) {
                    writer.j("pinnr");
                    {
                        String class_object = value.pinNr;
                        if(class_object != null) {
                            try {
                                writer.r(typeConverter1.a(class_object));
                            } catch(f e) {
                                throw e;
                            } catch(Exception e) {
                                throw new IOException(e);
                            }
                        }
                    }
                    writer.k();
                }
                // begin value object
                if (value.companyName != null) {
                    writer.j("company_name");
                    {
                        String class_object = value.companyName;
                        if(class_object != null) {
                            try {
                                writer.r(typeConverter1.a(class_object));
                            } catch(f e) {
                                throw e;
                            } catch(Exception e) {
                                throw new IOException(e);
                            }
                        }
                    }
                    writer.k();
                }
                // begin value object
                if (value.link != null) {
                    writer.j("link");
                    {
                        String class_object = value.link;
                        if(class_object != null) {
                            try {
                                writer.r(typeConverter1.a(class_object));
                            } catch(f e) {
                                throw e;
                            } catch(Exception e) {
                                throw new IOException(e);
                            }
                        }
                    }
                    writer.k();
                }
                // begin value object
                if (value.nome != null) {
                    writer.j("nome");
                    {
                        String class_object = value.nome;
                        if(class_object != null) {
                            try {
                                writer.r(typeConverter1.a(class_object));
                            } catch(f e) {
                                throw e;
                            } catch(Exception e) {
                                throw new IOException(e);
                            }
                        }
                    }
                    writer.k();
                }
                // begin value object
                if (value.uniqueID != null) {
                    writer.j("uniqueid");
                    {
                        String class_object = value.uniqueID;
                        if(class_object != null) {
                            try {
                                writer.r(typeConverter1.a(class_object));
                            } catch(f e) {
                                throw e;
                            } catch(Exception e) {
                                throw new IOException(e);
                            }
                        }
                    }
                    writer.k();
                }
                // begin value object
                if (value.email != null) {
                    writer.j("email");
                    {
                        String class_object = value.email;
                        if(class_object != null) {
                            try {
                                writer.r(typeConverter1.a(class_object));
                            } catch(f e) {
                                throw e;
                            } catch(Exception e) {
                                throw new IOException(e);
                            }
                        }
                    }
                    writer.k();
                }

                // Closes the element opened by the first writer.j call, after the email block.
                writer.k();

                // end value object
            }
        } catch (Throwable e) { throw rethrowUnchecked(e); }
    }

    /**
     * T is inferred as RuntimeException at the call sites, so IOException can escape from toXml
     * and the string binders even though neither declares it. The method always throws and never
     * returns its declared result.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T)throwable;
    }

}
