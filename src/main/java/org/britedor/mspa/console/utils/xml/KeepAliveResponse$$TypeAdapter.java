/*
 * Converts KeepAliveResponse to and from XML. The constructor maps seven child tag names, such as
 * secondstoexpire and log_request, to anonymous binders that each fill one field. fromXml starts
 * from a KeepAliveResponse carrying its constructor's defaults and sends each child element
 * through that map by name. toXml writes the non-null fields back under the same tags in a fixed
 * order. Six fields go through the shared typeConverter, while customerror is converted by
 * whatever typeConverters.c(CustomError.class) returns at call time.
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

public class KeepAliveResponse$$TypeAdapter implements d_2<KeepAliveResponse> {

    /**
     * Converts the six String fields in both directions; the customerror child never passes
     * through it.
     */
    private e_2 typeConverter = new e_2();

    /**
     * Keys are the exact tag spellings, all lowercase or underscored, so <secondsToExpire> or
     * <nTickets> finds no binder even though the fields use those names.
     */
    private Map<String, b_2<KeepAliveResponse>> childElementBinders = new HashMap<>();

    public KeepAliveResponse$$TypeAdapter() {


        // Replaces the "" default set by the KeepAliveResponse constructor with the converted
        // element text.
        childElementBinders.put("secondstoexpire", new b_2<KeepAliveResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 typeConverters, KeepAliveResponse value)  {
                try {
                    // Child attributes are validated and dropped; none of them reaches a
                    // KeepAliveResponse field.
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeConverters.a()) {
                            // An attribute such as xmlns:a="..." is tolerated here, while any
                            // other name throws when typeConverters.a() is true.
                            if (!attribute.startsWith("xmlns")) {
                                throw new IOException("Unread attribute '" + (attribute)
                                        + "' at path " + reader.m());
                            }
                        }
                        reader.G();
                    }
                    try {


                        value.secondsToExpire = typeConverter.b(reader.y());



                    } catch (f e) {
                        // An f is rethrown as it is, so only other Exception types get the
                        // IOException wrapper below.
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable $ex) {
                    // The binder's fromXml declares no checked exceptions, so sneakyThrow carries
                    // the IOException out unchanged.
                    throw sneakyThrow($ex);
                }

            }
        });


        // Unlike the String binders, this one asks the caller's typeConverters for a CustomError
        // converter on every call, so the result depends on what is registered there for
        // CustomError.class.
        childElementBinders.put("customerror", new b_2<KeepAliveResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 typeConverters, KeepAliveResponse value)  {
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


                        // The converted object replaces the CustomError made by the
                        // KeepAliveResponse constructor rather than filling that one in.
                        value.customError = typeConverters.c(CustomError.class).b(reader.y());




                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        // A failure inside the CustomError conversion, other than an f, ends up
                        // wrapped here in an IOException.
                        throw new IOException(e);
                    }
                } catch (Throwable $ex) {
                    throw sneakyThrow($ex);
                }

            }
        });


        // Stores into keepAliveTimer; if <keepalivetimer> repeats, the last element's value is
        // kept.
        childElementBinders.put("keepalivetimer", new b_2<KeepAliveResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 typeConverters, KeepAliveResponse value)  {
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


                        value.keepAliveTimer = typeConverter.b(reader.y());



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


        // Stores into id, following the same attribute check and exception handling as the other
        // String binders.
        childElementBinders.put("id", new b_2<KeepAliveResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 typeConverters, KeepAliveResponse value)  {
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


                        value.id = typeConverter.b(reader.y());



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


        // The tag log_request maps to the field logRequest; the underscore must be present in the
        // input.
        childElementBinders.put("log_request", new b_2<KeepAliveResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 typeConverters, KeepAliveResponse value)  {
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


                        value.logRequest = typeConverter.b(reader.y());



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


        // Stores into retcode; a missing <retcode> leaves the constructor's "" in place.
        childElementBinders.put("retcode", new b_2<KeepAliveResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 typeConverters, KeepAliveResponse value)  {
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


                        value.retcode = typeConverter.b(reader.y());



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


        // The tag ntickets maps to nTickets; matching is case-sensitive, so only the lowercase
        // spelling is accepted.
        childElementBinders.put("ntickets", new b_2<KeepAliveResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 typeConverters, KeepAliveResponse value)  {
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


                        value.nTickets = typeConverter.b(reader.y());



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
     * Because the object starts from the constructor's defaults, a reply holding only a <retcode>
     * child returns with retcode set from it, the other five String fields still "", and the
     * default CustomError.
     */
    @Override
    public KeepAliveResponse fromXml(j reader, b.b.a.b_2 typeConverters) throws IOException {
        KeepAliveResponse value = new KeepAliveResponse();

        // The root element's attributes are checked but never stored; any name not starting with
        // xmlns throws when typeConverters.a() is true.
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

        // Stops only when both reader.o() and reader.p() return false, so unknown children or
        // stray text must be handled inside the loop for it to end.
        while (true) {
            if (reader.o()) {
                reader.i();
                String name = reader.v();
                b_2<KeepAliveResponse> binder = childElementBinders.get(name);
                if (binder != null) {
                    binder.fromXml(reader, typeConverters, value);
                    // reader.k() follows each successful binder call, matching the reader.i() made
                    // before the tag name was read.
                    reader.k();
                } else {
                    // An unmapped tag such as <status> throws when typeConverters.a() is true;
                    // otherwise it is handed to reader.I() and reading continues.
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
                // Loose text directly in the root element has no field; it throws or goes to
                // reader.J() under the same switch.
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
     * A freshly constructed KeepAliveResponse has no null fields, so toXml writes all seven
     * children for it, six of them from empty strings; only fields set to null are left out.
     */
    @Override
    public void toXml(l writer, b.b.a.b_2 typeConverters, KeepAliveResponse value, String name) {
        try {
            if (value == null) {
                return;
            }
            if (name == null) {
                // keepAliveResponse is used as the root tag only when the caller passes no name.
                writer.j("keepAliveResponse");
            } else {
                writer.j((name));
            }

            if (value.secondsToExpire != null) {
                writer.j(("secondstoexpire"));



                String owner = value.secondsToExpire;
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
            // customError is non-null by default, so customerror is written unless a caller has
            // set the field to null.
            if (value.customError != null) {
                writer.j(("customerror"));



                CustomError owner = value.customError;
                if (owner != null) {
                    try {

                        // Whatever the converter registered under CustomError.class returns from a
                        // becomes this element's text, so the caller's typeConverters must supply
                        // that converter.
                        writer.r(typeConverters.c(CustomError.class).a(value.customError));




                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        // Errors from the CustomError converter, other than an f, are wrapped in
                        // an IOException and then leave through sneakyThrow.
                        throw new IOException(e);
                    }
                }


                writer.k();
            }
            if (value.keepAliveTimer != null) {
                writer.j(("keepalivetimer"));



                String owner = value.keepAliveTimer;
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
            if (value.id != null) {
                writer.j(("id"));



                String owner = value.id;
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
            if (value.logRequest != null) {
                writer.j(("log_request"));



                String owner = value.logRequest;
                if (owner != null) {
                    try {


                        writer.r(typeConverter.a(owner));



                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }


                // Each child's writer.j is closed by its own writer.k before the next field is
                // tested.
                writer.k();
            }
            if (value.retcode != null) {
                writer.j(("retcode"));



                String owner = value.retcode;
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
            // The write order secondstoexpire, customerror, keepalivetimer, id, log_request,
            // retcode, ntickets matches neither the field declarations nor the constructor;
            // fromXml accepts the children in any order.
            if (value.nTickets != null) {
                writer.j(("ntickets"));



                String owner = value.nTickets;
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

            // Pairs with the root writer.j above and runs only when value is non-null.
            writer.k();
        } catch (Throwable $ex) {
            // toXml declares no checked exceptions, so every failure, checked or not, is rethrown
            // through sneakyThrow with its original type.
            throw sneakyThrow($ex);
        }
    }

    /**
     * The unchecked cast to T is erased and never fails, so t leaves with its original type; the
     * return type exists only so that callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }

}
