/*
 * Converts an AcceptRequestResponse to and from XML through the d_2 interface. fromXml builds a
 * fresh object, then hands each child tag to the b_2 binder registered under that exact name.
 * toXml writes an outer element with one child per non-null field. All three fields pass through
 * the one shared e_2 instance: its b method on the way in and its a method on the way out. Checked
 * exceptions leave both directions undeclared, through rethrow.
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

public class AcceptRequestResponse$$TypeAdapter implements d_2<AcceptRequestResponse> {
  /**
   * Keyed by exact, case-sensitive tag name and filled only in the constructor. A child tag not
   * found here falls to the unmapped-element branch of fromXml, so a tag such as <RequestKey>
   * would not reach the requestKey field.
   */
  private Map<String, b_2<AcceptRequestResponse>> childElementBinders = new HashMap<>();
  /**
   * One instance serves the three binders and toXml alike. Its b method is applied to the text
   * from reader.y(), and its a method to each field value before writer.r.
   */
  private e_2 typeConverter;

  public AcceptRequestResponse$$TypeAdapter() {
    this.typeConverter = new e_2();
    // Each binder first walks the names offered while reader.n() is true, then stores
    // typeConverter.b of reader.y() into its own field. The serverid and retcode binders below
    // repeat this pattern for their fields.
    childElementBinders.put("requestkey", new b_2<AcceptRequestResponse>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          AcceptRequestResponse typedResult) {
        try {
          while(reader.n()) {
            final String attributeName = reader.t();
            // A name starting with xmlns, such as xmlns:a, never raises this error. When
            // config.a() is false, no name is rejected at all.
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
            // This assignment replaces the empty-string default. If the same tag appears twice,
            // the second binder call overwrites the first value.
            typedResult.requestKey = typeConverter.b(reader.y());
          } catch (f xmlEx) {
            throw xmlEx;
          } catch (Exception ex) {
            throw new IOException(ex);
          }
        } catch (Throwable thrown) {
          // The binder method declares no checked exceptions, so rethrow lets the IOException or f
          // escape as it is, without wrapping it a second time.
          throw rethrow(thrown);
        }
      }
    });

    childElementBinders.put("serverid", new b_2<AcceptRequestResponse>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          AcceptRequestResponse typedResult) {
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
            typedResult.serverID = typeConverter.b(reader.y());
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

    childElementBinders.put("retcode", new b_2<AcceptRequestResponse>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          AcceptRequestResponse typedResult) {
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
            typedResult.retcode = typeConverter.b(reader.y());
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
  public AcceptRequestResponse fromXml(j reader,
      b.b.a.b_2 config) throws IOException {
    // All binders write into this one object, and only the fields whose tags actually appear are
    // changed.
    AcceptRequestResponse typedResult = new AcceptRequestResponse();
    // This loop checks names on the element itself, before any child is looked at. Unlike the
    // binders, it fails with the longer message.
    while(reader.n()) {
      final String attributeName = reader.t();
      if (config.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
    // The loop ends only when neither reader.o() nor reader.p() is true. Example: children
    // <retcode>0</retcode> and <extra/> with config.a() false set retcode to the converted "0" and
    // send extra to reader.I().
    while(true) {
      if(reader.o()) {
        reader.i();
        final String tagName = reader.v();
        b_2<AcceptRequestResponse> childElementBinder = childElementBinders.get(tagName);
        if (childElementBinder != null) {
          // A mapped tag is followed by reader.k() once its binder returns.
          childElementBinder.fromXml(reader, config, typedResult);
          reader.k();
        } else {
          if(config.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // Unmapped tags get reader.I() instead of reader.k(), and continue moves straight to the
          // next test.
          reader.I();
          continue;
        }
      } else if(reader.p()) {
        // Text found directly inside the element is an error when config.a() is set. Otherwise
        // reader.J() is called and the loop goes on.
        if(config.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.J();
      } else {
        break;
      }
    }
    // Fields whose tags never appeared keep the empty string, not null.
    return typedResult;
  }

  @Override
  public void toXml(l writer,
      b.b.a.b_2 config, AcceptRequestResponse value, String overridingElementTagName) {
    try {
      // A null value writes nothing, not even the outer element.
      if (value == null) {
         return;
      }
      // The outer tag is acceptRequestResponse unless the caller supplies
      // overridingElementTagName. fromXml never checks this name.
      if (overridingElementTagName == null) {
        writer.j("acceptRequestResponse");
      } else {
        writer.j(overridingElementTagName);
      }
      // Only a null field is left out. The default empty string still gets its own requestkey
      // element.
      if(value.requestKey != null) {
        writer.j("requestkey");

          String xmlTxtResult = null;
          String javaObject = value.requestKey;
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
          // The converted text becomes the child's content before writer.k() closes that child.
          writer.r(xmlTxtResult);

        writer.k();
      }
      if(value.serverID != null) {
        writer.j("serverid");

          String xmlTxtResult = null;
          String javaObject = value.serverID;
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
      if(value.retcode != null) {
        writer.j("retcode");

          String xmlTxtResult = null;
          String javaObject = value.retcode;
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
    // This writer.k() matches the writer.j that opened the outer element. The k calls inside the
    // if blocks close only their own children.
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
