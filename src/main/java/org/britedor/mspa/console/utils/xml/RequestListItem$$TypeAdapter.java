/*
 * Converts RequestListItem objects to and from XML elements, with one child element per String
 * field. Reading starts in fromXml, which creates an item, handles the element's own attributes,
 * then loops over its content and dispatches each child by tag name through the
 * childElementBinders map that the constructor fills with one anonymous binder per field. toXml
 * walks the same fields in a fixed order and writes each non-null one as a child element inside an
 * outer tag. Both directions pass values through the shared typeConverter and let checked
 * exceptions escape through rethrow. The long startTime field is neither read nor written here.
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
 * The binder map is filled only in the constructor and only looked up afterwards, so the same
 * instance can serve repeated fromXml and toXml calls without any reset.
 */
public class RequestListItem$$TypeAdapter implements d_2<RequestListItem> {

  /**
   * Keys are exact child tag names, and HashMap lookup is case-sensitive, so <Tech> finds no
   * binder and falls into the unknown-element branch of fromXml. Each value writes one field of
   * the item passed to it and keeps no state of its own.
   */
  private Map<String, b_2<RequestListItem>> childElementBinders = new HashMap<String, b_2<RequestListItem>>();

  /**
   * One converter instance serves every binder on read (through its b method) and toXml on write
   * (through its a method), for all 22 mapped fields.
   */
  private e_2 typeConverter = new e_2();

