/*
 * Converts an AddComputerResponse to and from XML. fromXml starts from a default-constructed
 * object and handles the root's attributes first. It then looks each child tag up in
 * childElementBinders, where each entry sets one field, while toXml writes the same three tags in
 * a fixed order. Nested InstallSettings and CustomError values go through the adapter that
 * context.b returns for their class. Retcode text passes through the shared typeConverter1 in both
 * directions, and rethrow$ lets checked exceptions out of methods that declare none.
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

public class AddComputerResponse$$TypeAdapter implements d_2<AddComputerResponse> {

  /**
   * Keys are exact, case-sensitive tag names, filled once in the constructor and only read
   * afterwards; a new field needs an entry here plus a write in toXml under the same tag, or
   * written output will not read back.
   */
  private Map<String, b_2<AddComputerResponse>> childElementBinders = new HashMap<String, b_2<AddComputerResponse>>();

  /**
   * One instance serves every binder and toXml: b is applied to text when reading, a to the field
   * value when writing.
   */
  private e_2 typeConverter1 = new e_2();

  public AddComputerResponse$$TypeAdapter() {
    // The result replaces the constructor's default InstallSettings; if install_settings appears
    // twice, the later element overwrites the earlier one.
    childElementBinders.put("install_settings", new b_2<AddComputerResponse>(){

      @Override
      public void fromXml(j reader, b.b.a.b_2 context, AddComputerResponse object) throws IOException {
        object.installSettings = (InstallSettings) context.b(InstallSettings.class).fromXml(reader, context);
      }
    });
    childElementBinders.put("customerrormsg", new b_2<AddComputerResponse>(){

      @Override
      public void fromXml(j reader, b.b.a.b_2 context, AddComputerResponse object) throws IOException {
        object.customErrorMsg = (CustomError) context.b(CustomError.class).fromXml(reader, context);
      }
    });
    childElementBinders.put("retcode", new b_2<AddComputerResponse>(){

      @Override
      public void fromXml(j reader, b.b.a.b_2 context, AddComputerResponse object) {
        // Attributes on <retcode> are consumed before its text is read; with context.a() true only
        // names starting with xmlns pass, so xmlns:x="u" is skipped while id="1" throws.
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
             // An f thrown during conversion passes through unchanged; any other exception is
             // wrapped as the cause of an IOException.
             object.retcode = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
             throw new IOException(e);
          }
        } catch (    Throwable exception) {
          // This fromXml declares no IOException, so the checked exception leaves through rethrow$
          // rather than being wrapped.
          throw rethrow$(exception);
        }
      }

      // The cast to T is unchecked and erased, so the same Throwable is thrown unchanged; the
      // RuntimeException return type exists only so callers can write throw rethrow$(...), and the
      // method never returns.
      private <T extends Throwable> RuntimeException rethrow$(Throwable exception) throws T {
        throw (T)exception;
      }
    });
  }

  @Override
  public AddComputerResponse fromXml(j reader, b.b.a.b_2 context) throws IOException {
    // A child missing from the input leaves its field at the default: retcode stays "" and both
    // nested objects stay freshly constructed, never null.
    AddComputerResponse object = new AddComputerResponse();
    while(reader.n()) {
      String attribute = reader.t();
      if (context.a() && !attribute.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }  else {
        reader.G();
      }
    }
    // Each pass handles one child element when reader.o() is true, otherwise text when reader.p()
    // is true, otherwise it stops; an empty element breaks at once and returns the defaults.
    while(true) {
      if (reader.o()) {
        // The reader.i() and reader.k() calls around a bound child happen here, and the binders
        // call neither.
        reader.i();
        String elementName = reader.v();
        b_2<AddComputerResponse> elementBinder = childElementBinders.get(elementName);
        if (elementBinder != null) {
          elementBinder.fromXml(reader, context, object);
          reader.k();
        }  else {
          // An unknown tag such as <extra> throws when context.a() is true; otherwise reader.I()
          // is called and the loop continues with the next item.
          if (context.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }  else {
            reader.I();
          }
        }
      } else         if (reader.p()) {
        // No field takes the root's own text, so it is either rejected or passed to reader.J().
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
  public void toXml(l writer, b.b.a.b_2 context, AddComputerResponse value, String overrideTagName) {
    try {
      // A null value writes nothing, not even an empty element.
      if (value != null) {
        if (overrideTagName == null) {
          writer.j("addComputerResponse");
        }  else {
          writer.j(overrideTagName);
        }
        // Passing "install_settings" as the tag keeps the output equal to the map key the reader
        // looks up; a null field is skipped, but the constructor makes all three fields non-null.
        if (value.installSettings != null) {
           context.b(InstallSettings.class).toXml(writer, context, value.installSettings, "install_settings");
        }
        if (value.customErrorMsg != null) {
          context.b(CustomError.class).toXml(writer, context, value.customErrorMsg, "customerrormsg");
       }
        if (value.retcode != null) {
          // With the default "" the retcode element is still written, wrapping
          // typeConverter1.a("").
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
        // Closes the root opened above; every writer.j in this method is matched by one writer.k
        // at the same level.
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
