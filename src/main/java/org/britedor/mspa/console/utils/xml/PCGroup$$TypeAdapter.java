/*
 * Reads and writes a PCGroup as an element with name and id text children and a nested
 * group_content child. fromXml handles the element's attributes, then dispatches each child by tag
 * name through childElementBinders, while toXml writes the children in a fixed order. Text passes
 * through typeConverter in both directions. group_content goes through what context.b returns for
 * PCGroupContent.class, and that content can hold further groups, so the two adapters recurse into
 * each other.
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

public class PCGroup$$TypeAdapter implements d_2<PCGroup> {

  /**
   * Keyed by the exact child tag name returned by reader.v(). A tag with no entry here either
   * throws or is passed to reader.I(), depending on context.a().
   */
  private Map<String, b_2<PCGroup>> childElementBinders = new HashMap<String, b_2<PCGroup>>();

  /**
   * One converter instance is shared by every binder and by toXml: b is applied to text read for
   * name and id, and a is applied to field values before writing.
   */
  private e_2 typeConverter = new e_2();

  public PCGroup$$TypeAdapter() {
    childElementBinders.put("name", new b_2<PCGroup>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, PCGroup object) {
        // Attributes on the child are looped over before the text is read with reader.y(). With
        // context.a() true, any name not starting with xmlns throws; otherwise each one goes to
        // reader.G() and is ignored.
        try {
          while (reader.n()) {
            String attribute$named = reader.t();
            if (context.a() && !attribute$named.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attribute$named + "' at path "
                  + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.name = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    childElementBinders.put("id", new b_2<PCGroup>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, PCGroup object) {
        try {
          while (reader.n()) {
            String attribute$named = reader.t();
            if (context.a() && !attribute$named.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attribute$named + "' at path "
                  + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.id = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    childElementBinders.put("group_content", new b_2<PCGroup>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, PCGroup object) throws IOException {
        // Replaces the PCGroupContent that new PCGroup() created with the parsed one; if
        // group_content appears twice, the last one wins.
        object.groupContent = context.b(PCGroupContent.class).fromXml(reader, context);
      }
    });
  }

  @Override
  public PCGroup fromXml(j reader, b.b.a.b_2 context) throws IOException {
    // The no-arg constructor presets name and id to empty strings and groupContent to a new
    // PCGroupContent, so a child missing from the XML leaves its default rather than null.
    PCGroup object = new PCGroup();
    while (reader.n()) {
      String attribute$named = reader.t();
      if (context.a() && !attribute$named.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attribute$named
            + "' at path " + reader.m() + " to java class. Have "
            + "you annotated such a field in your java class to map "
            + "this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.G();
      }
    }
    // Loops until neither reader.o() nor reader.p() is true. In each o() case it calls reader.i(),
    // takes the name from reader.v(), runs the binder and then reader.k(), so children may come in
    // any order and may repeat.
    while (true) {
      if (reader.o()) {
        reader.i();
        String name = reader.v();
        b_2<PCGroup> childElementBinder = childElementBinders.get(name);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, context, object);
          reader.k();
        } else if (context.a()) {
          throw new IOException("Could not map the xml element with the tag name <" + name
              + "> at path '" + reader.m() + "' to java class. Have "
              + "you annotated such a field in your java class to map this xml attribute? "
              + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.I();
        }
      } else if (reader.p()) {
        if (context.a()) {
          throw new IOException("Could not map the xml element's text content at path '"
              + reader.m()
              + " to java class. Have "
              + "you annotated such a field in your java class to map the xml element's text content? "
              + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.J();
        }
      } else {
        return object;
      }
    }
  }

  @Override
  public void toXml(l writer, b.b.a.b_2 context, PCGroup object,
      String tagName) {
    try {
      if (object != null) {
        if (tagName == null) {
          writer.j("pCGroup");
        } else {
          writer.j(tagName);
        }
        // An empty string is not null, so a default-constructed PCGroup still writes both a name
        // and an id element.
        if (object.name != null) {
          writer.j("name");
          String text = object.name;
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (object.id != null) {
          writer.j("id");
          String text = object.id;
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        // Written after name and id, so the output order is always name, id, group_content,
        // whatever order they were read in.
        if (object.groupContent != null) {
          context.b(PCGroupContent.class).toXml(writer, context,
              object.groupContent, "group_content");
        }
        writer.k();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rethrows the given throwable unchanged, without declaring checked exceptions.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
