/*
 * Reads and writes RequestsResponse objects as XML. The constructor fills childElementBinders with
 * one entry per known child tag. fromXml checks the attributes of the outer element, then loops
 * over its children, hands each tag to its entry, and passes nested CustomError and
 * RequestListItem content to adapters fetched from typeAdapter.b. toXml writes the same fields
 * back in a fixed order, skipping null strings and delegating nested objects. Checked exceptions
 * leave the binders and toXml through rethrowUnchecked.
 */
package org.britedor.mspa.console.utils.xml;

import b.b.a.f;
import b.b.a.j;
import b.b.a.l;
import b.b.a.m.a.e_2;
import b.b.a.n.b_2;
import b.b.a.n.c_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sw.viewer.utils.xml.CustomError;

/**
 * XML type adapter for {@link RequestsResponse}.
 */
public class RequestsResponse$$TypeAdapter implements d_2<RequestsResponse> {

    /**
     * Keys are exact lower-case tag names used in HashMap lookups, so a tag such as
     * <SecondsToExpire> finds no entry and falls into the unknown-element branch of fromXml. The
     * map is filled once in the constructor; a new field in RequestsResponse needs an entry here
     * and a matching block in toXml.
     */
    private Map<String, b_2<RequestsResponse>> childElementBinders = new HashMap<String, b_2<RequestsResponse>>();

    /**
     * One instance is shared by the five string binders and the matching writes in toXml: reads go
     * through its b method and writes through its a method.
     */
    private e_2 typeConverter1 = new e_2();

