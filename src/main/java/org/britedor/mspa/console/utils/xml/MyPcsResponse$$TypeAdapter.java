/*
 * Converts a MyPcsResponse to and from XML using TikXml's streaming reader and writer. The
 * constructor fills childElementBinders with one binder per known child tag. fromXml creates an
 * object with default fields and deals with the root's attributes first. It then loops over the
 * child elements and hands each one to the binder found by its tag name, stopping when the reader
 * shows neither an element nor text. toXml writes the same three tags back in a fixed order: the
 * customerror and group_content objects go to the adapters registered for their types in the
 * TikXmlConfig, and retcode goes through typeConverter1.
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

public class MyPcsResponse$$TypeAdapter implements TypeAdapter<MyPcsResponse> {

  /**
   * Keyed by exact tag name, so lookups in fromXml are case-sensitive. A tag that is not here is
   * skipped or rejected depending on exceptionOnUnreadXml. The map is filled only in the
   * constructor and is reused by every parse done with this adapter instance.
   */
  private Map<String, ChildElementBinder<MyPcsResponse>> childElementBinders = new HashMap<String, ChildElementBinder<MyPcsResponse>>();

  /**
   * Handles retcode in both directions: b on the read side and a on the write side.
   */
  private e_2 typeConverter1 = new e_2();

  public MyPcsResponse$$TypeAdapter() {
    // customerror is a nested object. The CustomError adapter from the config reads its attributes
    // and children, and the outer loop's endElement then closes the tag.
    childElementBinders.put("customerror", new ChildElementBinder<MyPcsResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConverter,
          MyPcsResponse value) throws IOException {
        value.customerror = (sw.viewer.utils.xml.CustomError) typeConverter.getTypeAdapter(sw.viewer.utils.xml.CustomError.class).fromXml(reader, typeConverter);
      }
    });
    // group_content is read the same way as customerror, through the adapter registered for
    // PCGroupContent.
    childElementBinders.put("group_content", new ChildElementBinder<MyPcsResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConverter,
          MyPcsResponse value) throws IOException {
        value.groupContent = (org.britedor.mspa.console.utils.xml.PCGroupContent) typeConverter.getTypeAdapter(org.britedor.mspa.console.utils.xml.PCGroupContent.class).fromXml(reader, typeConverter);
      }
    });
    // retcode is a text element. Its attributes are drained first so the reader is positioned at
    // the text before nextTextContent is called.
    childElementBinders.put("retcode", new ChildElementBinder<MyPcsResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConverter,
          MyPcsResponse value) {
          try {
            while (reader.hasAttribute()) {
              String attributeName = reader.nextAttributeName();
              // Attribute names starting with xmlns are always accepted. Any other attribute
              // throws only when the config asks for strict reading.
              if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
              reader.skipAttributeValue();
            }
            // A TypeConverterNotFoundException passes through as is, and any other converter
            // failure is wrapped in an IOException. The outer catch sends every throwable through
            // rethrow, because this binder's fromXml declares no checked exceptions.
            try { value.retcode = typeConverter1.b(reader.nextTextContent()); } catch (TypeConverterNotFoundException e) { throw e; } catch (Exception e) { throw new IOException(e); }} catch (Throwable $ex) { throw rethrow($ex); }
      }
    });
  }

  /**
   * The caller has already consumed the start tag of the element being read. Fields that are
   * missing from the XML keep the defaults set by MyPcsResponse: an empty retcode and fresh
   * PCGroupContent and CustomError objects.
   */
  @Override
  public MyPcsResponse fromXml(XmlReader reader,TikXmlConfig typeConverter) throws IOException {
    MyPcsResponse value = new MyPcsResponse();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      reader.skipAttributeValue();
    }
    // Ends at the first point where the reader reports neither a child element nor text, which is
    // the end of this element's content; the caller closes the element.
    while(true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<MyPcsResponse> childElementBinder = childElementBinders.get(elementName);
        // endElement must follow the binder so the reader is back at this level before the next
        // child. Repeated tags overwrite each other: with two retcode elements, the second one's
        // value is kept.
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, typeConverter, value);
          reader.endElement();
        } else {
          if (typeConverter.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // In lenient mode an unknown tag is skipped whole. This branch calls no endElement and
            // leaves skipRemainingElement to finish the element.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        // Loose text directly inside the root has no field to receive it.
        if (typeConverter.exceptionOnUnreadXml()){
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
   * Writes nothing when value is null. Otherwise the element is named rootElement, or
   * "myPcsResponse" when no name is passed in. A null field produces no child element.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig typeConverter, final org.britedor.mspa.console.utils.xml.MyPcsResponse value,String rootElement) {
      // Checked IOExceptions from the writer propagate unchanged through rethrow, since this toXml
      // has no throws clause.
      try { if (value != null){
        if (rootElement == null){
          writer.beginElement("myPcsResponse");
        } else {
          writer.beginElement(rootElement);
        }
        // The nested adapter is given "customerror" as its element name so the output matches the
        // key that the read side looks up.
        if (value.customerror != null) { typeConverter.getTypeAdapter(sw.viewer.utils.xml.CustomError.class).toXml(writer, typeConverter, value.customerror, "customerror"); }
        if (value.groupContent != null) { typeConverter.getTypeAdapter(org.britedor.mspa.console.utils.xml.PCGroupContent.class).toXml(writer, typeConverter, value.groupContent, "group_content"); }
        if (value.retcode != null){
          writer.beginElement("retcode");
          if (value.retcode != null) {
            try {
              // The text comes from typeConverter1.a, the write-side partner of the b call used
              // when reading.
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
    // The cast to T is erased at run time, so the original throwable propagates unchanged whether
    // or not it is checked. The RuntimeException return type lets callers write throw
    // rethrow(...).
    throw (T) throwable;
  }
}
