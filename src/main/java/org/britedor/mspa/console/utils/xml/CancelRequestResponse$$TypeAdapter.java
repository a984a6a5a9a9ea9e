/*
 * Converts a CancelRequestResponse, whose only content is a retcode child, to and from XML.
 * fromXml handles the root's attributes, dispatches each child tag through childElementBinders
 * and, depending on context.a(), rejects or skips anything it does not know. toXml writes the root
 * and one retcode element. The retcode text passes through typeConverter1, b when reading and a
 * when writing, and rethrow$ lets checked exceptions out of methods that declare none.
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

public class CancelRequestResponse$$TypeAdapter implements d_2<CancelRequestResponse> {

  /**
   * Holds a single entry, retcode; every other child tag takes the unknown-element branch in
   * fromXml.
   */
  private Map<String, b_2<CancelRequestResponse>> childElementBinders = new HashMap<String, b_2<CancelRequestResponse>>();

  private e_2 typeConverter1 = new e_2();

  public CancelRequestResponse$$TypeAdapter() {
    childElementBinders.put("retcode", new b_2<CancelRequestResponse>(){

      @Override
      public void fromXml(j reader, b.b.a.b_2 context, CancelRequestResponse object) {
        // Attributes on <retcode> are consumed first; with context.a() true any name not starting
        // with xmlns throws, otherwise reader.G() skips it.
        try {
          while(reader.n()) {
            String attributeValue = reader.t();
            if (context.a() && !attributeValue.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeValue + "' at path " + reader.m());
            }  else {
              reader.G();
            }
          }
          try {
             // An f passes through unchanged; any other conversion failure becomes the cause of an
             // IOException.
             object.retcode = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
             throw new IOException(e);
          }
        } catch (    Throwable exception) {
          // rethrow$ rethrows the same Throwable, checked or not, although this method declares no
          // exceptions.
          throw rethrow$(exception);
        }
      }

      // The unchecked, erased cast means nothing is wrapped; the return type only lets the caller
      // write throw, and no value is ever returned.
      private <T extends Throwable> RuntimeException rethrow$(Throwable exception) throws T {
        throw (T)exception;
      }
    });
  }

  @Override
  public CancelRequestResponse fromXml(j reader, b.b.a.b_2 context) throws IOException {
    // A root without a retcode child, such as <cancelRequestResponse/>, yields retcode "" from the
    // field's default.
    CancelRequestResponse object = new CancelRequestResponse();
    while(reader.n()) {
      String attribute = reader.t();
      if (context.a() && !attribute.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }  else {
        reader.G();
      }
    }
    // Loops over child elements (reader.o()) and text (reader.p()) until neither is present, then
    // returns.
    while(true) {
      if (reader.o()) {
        reader.i();
        String elementName = reader.v();
        b_2<CancelRequestResponse> elementBinder = childElementBinders.get(elementName);
        if (elementBinder != null) {
          elementBinder.fromXml(reader, context, object);
          // The binder reads only the retcode content; the matching reader.i() and reader.k() are
          // both called in this loop.
          reader.k();
        }  else {
          // An unknown tag throws when context.a() is true; otherwise reader.I() is called and
          // reading continues.
          if (context.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }  else {
            reader.I();
          }
        }
      } else         if (reader.p()) {
        // The root's text is never stored, so it is either rejected or passed to reader.J().
        if (context.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }  else {
          reader.J();
        }
      }  else {
        break;
      }
    }
    return object;
  }

  @Override
  public void toXml(l writer, b.b.a.b_2 context, CancelRequestResponse value, String overrideTagName) {
    try {
      // A null value produces no output at all.
      if (value != null) {
        if (overrideTagName == null) {
          writer.j("cancelRequestResponse");
        }  else {
          writer.j(overrideTagName);
        }
        // The default "" is non-null, so a fresh object still writes a retcode element.
        if (value.retcode != null) {
          writer.j("retcode");
          String value$ = value.retcode;
          if (value$ != null) {
            try {
              writer.r(typeConverter1.a(value$));
            } catch (    f e) {
              throw e;
            } catch (    Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        // Closes the root element opened by the first writer.j call.
        writer.k();
      }
    } catch (    Throwable exception) {
      throw rethrow$(exception);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable exception) throws T {
    throw (T)exception;
  }
}
