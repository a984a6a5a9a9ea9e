/*
 * Maps a PCGroupContent to XML with an optional parent child, any number of srv children and any
 * number of nested group children. Reading dispatches each child tag through childElementBinders
 * and appends srv and group entries to the object's lists in document order. Writing emits parent,
 * then every server, then every group. Nested groups go through the PCGroup adapter obtained from
 * context.b, which reads group_content back through this class, so a tree of groups is handled by
 * the two adapters calling each other.
 */
package org.britedor.mspa.console.utils.xml;

import b.b.a.c_2;
import b.b.a.j;
import b.b.a.l;
import b.b.a.n.b_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCGroupContent$$TypeAdapter implements d_2<PCGroupContent> {

  private Map<String, b_2<PCGroupContent>> childElementBinders = new HashMap<String, b_2<PCGroupContent>>();

  public PCGroupContent$$TypeAdapter() {
    childElementBinders.put("parent", new b_2<PCGroupContent>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, PCGroupContent object) throws IOException {
        object.parent = context.b(PCGroupContentParent.class).fromXml(reader, context);
      }
    });
    // Each srv element adds one entry, so three srv elements give a list of three in the order
    // read. The list that new PCGroupContent() creates is reused rather than replaced.
    childElementBinders.put("srv", new b_2<PCGroupContent>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, PCGroupContent object) throws IOException {
        if (object.servers == null) {
          object.servers = new ArrayList<PCGroupContentServer>();
        }
        object.servers.add(context.b(PCGroupContentServer.class).fromXml(reader, context));
      }
    });
    childElementBinders.put("group", new b_2<PCGroupContent>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, PCGroupContent object) throws IOException {
        if (object.groups == null) {
          object.groups = new ArrayList<PCGroup>();
        }
        object.groups.add(context.b(PCGroup.class).fromXml(reader, context));
      }
    });
  }

  @Override
  public PCGroupContent fromXml(j reader, b.b.a.b_2 context) throws IOException {
    // The constructor already sets parent and both lists, so an element with no children yields an
    // empty content that is not null.
    PCGroupContent object = new PCGroupContent();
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
    // Works like the loop in PCGroup's adapter: the order of tags in the input does not matter.
    // Unknown tags or bare text throw when context.a() is true, and otherwise go to reader.I() or
    // reader.J().
    while (true) {
      if (reader.o()) {
        reader.i();
        String name = reader.v();
        b_2<PCGroupContent> childElementBinder = childElementBinders.get(name);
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
  public void toXml(l writer, b.b.a.b_2 context, PCGroupContent object,
      String tagName) throws IOException {
    if (object != null) {
      if (tagName == null) {
        writer.j("pCGroupContent");
      } else {
        writer.j(tagName);
      }
      if (object.parent != null) {
        context.b(PCGroupContentParent.class).toXml(writer, context,
            object.parent, "parent");
      }
      // Example: two servers and one group are written as parent, srv, srv, group. Entries are
      // passed on without a null check, and a null PCGroup entry writes nothing because that
      // adapter's toXml skips a null object.
      List<PCGroupContentServer> servers = object.servers;
      if (servers != null) {
        int size = servers.size();
        for (int index = 0; index < size; index++) {
          PCGroupContentServer value = servers.get(index);
          context.b(PCGroupContentServer.class).toXml(writer,
              context, value, "srv");
        }
      }
      List<PCGroup> groups = object.groups;
      if (groups != null) {
        int size = groups.size();
        for (int index = 0; index < size; index++) {
          PCGroup value = groups.get(index);
          context.b(PCGroup.class).toXml(writer, context,
              value, "group");
        }
      }
      writer.k();
    }
  }
}
