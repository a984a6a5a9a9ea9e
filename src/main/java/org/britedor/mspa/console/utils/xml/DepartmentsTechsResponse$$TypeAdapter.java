/*
 * Reads and writes a DepartmentsTechsResponse as XML. Text fields, a CustomError, and two lists
 * nested under the wrapper tags "departments" and "techs" are all handled. The constructor fills
 * childElementBinders with one binder per child tag. fromXml dispatches each child tag found to
 * its binder, which fills the matching field on the single object being built. Nested CustomError,
 * Department and Tech values are delegated to adapters fetched from context.b by class. toXml
 * writes the fields back in a fixed order, whatever order they were read in. Unmapped names, tags
 * and text either throw or are passed over, depending on context.a().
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
import java.util.Map;

import sw.viewer.utils.xml.CustomError;
import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;

public class DepartmentsTechsResponse$$TypeAdapter implements d_2<DepartmentsTechsResponse> {
    /**
     * One converter is shared by every text binder and by toXml: b is applied when reading and a
     * when writing.
     */
    private e_2 typeConverter = new e_2();

    /**
     * The constructor registers eight top-level tags here. A tag not in this map is an unmapped
     * child for fromXml.
     */
    private Map<String, b_2<DepartmentsTechsResponse>> childElementBinders = new HashMap<>();

    public DepartmentsTechsResponse$$TypeAdapter() {
        childElementBinders.put("private", new b_2<DepartmentsTechsResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, DepartmentsTechsResponse object) throws IOException {
                // If we're here we are inside one of our property element elements
                // Check if there are attributes to read
                while (reader.n()) {
                    String name = reader.t();
                    // Every text binder repeats this rule. With context.a() true, any name except
                    // those starting with "xmlns" throws; otherwise each name goes to G().
                    if (context.a() && !name.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }
                // Extract the value of the TextElement
                try {
                    object.isPrivate = typeConverter.b(reader.y());
                } catch (f ioe) {
                    throw ioe;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        childElementBinders.put("customerror", new b_2<DepartmentsTechsResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, DepartmentsTechsResponse object) throws IOException {
                // CustomError's own adapter is fetched by class on each call, and its own fromXml
                // handles this element's contents. The result replaces the default CustomError.
                d_2<CustomError> adapter = (d_2)context.b(CustomError.class);
                object.customError = adapter.fromXml(reader, context);
            }
        });
        childElementBinders.put("can_mark_requests_as_urgent", new b_2<DepartmentsTechsResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, DepartmentsTechsResponse object) throws IOException {
                // If we're here we are inside one of our property element elements
                // Check if there are attributes to read
                while (reader.n()) {
                    String name = reader.t();
                    if (context.a() && !name.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }
                // Extract the value of the TextElement
                try {
                    object.canMarkRequestsAsUrgent = typeConverter.b(reader.y());
                } catch (f ioe) {
                    throw ioe;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        childElementBinders.put("global", new b_2<DepartmentsTechsResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, DepartmentsTechsResponse object) throws IOException {
                // If we're here we are inside one of our property element elements
                // Check if there are attributes to read
                while (reader.n()) {
                    String name = reader.t();
                    if (context.a() && !name.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }
                // Extract the value of the TextElement
                try {
                    object.global = typeConverter.b(reader.y());
                } catch (f ioe) {
                    throw ioe;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        // The departments wrapper is a c_2 built with false. Its initializer registers a binder
        // under "department" for the elements nested inside the wrapper.
        childElementBinders.put("departments", new c_2<DepartmentsTechsResponse>(false) {
            {
                childElementBinders = new HashMap<>();
                childElementBinders.put("department", new b_2<DepartmentsTechsResponse>() {
                    @Override
                    public void fromXml(j reader, b.b.a.b_2 context, DepartmentsTechsResponse object) throws IOException {
                        // The field starts as an ArrayList, so this only runs if it was set to
                        // null elsewhere. Entries are appended in document order, and duplicates
                        // are kept.
                        if (object.departments == null) {
                            object.departments = new ArrayList<>();
                        }
                        // The Department adapter is looked up again for every department element,
                        // and the value it returns is appended.
                        d_2<Department> adapter = (d_2<Department>)context.b(Department.class);
                        object.departments.add(adapter.fromXml(reader, context));
                    }
                });
            }
        });

        childElementBinders.put("tech_name", new b_2<DepartmentsTechsResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, DepartmentsTechsResponse object) throws IOException {
                // If we're here we are inside one of our property element elements
                // Check if there are attributes to read
                while (reader.n()) {
                    String name = reader.t();
                    if (context.a() && !name.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }
                // Extract the value of the TextElement
                try {
                    object.techName = typeConverter.b(reader.y());
                } catch (f ioe) {
                    throw ioe;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });

        childElementBinders.put("retcode", new b_2<DepartmentsTechsResponse>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 context, DepartmentsTechsResponse object) throws IOException {
                // If we're here we are inside one of our property element elements
                // Check if there are attributes to read
                while (reader.n()) {
                    String name = reader.t();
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

        // Same pattern as departments: a c_2 built with false whose initializer registers a binder
        // under "tech".
        childElementBinders.put("techs", new c_2<DepartmentsTechsResponse>(false) {
            {
                childElementBinders = new HashMap<>();
                childElementBinders.put("tech", new b_2<DepartmentsTechsResponse>() {
                    @Override
                    public void fromXml(j reader, b.b.a.b_2 context, DepartmentsTechsResponse object) throws IOException {
                        // The list is created only when null. Each tech element appends one entry
                        // in document order.
                        if (object.techs == null) {
                            object.techs = new ArrayList<>();
                        }
                        d_2<Tech> adapter = (d_2<Tech>)context.b(Tech.class);
                        object.techs.add(adapter.fromXml(reader, context));
                    }
                });
            }
        });
    }

    @Override public DepartmentsTechsResponse fromXml(j reader, b.b.a.b_2 context) throws IOException {
        // Fields missing from the XML keep their defaults, such as "" for retcode and an empty
        // techs list.
        DepartmentsTechsResponse object = new DepartmentsTechsResponse();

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

        // Runs until neither o() nor p() is true. Children may arrive in any order, since each is
        // matched by tag name alone.
        while (true) {
            if (reader.o()) {
                reader.i();
                String nextTag = reader.v();
                // For example, a <global> child finds the global binder and sets object.global. A
                // <foo> child finds null and goes to the unmapped branch.
                b_2<DepartmentsTechsResponse> binder = childElementBinders.get(nextTag);
                if (binder != null) {
                    binder.fromXml(reader, context, object);
                    // Paired with the i() call above, but only for children a binder handled.
                    reader.k();
                } else if (context.a()) {
                    throw new IOException(
                            "Could not map the xml element with the tag name <" + nextTag + "> at path '"
                                    + reader.m() + "' to java class. "
                                    + "Have you annotated such a field in your java class to map this xml attribute? "
                                    + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    );
                } else {
                    // With context.a() false, an unmatched child goes to I() and nothing is
                    // stored.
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
                    // Text content directly inside the root is never stored. It either throws or
                    // goes to J().
                    reader.J();
                }
            } else {
                break;
            }
        }
        return object;
    }
    /**
     * Emits children in a fixed order: private, customerror, can_mark_requests_as_urgent, global,
     * departments, techs, tech_name, retcode. A null elementName falls back to
     * "departmentsTechsResponse".
     */
    @Override public void toXml(l writer, b.b.a.b_2 context, DepartmentsTechsResponse object, String elementName) throws IOException {
        if (object != null) {
            if (elementName == null) {
                writer.j("departmentsTechsResponse");
            } else {
                writer.j(elementName);
            }

            // Only null skips a text element, so the default "" values are still emitted.
            if (object.isPrivate != null) {
                writer.j("private");
                String result = object.isPrivate;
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
            // customError defaults to a new CustomError, so it is written unless it was set to
            // null. The tag passed is "customerror".
            if (object.customError != null) {
                d_2<CustomError> adapter = context.b(CustomError.class);
                adapter.toXml(writer, context, object.customError, "customerror");
            }
            if (object.canMarkRequestsAsUrgent != null) {
                writer.j("can_mark_requests_as_urgent");
                String result = object.canMarkRequestsAsUrgent;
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
            if (object.global != null) {
                writer.j("global");
                String result = object.global;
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
            // The departments tag is always emitted, even when the list is null or empty. In that
            // case the j/k pair encloses nothing.
            writer.j("departments");
            if(object.departments  != null){
                int size = object.departments.size();
                for (int i = 0; i  < size; i ++) {
                    Department result = object.departments.get(i);
                    // Each list entry is handed to the Department adapter under the tag
                    // "department", in list order.
                    d_2<Department> adapter = context.b(Department.class);
                    adapter.toXml(writer, context, result, "department");
                }
            }
            writer.k();
            // Like departments, the techs tag is emitted regardless of the list's contents.
            writer.j("techs");
            if(object.techs  != null){
                int size = object.techs.size();
                for (int i = 0; i  < size; i ++) {
                    Tech result = object.techs.get(i);
                    d_2<Tech> adapter = context.b(Tech.class);
                    adapter.toXml(writer, context, result, "tech");
                }
            }
            writer.k();
            if (object.techName != null) {
                writer.j("tech_name");
                String result = object.techName;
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
            // Closes the j call made with the root tag name. Every child's own j call has already
            // been paired with a k call.
            writer.k();
        }
    }
}
