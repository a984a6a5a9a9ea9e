/*
 * Converts TechPermissions objects to and from XML. The constructor fills childElementBinders with
 * one binder per child tag. Sixteen of them pass an element's text through typeConverter into a
 * String field. The new_session_default_queue_policy binder hands its element to the adapter that
 * typeConverters.b returns for NewSessionDefaultQueuePolicy. fromXml builds a fresh object, checks
 * the root's attributes, then sends each child element to its binder by tag name, so child order
 * in the input does not matter. toXml writes the non-null fields in one fixed order with the
 * policy last, and IOExceptions leave both directions through the rethrow helpers.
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
 * Binds between XML and {@link org.britedor.mspa.console.utils.xml.TechPermissions} Java object.
 */
public class TechPermissions$$TypeAdapter implements d_2<org.britedor.mspa.console.utils.xml.TechPermissions> {
  /**
   * Binders keyed by exact child tag name; a tag with no entry here takes the unmatched branch in
   * fromXml. The map is filled once in the constructor and afterwards only looked up, at the get
   * call in fromXml.
   */
  private Map<String, b_2<org.britedor.mspa.console.utils.xml.TechPermissions>> childElementBinders = new HashMap<>();

  /**
   * One converter instance is shared by all sixteen String binders and by toXml: its b method is
   * applied to text read in, and its a method to each value before it is written.
   */
  private e_2 typeConverter = new e_2();

