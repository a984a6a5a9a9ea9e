/*
 * Converts an AccountOption to and from XML through the d_2 interface. fromXml creates a fresh
 * object and looks up each child tag by exact name among seven b_2 binders, each of which fills
 * one string field. toXml writes a loginAccountOption element, or a caller-chosen tag, holding one
 * child for each non-null field. One shared e_2 instance converts every value: b when reading, a
 * when writing. Checked exceptions escape undeclared through rethrow, so callers of toXml and of
 * the binders can still receive an IOException.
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

public class AccountOption$$TypeAdapter implements d_2<AccountOption> {
  /**
   * Seven entries, one per field, keyed by the exact mixed-case tag names. Lookup is
   * case-sensitive, so <ismaster> or <IsMaster> would not match "isMaster" and would be treated as
   * an unmapped tag.
   */
  private Map<String, b_2<AccountOption>> childElementBinders = new HashMap<>();
  /**
   * This one converter instance is shared by all seven binders and by toXml.
   */
  private e_2 typeConverter;

  public AccountOption$$TypeAdapter() {
    this.typeConverter = new e_2();
    // Every binder here follows the same two steps. First it walks the names while reader.n() is
    // true, failing under config.a() unless a name starts with xmlns. Then it sets its field to
    // typeConverter.b(reader.y()).
    childElementBinders.put("isMaster", new b_2<AccountOption>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          AccountOption typedResult) {
        try {
          while(reader.n()) {
            final String attributeName = reader.t();
            // Names beginning with xmlns always pass. Any other name fails only when config.a()
            // returns true, and the error message uses reader.m() for the location.
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            // Reached only for a name that was not rejected, before reader.n() is tested again.
            reader.G();
          }
          try {
            // marks f as thrown so that it can be caught below
            if (false) {
              throw (f) null;
            }
            // This replaces the empty-string default. A repeated isMaster tag leaves the last
            // value read.
            typedResult.isMaster = typeConverter.b(reader.y());
          } catch (f xmlEx) {
            throw xmlEx;
          } catch (Exception ex) {
            throw new IOException(ex);
          }
        } catch (Throwable thrown) {
          // The b_2 method declares no checked exceptions, so rethrow lets an IOException or f
          // through without further wrapping.
          throw rethrow(thrown);
        }
      }
    });

    childElementBinders.put("loginToken", new b_2<AccountOption>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          AccountOption typedResult) {
        try {
          while(reader.n()) {
            final String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            // marks f as thrown so that it can be caught below
            if (false) {
              throw (f) null;
            }
            typedResult.loginToken = typeConverter.b(reader.y());
          } catch (f xmlEx) {
            throw xmlEx;
          } catch (Exception ex) {
            throw new IOException(ex);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }
    });

    childElementBinders.put("label", new b_2<AccountOption>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          AccountOption typedResult) {
        try {
          while(reader.n()) {
            final String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            // marks f as thrown so that it can be caught below
            if (false) {
              throw (f) null;
            }
            typedResult.label = typeConverter.b(reader.y());
          } catch (f xmlEx) {
            throw xmlEx;
          } catch (Exception ex) {
            throw new IOException(ex);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }
    });

    childElementBinders.put("userType", new b_2<AccountOption>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          AccountOption typedResult) {
        try {
          while(reader.n()) {
            final String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            // marks f as thrown so that it can be caught below
            if (false) {
              throw (f) null;
            }
            typedResult.userType = typeConverter.b(reader.y());
          } catch (f xmlEx) {
            throw xmlEx;
          } catch (Exception ex) {
            throw new IOException(ex);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }
    });

    childElementBinders.put("isAdmin", new b_2<AccountOption>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          AccountOption typedResult) {
        try {
          while(reader.n()) {
            final String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            // marks f as thrown so that it can be caught below
            if (false) {
              throw (f) null;
            }
            typedResult.isAdmin = typeConverter.b(reader.y());
          } catch (f xmlEx) {
            throw xmlEx;
          } catch (Exception ex) {
            throw new IOException(ex);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }
    });

    childElementBinders.put("region", new b_2<AccountOption>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          AccountOption typedResult) {
        try {
          while(reader.n()) {
            final String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            // marks f as thrown so that it can be caught below
            if (false) {
              throw (f) null;
            }
            typedResult.region = typeConverter.b(reader.y());
          } catch (f xmlEx) {
            throw xmlEx;
          } catch (Exception ex) {
            throw new IOException(ex);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }
    });

    // This key is separate from "region". Since lookup is by whole string, <region> fills only
    // region and <regionFriendlyName> fills only regionFriendlyName.
    childElementBinders.put("regionFriendlyName", new b_2<AccountOption>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          AccountOption typedResult) {
        try {
          while(reader.n()) {
            final String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            // marks f as thrown so that it can be caught below
            if (false) {
              throw (f) null;
            }
            typedResult.regionFriendlyName = typeConverter.b(reader.y());
          } catch (f xmlEx) {
            throw xmlEx;
          } catch (Exception ex) {
            throw new IOException(ex);
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }
    });

  }

  @Override
  public AccountOption fromXml(j reader,
      b.b.a.b_2 config) throws IOException {
    // This single object is passed to every binder call. Only fields with a matching tag change;
    // the rest stay empty strings.
    AccountOption typedResult = new AccountOption();
    // Names on the AccountOption element itself are checked here, before any child. They follow
    // the same xmlns and config.a() rule as in the binders, but give a longer message.
    while(reader.n()) {
      final String attributeName = reader.t();
      if (config.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
    // The loop runs until neither reader.o() nor reader.p() is true. Example: children
    // <label>Main</label><unknown/> with config.a() false set label from "Main", send unknown to
    // reader.I(), and then stop.
    while(true) {
      if(reader.o()) {
        reader.i();
        final String tagName = reader.v();
        // Children may arrive in any order, because each one is looked up in the map on its own
        // rather than matched against a fixed sequence.
        b_2<AccountOption> childElementBinder = childElementBinders.get(tagName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, typedResult);
          // reader.k() runs only after a mapped tag's binder has returned.
          reader.k();
        } else {
          if(config.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // An unmapped tag takes reader.I() in place of reader.k(). If config.a() is true, the
          // exception above is thrown first instead.
          reader.I();
          continue;
        }
      } else if(reader.p()) {
        // Loose text directly inside the element is rejected when config.a() is set. Otherwise it
        // goes to reader.J() and the loop continues.
        if(config.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.J();
      } else {
        break;
      }
    }
    // Any field with no matching child tag stays an empty string, not null.
    return typedResult;
  }

  @Override
  public void toXml(l writer,
      b.b.a.b_2 config, AccountOption value, String overridingElementTagName) {
    try {
      // A null value produces no output, not even the outer tag.
      if (value == null) {
         return;
      }
      // The default outer tag is loginAccountOption, not the class name. fromXml never reads this
      // name, so either form parses back the same way.
      if (overridingElementTagName == null) {
        writer.j("loginAccountOption");
      } else {
        writer.j(overridingElementTagName);
      }
      // Children are written in the order isMaster, loginToken, label, userType, isAdmin, region,
      // regionFriendlyName. This follows the order of these blocks, not the field order in
      // AccountOption, and fromXml accepts any order. A null field is left out, while an empty
      // string still gets its element.
      if(value.isMaster != null) {
        writer.j("isMaster");

          String xmlTxtResult = null;
          String javaObject = value.isMaster;
          if(javaObject != null) {
            try {
              // marks f as thrown so that it can be caught below
              if (false) {
                throw (f) null;
              }
              // Failures are handled as in the binders: an f passes through, and other exceptions
              // are wrapped in an IOException that the outer catch rethrows.
              xmlTxtResult = typeConverter.a(javaObject);
            } catch (f xmlEx) {
              throw xmlEx;
            } catch (Exception ex) {
              throw new IOException(ex);
            }
          }
          // The converted text is written as the child's content before writer.k() closes the
          // child.
          writer.r(xmlTxtResult);

        writer.k();
      }
      if(value.loginToken != null) {
        writer.j("loginToken");

          String xmlTxtResult = null;
          String javaObject = value.loginToken;
          if(javaObject != null) {
            try {
              // marks f as thrown so that it can be caught below
              if (false) {
                throw (f) null;
              }
              xmlTxtResult = typeConverter.a(javaObject);
            } catch (f xmlEx) {
              throw xmlEx;
            } catch (Exception ex) {
              throw new IOException(ex);
            }
          }
          writer.r(xmlTxtResult);

        writer.k();
      }
      if(value.label != null) {
        writer.j("label");

          String xmlTxtResult = null;
          String javaObject = value.label;
          if(javaObject != null) {
            try {
              // marks f as thrown so that it can be caught below
              if (false) {
                throw (f) null;
              }
              xmlTxtResult = typeConverter.a(javaObject);
            } catch (f xmlEx) {
              throw xmlEx;
            } catch (Exception ex) {
              throw new IOException(ex);
            }
          }
          writer.r(xmlTxtResult);

        writer.k();
      }
      if(value.userType != null) {
        writer.j("userType");

          String xmlTxtResult = null;
          String javaObject = value.userType;
          if(javaObject != null) {
            try {
              // marks f as thrown so that it can be caught below
              if (false) {
                throw (f) null;
              }
              xmlTxtResult = typeConverter.a(javaObject);
            } catch (f xmlEx) {
              throw xmlEx;
            } catch (Exception ex) {
              throw new IOException(ex);
            }
          }
          writer.r(xmlTxtResult);

        writer.k();
      }
      if(value.isAdmin != null) {
        writer.j("isAdmin");

          String xmlTxtResult = null;
          String javaObject = value.isAdmin;
          if(javaObject != null) {
            try {
              // marks f as thrown so that it can be caught below
              if (false) {
                throw (f) null;
              }
              xmlTxtResult = typeConverter.a(javaObject);
            } catch (f xmlEx) {
              throw xmlEx;
            } catch (Exception ex) {
              throw new IOException(ex);
            }
          }
          writer.r(xmlTxtResult);

        writer.k();
      }
      if(value.region != null) {
        writer.j("region");

          String xmlTxtResult = null;
          String javaObject = value.region;
          if(javaObject != null) {
            try {
              // marks f as thrown so that it can be caught below
              if (false) {
                throw (f) null;
              }
              xmlTxtResult = typeConverter.a(javaObject);
            } catch (f xmlEx) {
              throw xmlEx;
            } catch (Exception ex) {
              throw new IOException(ex);
            }
          }
          writer.r(xmlTxtResult);

        writer.k();
      }
      if(value.regionFriendlyName != null) {
        writer.j("regionFriendlyName");

          String xmlTxtResult = null;
          String javaObject = value.regionFriendlyName;
          if(javaObject != null) {
            try {
              // marks f as thrown so that it can be caught below
              if (false) {
                throw (f) null;
              }
              xmlTxtResult = typeConverter.a(javaObject);
            } catch (f xmlEx) {
              throw xmlEx;
            } catch (Exception ex) {
              throw new IOException(ex);
            }
          }
          writer.r(xmlTxtResult);

        writer.k();
      }
    // This writer.k() closes the outer element opened by writer.j above. Each if block closes only
    // its own child.
    writer.k();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
