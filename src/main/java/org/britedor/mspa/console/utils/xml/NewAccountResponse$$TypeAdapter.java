/*
 * Converts a NewAccountResponse to and from XML, with both child tags read and written as plain
 * text. retcode goes through typeConverter1. customerror goes through a TypeConverter that must be
 * registered for CustomError in the TikXmlConfig, not through a nested type adapter. fromXml
 * creates an object with default fields, drains or rejects the root's attributes, and then
 * dispatches each child tag to its binder until the element's content ends. toXml writes
 * customerror first and then retcode, skipping any null field.
 */
package org.britedor.mspa.console.utils.xml;

import b.b.a.m.a.e_2;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NewAccountResponse$$TypeAdapter implements TypeAdapter<NewAccountResponse> {

  /**
   * Holds the read handlers for customerror and retcode only. Any other tag is skipped or rejected
   * depending on exceptionOnUnreadXml.
   */
  private Map<String, ChildElementBinder<NewAccountResponse>> childElementBinders = new HashMap<String, ChildElementBinder<NewAccountResponse>>();

  /**
   * Used only for retcode, with b when reading and a when writing.
   */
  private e_2 typeConverter1 = new e_2();

  public NewAccountResponse$$TypeAdapter() {
    childElementBinders.put("customerror", new ChildElementBinder<NewAccountResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConverter,
          NewAccountResponse value) {
          try {
            // Attributes on customerror have no field, so they are drained to reach the element's
            // text; in strict mode they throw unless their name starts with xmlns.
            while (reader.hasAttribute()) {
              String attributeName = reader.nextAttributeName();
              if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
              reader.skipAttributeValue();
            }
            // The element's text is passed to the converter's read method. If no converter is
            // registered for CustomError, the TypeConverterNotFoundException escapes unwrapped;
            // any other failure becomes an IOException and leaves through rethrow.
            try { value.customError = (sw.viewer.utils.xml.CustomError) typeConverter.getTypeConverter(sw.viewer.utils.xml.CustomError.class).read(reader.nextTextContent()); } catch (TypeConverterNotFoundException e) { throw e; } catch (Exception e) { throw new IOException(e); }} catch (Throwable $ex) { throw rethrow($ex); }
      }
    });
    childElementBinders.put("retcode", new ChildElementBinder<NewAccountResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConverter,
          NewAccountResponse value) {
          try {
            while (reader.hasAttribute()) {
              String attributeName = reader.nextAttributeName();
              if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
              reader.skipAttributeValue();
            }
            // Same pattern as customerror: attributes are drained, then the text is converted by
            // typeConverter1.b and stored in retcode.
            try { value.retcode = typeConverter1.b(reader.nextTextContent()); } catch (TypeConverterNotFoundException e) { throw e; } catch (Exception e) { throw new IOException(e); }} catch (Throwable $ex) { throw rethrow($ex); }
      }
    });
  }

  @Override
  public NewAccountResponse fromXml(XmlReader reader,TikXmlConfig typeConverter) throws IOException {
    // Fields whose tags are missing keep the defaults from NewAccountResponse, a new CustomError
    // and an empty retcode.
    NewAccountResponse value = new NewAccountResponse();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      reader.skipAttributeValue();
    }
    while(true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<NewAccountResponse> childElementBinder = childElementBinders.get(elementName);
        // Every handled tag is closed here with endElement after its binder has read the text.
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, typeConverter, value);
          reader.endElement();
        } else {
          if (typeConverter.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // An unknown child is skipped in full when unread XML is allowed.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        if (typeConverter.exceptionOnUnreadXml()){
          // Text lying directly inside the root has nowhere to go and is rejected in strict mode.
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return value;
  }

  /**
   * Emits nothing for a null value. Otherwise the root is rootElement, or "newAccountResponse"
   * when none is given.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig typeConverter, final org.britedor.mspa.console.utils.xml.NewAccountResponse value,String rootElement) {
      try { if (value != null){
        if (rootElement == null){
          writer.beginElement("newAccountResponse");
        } else {
          writer.beginElement(rootElement);
        }
        if (value.customError != null){
          writer.beginElement("customerror");
          if (value.customError != null) {
            try {
              // The converter's write output becomes the element text. Reading that text back
              // needs the same CustomError converter registered in the config.
              writer.textContent(typeConverter.getTypeConverter(sw.viewer.utils.xml.CustomError.class).write(value.customError));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) { throw new IOException(e); }
          }
          writer.endElement();
        }
        if (value.retcode != null){
          writer.beginElement("retcode");
          if (value.retcode != null) {
            try {
              // retcode is written through typeConverter1.a, matching the b call used when
              // reading.
              writer.textContent(typeConverter1.a(value.retcode));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) { throw new IOException(e); }
          }
          writer.endElement();
        }
        writer.endElement();
      }} catch (Throwable $ex) { throw rethrow($ex); }
  }

  // Rethrows any throwable without having to declare it
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // Lets a checked exception leave methods that do not declare it, by an unchecked cast that is
    // erased at run time.
    throw (T) throwable;
  }
}