  /**
   * Registers seventeen binders, one per tag, each an anonymous class that uses this adapter's
   * typeConverter field.
   */
  public TechPermissions$$TypeAdapter() {
    childElementBinders.put("groups_del", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          // Loops over the element's attributes one at a time, each name coming from reader.t();
          // the value is taken from the element's text, so no attribute is ever stored.
          while (reader.n()) {
            String attributeName = reader.t();
            // When typeConverters.a() is true, any attribute other than an xmlns declaration
            // aborts the read: <groups_del x="1"> fails with a message naming x and the path from
            // reader.m(), while xmlns:p="..." goes on to reader.G(). When a() is false every
            // attribute goes to reader.G().
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            // The text from reader.y() is cast to String, passed through typeConverter.b and
            // stored in groupsDel, replacing the empty-string default; a second groups_del element
            // overwrites the first.
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.groupsDel = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            // Exceptions of type f pass through unchanged; any other exception, including a
            // failing cast, is wrapped in an IOException so the caller sees one checked type.
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          // IOExceptions raised above also land here and are rethrown as-is through rethrow, so a
          // checked exception can leave a method whose signature does not list it.
          throw rethrow(cause);
        }
      }

      // Throws cause cast to T; the cast is erased at runtime, so the original exception object
      // propagates with its own type and stack, and the RuntimeException return type only lets
      // callers write throw rethrow(cause).
      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // computers_del fills computersDel with the same attribute rule, conversion and exception
    // wrapping as the groups_del binder.
    childElementBinders.put("computers_del", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.computersDel = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // allow_queue_selection fills allowQueueSelection; only the element's text is kept, after
    // typeConverter.b.
    childElementBinders.put("allow_queue_selection", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.allowQueueSelection = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // computers_edit fills computersEdit; if the tag never appears in the input, the field keeps
    // its empty-string default.
    childElementBinders.put("computers_edit", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.computersEdit = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // can_cancel_requests fills canCancelRequests; the underscored tag and the camel-case field
    // are tied together only by this map key.
    childElementBinders.put("can_cancel_requests", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.canCancelRequests = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // groups_move fills groupsMove, following the groups_del pattern step for step.
    childElementBinders.put("groups_move", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.groupsMove = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // show_mycomputers fills showMycomputers, which toXml later reads back through
    // getShowMycomputers.
    childElementBinders.put("show_mycomputers", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.showMycomputers = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // allow_session_transfer fills allowSessionTransfer through the same attribute check and text
    // conversion.
    childElementBinders.put("allow_session_transfer", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.allowSessionTransfer = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // req_queue_visible_size fills reqQueueVisibleSize; the value is stored as a String, with no
    // numeric parsing or range check here.
    childElementBinders.put("req_queue_visible_size", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.reqQueueVisibleSize = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // groups_add fills groupsAdd; a repeated groups_add tag leaves only the last value.
    childElementBinders.put("groups_add", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.groupsAdd = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // can_mark_requests_as_urgent fills canMarkRequestsAsUrgent by assigning the public field
    // directly.
    childElementBinders.put("can_mark_requests_as_urgent", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.canMarkRequestsAsUrgent = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // computers_move fills computersMove in the same way as the other computers_ binders.
    childElementBinders.put("computers_move", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.computersMove = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // groups_edit fills groupsEdit in the same way as the other groups_ binders.
    childElementBinders.put("groups_edit", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.groupsEdit = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // computers_add fills computersAdd in the same way as the other computers_ binders.
    childElementBinders.put("computers_add", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.computersAdd = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // id fills the id field by direct assignment, following the same path as the other text
    // binders rather than going through setId.
    childElementBinders.put("id", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.id = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // tech_accept_requests fills techAcceptRequests, the last of the sixteen String binders.
    childElementBinders.put("tech_accept_requests", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }

          try {
            org.britedor.mspa.console.utils.xml.TechPermissions andSaveObjectFor_object = object;
            andSaveObjectFor_object.techAcceptRequests = (java.lang.String) typeConverter.b((String) reader.y());
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable cause) {
          throw rethrow(cause);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
      }
    });
    // Unlike the text binders, this one does no attribute check of its own: the reader goes
    // straight to the NewSessionDefaultQueuePolicy adapter from typeConverters.b, and the result
    // replaces the policy object TechPermissions created by default.
    childElementBinders.put("new_session_default_queue_policy", new b_2<org.britedor.mspa.console.utils.xml.TechPermissions>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object) throws IOException {
        object.newSessionDefaultQueuePolicy = (org.britedor.mspa.console.utils.xml.NewSessionDefaultQueuePolicy) typeConverters.b(org.britedor.mspa.console.utils.xml.NewSessionDefaultQueuePolicy.class).fromXml(reader, typeConverters);
      }
    });
  }

  @Override
  public org.britedor.mspa.console.utils.xml.TechPermissions fromXml(j reader, b.b.a.b_2 typeConverters) throws IOException {
    // Fields start at their declared defaults, so any child tag missing from the input leaves its
    // field as an empty string, or leaves the default policy object in place.
    org.britedor.mspa.console.utils.xml.TechPermissions object = new org.britedor.mspa.console.utils.xml.TechPermissions();
    // Attributes on the root element itself are never mapped: when typeConverters.a() is true any
    // non-xmlns name throws, otherwise each one goes to reader.G().
    while (reader.n()) {
      String attributeName = reader.t();
      if (typeConverters.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m()
            + " to java class. Have you annotated such a field in your java class to map this xml attribute? "
            + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
    // Each pass takes the child-element branch when reader.o() is true and the text branch when
    // reader.p() is true; when neither holds, the loop ends and the object is returned.
    while (true) {
      if (reader.o()) {
        // reader.i() is called before reader.v() yields the tag name used as the map key; for
        // example <groups_add> finds the groups_add binder, which fills groupsAdd.
        reader.i();
        String elementName = reader.v();
        b_2<org.britedor.mspa.console.utils.xml.TechPermissions> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          // The binder handles the element's attributes and value; reader.k() follows every binder
          // call, pairing with the reader.i() above.
          childElementBinder.fromXml(reader, typeConverters, object);
          reader.k();
        } else {
          // An unknown tag such as <foo> throws when typeConverters.a() is true; otherwise
          // reader.I() is called instead of any binder and the loop goes on.
          if (typeConverters.a()) {
            throw new IOException(
                "Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.m()
                    + "' to java class. Have you annotated such a field in your java class to map this xml attribute? "
                    + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          reader.I();
        }
      } else if (reader.p()) {
        // Text directly inside the root element has no field to hold it; the same a() flag decides
        // between an exception and reader.J().
        if (typeConverters.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m()
              + " to java class. Have you annotated such a field in your java class to map the xml element's text content? "
              + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.J();
      } else {
        break;
      }
    }
    // No required-field check is made, so a root with no children or text comes back with every
    // default intact.
    return object;
  }

  @Override
  public void toXml(l writer, b.b.a.b_2 typeConverters, org.britedor.mspa.console.utils.xml.TechPermissions object, String elementName) {
    try {
      // A null object writes nothing at all, not even an empty element.
      if (null == object) {
        return;
      }
      // A null elementName falls back to techPermissions; the policy call below uses the same
      // parameter to pass in its own tag.
      if (null == elementName) {
        writer.j("techPermissions");
      } else {
        writer.j(elementName);
      }
      // Each field is written only when non-null, as writer.j(tag), then the typeConverter.a
      // result passed to writer.r, then writer.k(). Fields keep their empty-string defaults unless
      // set to null, so a fresh TechPermissions writes all sixteen text elements.
      if (null != object.getGroupsDel()) {
        writer.j("groups_del");
        String value = (String) object.getGroupsDel();
        if (value != null) {
          try {
            // typeConverter.a is the writing counterpart of the b call the binders use, and its
            // result is cast to String before writer.r.
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.getComputersDel()) {
        writer.j("computers_del");
        String value = (String) object.getComputersDel();
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      // Output order is fixed by these blocks and differs from the field declaration order;
      // fromXml looks tags up by name, so it reads this order like any other.
      if (null != object.getAllowQueueSelection()) {
        writer.j("allow_queue_selection");
        String value = (String) object.getAllowQueueSelection();
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.getComputersEdit()) {
        writer.j("computers_edit");
        String value = (String) object.getComputersEdit();
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.getCanCancelRequests()) {
        writer.j("can_cancel_requests");
        String value = (String) object.getCanCancelRequests();
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.getGroupsMove()) {
        writer.j("groups_move");
        String value = (String) object.getGroupsMove();
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.getShowMycomputers()) {
        writer.j("show_mycomputers");
        String value = (String) object.getShowMycomputers();
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.getAllowSessionTransfer()) {
        writer.j("allow_session_transfer");
        String value = (String) object.getAllowSessionTransfer();
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      // reqQueueVisibleSize, canMarkRequestsAsUrgent, id and techAcceptRequests are read from the
      // public fields; the getters used elsewhere just return their fields, so both forms give the
      // same value.
      if (null != object.reqQueueVisibleSize) {
        writer.j("req_queue_visible_size");
        String value = (String) object.reqQueueVisibleSize;
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.getGroupsAdd()) {
        writer.j("groups_add");
        String value = (String) object.getGroupsAdd();
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.canMarkRequestsAsUrgent) {
        writer.j("can_mark_requests_as_urgent");
        String value = (String) object.canMarkRequestsAsUrgent;
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.getComputersMove()) {
        writer.j("computers_move");
        String value = (String) object.getComputersMove();
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.getGroupsEdit()) {
        writer.j("groups_edit");
        String value = (String) object.getGroupsEdit();
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.getComputersAdd()) {
        writer.j("computers_add");
        String value = (String) object.getComputersAdd();
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.id) {
        writer.j("id");
        String value = (String) object.id;
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (null != object.techAcceptRequests) {
        writer.j("tech_accept_requests");
        String value = (String) object.techAcceptRequests;
        if (value != null) {
          try {
            writer.r((String) typeConverter.a((String) value));
          } catch (f ae) {
            throw ae;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      // The policy is written last, by the adapter that typeConverters.b returns for its class,
      // with new_session_default_queue_policy passed as elementName; a null policy is left out.
      if (null != object.newSessionDefaultQueuePolicy) {
        typeConverters.b(org.britedor.mspa.console.utils.xml.NewSessionDefaultQueuePolicy.class).toXml(writer, typeConverters, object.newSessionDefaultQueuePolicy, "new_session_default_queue_policy");
      }
      // Pairs with the writer.j call that opened the techPermissions or elementName element.
      writer.k();
    } catch (Throwable cause) {
      // Any failure, including the IOExceptions built in the blocks above, is rethrown unchanged
      // through rethrow, since this method declares no checked exceptions.
      throw rethrow(cause);
    }
  }

  /**
   * Static counterpart of the binders' rethrow: the unchecked cast to T lets a checked Throwable
   * leave toXml without being declared.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
    throw (T) cause;
  }
}