    public  RequestsResponse$$TypeAdapter() {
        // String binder: it checks the attributes on the element, then stores the element's value
        // in secondsToExpire. The numberofsessions, requestlisttimer, retcode and silentlyaccept
        // entries below repeat these steps for their own fields.
        childElementBinders.put("secondstoexpire", new b_2<RequestsResponse>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                RequestsResponse instance) {
                try {
                    // Each attribute name from reader.t() is checked, then reader.G() is called
                    // before reader.n() is tested again. With typeAdapter.a() true, an attribute
                    // named xmlns:ns passes, while one named id raises an IOException that names
                    // it along with reader.m().
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        // The value from typeConverter1.b(reader.y()) replaces the empty-string
                        // default. If the tag never appears, the field keeps that default, and a
                        // repeated tag leaves the last value.
                        instance.secondsToExpire = typeConverter1.b(reader.y());
                    } catch(f e) {
                        // Exceptions of type f pass through unchanged, while any other Exception
                        // is wrapped in an IOException. The outer catch then rethrows either one,
                        // even though this method declares neither.
                        throw e;
                    } catch(Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) { throw rethrowUnchecked(e); }
            }

        }
        );
        // Nested object: the adapter that typeAdapter.b returns for CustomError parses the
        // element, and its result replaces the CustomError the instance was created with. This
        // binder does no attribute check of its own.
        childElementBinders.put("customerror", new b_2<RequestsResponse>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                RequestsResponse instance) throws IOException {
                d_2<CustomError> customError_typeAdapter = typeAdapter.b(CustomError.class);
                instance.customError = customError_typeAdapter.fromXml(reader, typeAdapter);
            }

        }
        );
        childElementBinders.put("numberofsessions", new b_2<RequestsResponse>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                RequestsResponse instance) {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        instance.numberOfSessions = typeConverter1.b(reader.y());
                    } catch(f e) {
                        throw e;
                    } catch(Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) { throw rethrowUnchecked(e); }
            }

        }
        );
        // The requests entry is a c_2 built with false. Inside it, the request binder appends one
        // RequestListItem each time it is called.
        childElementBinders.put("requests", new c_2<RequestsResponse>( false) {
            {
                childElementBinders = new HashMap<String, b_2<RequestsResponse>>();
                childElementBinders.put("request", new b_2<RequestsResponse>() {

                    public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                        RequestsResponse instance) throws IOException {
                        // A new list is made only when the field is null. Otherwise items are
                        // appended to the existing list, which for a new RequestsResponse is the
                        // empty list it was constructed with.
                        if (instance.requests == null) {
                            instance.requests = new ArrayList<>();
                        }
                        d_2<RequestListItem> requestListItem_typeAdapter = typeAdapter.b(RequestListItem.class);
                        // Each call adds one item parsed by the RequestListItem adapter, so three
                        // request children give a list of three items in the order the binder was
                        // called.
                        instance.requests.add(requestListItem_typeAdapter.fromXml(reader, typeAdapter));
                    }
                }
                );
            }
        }
        );
        childElementBinders.put("requestlisttimer", new b_2<RequestsResponse>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                RequestsResponse instance) {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        instance.requestListTimer = typeConverter1.b(reader.y());
                    } catch(f e) {
                        throw e;
                    } catch(Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) { throw rethrowUnchecked(e); }
            }

        }
        );
        childElementBinders.put("retcode", new b_2<RequestsResponse>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                RequestsResponse instance) {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        instance.retcode = typeConverter1.b(reader.y());
                    } catch(f e) {
                        throw e;
                    } catch(Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) { throw rethrowUnchecked(e); }
            }

        }
        );
        childElementBinders.put("silentlyaccept", new b_2<RequestsResponse>() {

            public void fromXml(j reader, b.b.a.b_2 typeAdapter,
                                RequestsResponse instance) {
                try {
                    while (reader.n()) {
                        String attribute = reader.t();
                        if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        instance.silentlyAccept = typeConverter1.b(reader.y());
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
     * Builds one RequestsResponse from the reader. Child tags may come in any order because each
     * one is found by tag name. A repeated string tag overwrites the earlier value, while request
     * items accumulate. Unmapped tags and text throw an IOException when typeAdapter.a() is true;
     * otherwise they go to reader.I() or reader.J().
     */
    public RequestsResponse fromXml(j reader, b.b.a.b_2 typeAdapter)
            throws IOException {
        // Starts from the class defaults, so a child missing from the input leaves its field as an
        // empty string, a new CustomError or an empty list.
        RequestsResponse instance = new RequestsResponse();
        // Attributes of the outer element are handled before any child is read. When
        // typeAdapter.a() is true, only names starting with xmlns are let through.
        while(reader.n()) {
            String attribute = reader.t();
            if (typeAdapter.a()&& !attribute.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.G();
        }
        // Each pass takes either the reader.o() branch or the reader.p() branch. The loop breaks,
        // and the instance is returned, only when both are false.
        while (true) {
            if (reader.o()) {
                reader.i();
                String tagName = reader.v();
                b_2<RequestsResponse> binder = childElementBinders.get(tagName);
                if (binder != null) {
                    // The binder runs between reader.i() and reader.k(). For customerror and
                    // request items, the actual reading is done by the nested type's adapter.
                    binder.fromXml(reader, typeAdapter, instance);
                    reader.k();
                } else {
                    // With typeAdapter.a() true, the first unmapped tag stops the whole parse.
                    // With it false, reader.I() is called and the loop goes on, so the fields
                    // parsed before and after that tag are kept.
                    if (typeAdapter.a()) {
                        throw new IOException("Could not map the xml element with the tag name <"+tagName+"> at path '"+reader.m()+"' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.I();
                    }
                }
            } else if (reader.p()) {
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
     * Writes value as one element named elementName, or requestsResponse when elementName is null;
     * a null value writes nothing. Children always come out in the same order: secondstoexpire,
     * customerror, numberofsessions, requests, requestlisttimer, retcode, silentlyaccept. Each
     * writer.j here has exactly one matching writer.k at the same nesting.
     */
    public void toXml(l writer, b.b.a.b_2 typeAdapter, RequestsResponse value, String elementName) {
        try {
            if (value != null) {
                // is root
                if (elementName == null) {
                    writer.j("requestsResponse");
                } else {
                    writer.j(elementName);
                }
                // begin value object
                if (value.secondsToExpire != null) {
                    // Only null skips this block. The empty-string default is not null, so a
                    // freshly built RequestsResponse still writes this element, and the same holds
                    // for the other string fields below.
                    writer.j("secondstoexpire");
                    {
                        String class_object = value.secondsToExpire;
                        if(class_object != null) {
                            try {
                                // The value goes through typeConverter1.a before writer.r. An f is
                                // rethrown as is, and other exceptions are wrapped in an
                                // IOException before the outer catch passes them on unchecked.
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
                if (value.customError != null) {
                    // No writer.j or writer.k surrounds this call; the name customerror is passed
                    // to the CustomError adapter instead.
                    typeAdapter.b(CustomError.class).toXml(
                            writer, typeAdapter,value.customError,"customerror"
                    );
                }
                // begin value object
                if (value.numberOfSessions != null) {
                    writer.j("numberofsessions");
                    {
                        String class_object = value.numberOfSessions;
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
                // begin value container type
                writer.j("requests");
                {
                    // The requests wrapper is written even when the list is null or empty, and in
                    // those cases it has no request children.
                    List<RequestListItem> list = (List<RequestListItem>) value.requests;
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            RequestListItem object = list.get(i);
                            // The adapter is looked up through typeAdapter.b for each item, and
                            // every list entry is passed on under the name request.
                            typeAdapter.b(RequestListItem.class).toXml(
                                    writer, typeAdapter,object,"request"
                            );
                        }
                    }
                }
                //end value container type
                writer.k();
                // begin value object
                if (value.requestListTimer != null) {
                    writer.j("requestlisttimer");
                    {
                        String class_object = value.requestListTimer;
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
                if (value.retcode != null) {
                    writer.j("retcode");
                    {
                        String class_object = value.retcode;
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
                if (value.silentlyAccept != null) {
                    writer.j("silentlyaccept");
                    {
                        String class_object = value.silentlyAccept;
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
                // Closes the outer element opened at the top of the method, after the
                // silentlyaccept block.
                writer.k();

                // end value object
            }
        } catch (Throwable e) { throw rethrowUnchecked(e); }
    }

    /**
     * T is inferred as RuntimeException at each call site, so a checked exception such as
     * IOException can be thrown from a method that does not declare it. The method always throws.
     * Callers write throw rethrowUnchecked(e) only so the compiler sees that branch end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T)throwable;
    }

}