  /**
   * Registers 22 binders, one per String field of RequestListItem. Registration order has no
   * effect on reading, because fromXml dispatches by lookup, and none on writing, whose order is
   * fixed inside toXml.
   */
  public RequestListItem$$TypeAdapter() {
    // Binds <tech>. Every binder in this constructor has the same body and differs only in the tag
    // key and the field assigned, so a change to attribute or error handling must be repeated in
    // each one.
    childElementBinders.put("tech", new b_2<RequestListItem>() {
      // Called by fromXml once the child's tag name has matched. The same item object is passed to
      // every binder of one parent, so each fills only its own field and leaves the others
      // untouched.
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          // Attributes on the child element carry no data for this field, so each one is either
          // rejected or passed over before the value is read.
          while (reader.n()) {
            String attributeName = reader.t();
            // Names beginning with xmlns are never an error, even when context.a() is true: xmlns
            // and xmlns:x both pass, and so does any name with that prefix, such as xmlnsFoo. Any
            // other attribute, for example unit on <tech unit="s">, throws when context.a() is
            // true.
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              // Reached when context.a() is false or the name has the xmlns prefix; reader.G() is
              // called and the loop moves on to the next attribute.
              reader.G();
            }
          }
          try {
            // Writes the public field directly rather than through setTech. If <tech> appears
            // twice under one parent, this binder runs twice and the second value replaces the
            // first.
            object.tech = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            // Any other exception is wrapped in an IOException that keeps it as the cause, so
            // conversion failures other than f reach the caller as IOException.
            throw new IOException(e);
          }
        } catch (Throwable e) {
          // The interface method declares no checked exceptions, so the IOException thrown above
          // is routed through rethrow, which lets it leave this method unwrapped and still of type
          // IOException.
          throw rethrow(e);
        }
      }
    });
    // Binds <customernumber>; a matching tag replaces the empty string that the RequestListItem
    // constructor put in this field.
    childElementBinders.put("customernumber", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.customernumber = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    // Binds <creationdate>; the text is stored as the converter returns it, with no date parsing
    // in this adapter.
    childElementBinders.put("creationdate", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.creationdate = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    // Binds <haspayments>; like every field here it stays a String, so a value such as true is
    // kept as text, not turned into a boolean by this adapter.
    childElementBinders.put("haspayments", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.haspayments = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    // Tag names with underscores match the field names exactly, as in <transfer_department_to_id>;
    // a tag spelled transferDepartmentToId has no binder.
    childElementBinders.put("transfer_department_to_id", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.transfer_department_to_id = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("computergroup", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.computergroup = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("computername", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.computername = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    // Binds <requeststate>; this adapter does no check against a set of allowed values, so any
    // text is accepted.
    childElementBinders.put("requeststate", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.requeststate = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("transfer_tech_to_id", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.transfer_tech_to_id = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("serverid", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.serverid = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    // Fills session_paused directly; the class's setter for it is named setSessionPaused, but no
    // binder here calls a setter.
    childElementBinders.put("session_paused", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.session_paused = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("customeremail", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.customeremail = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("idcomputer", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.idcomputer = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("transfer_comment", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.transfer_comment = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("hidedetails", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.hidedetails = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("tech_username", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.tech_username = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("computerdomain", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.computerdomain = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("direct_idtech", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.direct_idtech = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    // Binds <id>. Each key must be unique in the map: a second put with "id" would silently
    // replace this binder.
    childElementBinders.put("id", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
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
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("requestdescription", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.requestdescription = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    childElementBinders.put("waitingtime", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.waitingtime = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
    // Last of the 22 registrations. A field added to RequestListItem needs an entry here and a
    // matching block in toXml, or its tag is not bound on read (and is rejected when context.a()
    // is true) and is never written.
    childElementBinders.put("customername", new b_2<RequestListItem>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 context, RequestListItem object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (context.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            } else {
              reader.G();
            }
          }
          try {
            object.customername = typeConverter.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          throw rethrow(e);
        }
      }
    });
  }

  /**
   * Builds one item from the current element. The element's own attributes are processed first,
   * then the content loop, where each bound child's binder handles that child's attributes and
   * value before reader.k() is called.
   */
  @Override
  public RequestListItem fromXml(j reader, b.b.a.b_2 context) throws IOException {
    // The constructor sets all 22 mapped fields to the empty string, so a tag missing from the
    // input leaves its field as "" rather than null, and startTime stays 0.
    RequestListItem object = new RequestListItem();
    // This class maps no attributes: unknown ones are an error or get skipped, depending on the config
    while (reader.n()) {
      String attributeName = reader.t();
      if (context.a() && !attributeName.startsWith("xmlns")) {
        // Strict case: the message names the attribute and uses reader.m() for the path. The xmlns
        // prefix exemption is the same one each child binder applies.
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path "
          + reader.m() + " to java class. "
          + "Have you annotated such a field in your java class to map this xml attribute? "
          + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
        );
      } else {
        // Lenient case or xmlns attribute: reader.G() is called and the next attribute is
        // examined.
        reader.G();
      }
    }
    // The only exits are the return below and the exceptions, so an item is handed back only once
    // neither reader.o() nor reader.p() is true.
    while (true) {
      if (reader.o()) {
        reader.i();
        // reader.i() is called first; reader.v() then yields the tag name used as the map key.
        String childElementName = reader.v();
        b_2<RequestListItem> childElementBinder = childElementBinders.get(childElementName);
        if (childElementBinder != null) {
          // The binder fills one field of object, and reader.k() follows, pairing with the
          // reader.i() call made for this child. For <tech>a</tech><tech>b</tech> this branch runs
          // twice and tech ends as "b".
          childElementBinder.fromXml(reader, context, object);
          reader.k();
        } else if (context.a()) {
          throw new IOException("Could not map the xml element with the tag name "
                      + "<" + childElementName + "> at path '" + reader.m() + "' to java class. "
                      + "Have you annotated such a field in your java class to map this xml attribute? "
                      + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
          );
        } else {
          // Unknown tag in lenient mode: reader.I() is called instead of a binder, and unlike the
          // bound case no reader.k() follows in this branch.
          reader.I();
        }
      } else if (reader.p()) {
        // Text content of this element is not mapped
        if (context.a()) {
          // Strict mode rejects text placed directly inside the parent element, for example the x
          // in <requestListItem>x<id>1</id></requestListItem>.
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. "
            + "Have you annotated such a field in your java class to map the xml element's text content? "
            + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
          );
        } else {
          // Lenient mode: reader.J() is called and the loop goes on with the next content.
          reader.J();
        }
      } else {
        // Neither branch applies, so the filled item is returned; fields with no matching child
        // keep "".
        return object;
      }
    }
  }

  /**
   * Writes one element for object, named by tagName or the default, with one child per non-null
   * field in a fixed order from tech to customername, which differs from the field declaration
   * order. fromXml dispatches by name, so input meant for it does not need to follow this order.
   */
  @Override
  public void toXml(l writer, b.b.a.b_2 context, RequestListItem object, String tagName) {
    try {
      // A null item produces no output at all, not even an empty tag.
      if (object == null) {
        return;
      }
      // A null tagName falls back to requestListItem; any other value, including an empty string,
      // is used as given.
      if (tagName == null) {
        writer.j("requestListItem");
      } else {
        writer.j(tagName);
      }
      // Only a field set to null is omitted. A fresh item holds "" in every mapped field, so all
      // 22 child tags are written, each with the converted empty string as content.
      if (object.tech != null) {
        writer.j("tech");
        {
          String contents = object.tech;
          if (contents != null) {
            try {
              // Each value goes through typeConverter.a before writer.r. Exceptions follow the
              // binders' rule: f passes through and any other exception is wrapped in IOException.
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        // Pairs with writer.j("tech"); every field block below keeps this one j, one k shape.
        writer.k();
      }
      if (object.customernumber != null) {
        writer.j("customernumber");
        {
          String contents = object.customernumber;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.creationdate != null) {
        writer.j("creationdate");
        {
          String contents = object.creationdate;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.haspayments != null) {
        writer.j("haspayments");
        {
          String contents = object.haspayments;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      // Underscored field names are written unchanged as tag names, matching the binder keys
      // fromXml looks up.
      if (object.transfer_department_to_id != null) {
        writer.j("transfer_department_to_id");
        {
          String contents = object.transfer_department_to_id;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.computergroup != null) {
        writer.j("computergroup");
        {
          String contents = object.computergroup;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.computername != null) {
        writer.j("computername");
        {
          String contents = object.computername;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.requeststate != null) {
        writer.j("requeststate");
        {
          String contents = object.requeststate;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.transfer_tech_to_id != null) {
        writer.j("transfer_tech_to_id");
        {
          String contents = object.transfer_tech_to_id;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.serverid != null) {
        writer.j("serverid");
        {
          String contents = object.serverid;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      // The value comes from the field, not from getSessionPaused; no block in this method calls a
      // getter.
      if (object.session_paused != null) {
        writer.j("session_paused");
        {
          String contents = object.session_paused;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.customeremail != null) {
        writer.j("customeremail");
        {
          String contents = object.customeremail;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.idcomputer != null) {
        writer.j("idcomputer");
        {
          String contents = object.idcomputer;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.transfer_comment != null) {
        writer.j("transfer_comment");
        {
          String contents = object.transfer_comment;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.hidedetails != null) {
        writer.j("hidedetails");
        {
          String contents = object.hidedetails;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.tech_username != null) {
        writer.j("tech_username");
        {
          String contents = object.tech_username;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.computerdomain != null) {
        writer.j("computerdomain");
        {
          String contents = object.computerdomain;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.direct_idtech != null) {
        writer.j("direct_idtech");
        {
          String contents = object.direct_idtech;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      // Written late in the sequence, after direct_idtech, although id is the first field declared
      // in RequestListItem.
      if (object.id != null) {
        writer.j("id");
        {
          String contents = object.id;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.requestdescription != null) {
        writer.j("requestdescription");
        {
          String contents = object.requestdescription;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      if (object.waitingtime != null) {
        writer.j("waitingtime");
        {
          String contents = object.waitingtime;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      // Final field block. A field added to RequestListItem needs its own block here to be written
      // at all.
      if (object.customername != null) {
        writer.j("customername");
        {
          String contents = object.customername;
          if (contents != null) {
            try {
              writer.r(typeConverter.a(contents));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
        }
        writer.k();
      }
      // Balances the writer.j call for the outer tag made before the field blocks. It runs after
      // every child block, so all children come between the two calls.
      writer.k();
    } catch (Throwable e) {
      // toXml declares no checked exceptions, so an IOException from the writer or converter
      // leaves through rethrow unchanged rather than wrapped in a RuntimeException.
      throw rethrow(e);
    }
  }


  // Rethrows any throwable unchecked
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // Because T is erased, this cast does no check at run time, and the original throwable is
    // thrown as is, checked or not. The RuntimeException return type is never produced; it lets
    // callers write throw rethrow(e) so the compiler treats that path as ending.
    throw (T) t;
  }

}
