/*
 * Converts a NewSessionDefaultQueuePolicy to and from XML. The object's three string properties
 * appear as the text elements default_department_name, default_policy and default_department_id.
 * Unlike the response adapters, this one goes only through the bean's setters when reading and its
 * getters when writing. Every value passes through typeConverter1: b when reading and a when
 * writing. fromXml fills a fresh object from whichever tags are present. toXml writes each
 * non-null property in a fixed order: name, policy, then id. Because the bean's fields start as
 * empty strings, a read followed by a write can produce elements that were not in the input.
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

public class NewSessionDefaultQueuePolicy$$TypeAdapter implements TypeAdapter<NewSessionDefaultQueuePolicy> {

  /**
   * Holds three binders, one per property tag; every other child tag goes to the unknown-element
   * branch in fromXml.
   */
  private Map<String, ChildElementBinder<NewSessionDefaultQueuePolicy>> childElementBinders = new HashMap<String, ChildElementBinder<NewSessionDefaultQueuePolicy>>();

  /**
   * Shared by all three properties; this one instance is used for every read and every write.
   */
  private e_2 typeConverter1 = new e_2();

  public NewSessionDefaultQueuePolicy$$TypeAdapter() {
    // Each of the three binders follows the same steps: drain the attributes, read the text,
    // convert it with b, and pass the result to the matching setter.
    childElementBinders.put("default_department_name", new ChildElementBinder<NewSessionDefaultQueuePolicy>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConverter,
          NewSessionDefaultQueuePolicy value) {
          try {
            while (reader.hasAttribute()) {
              String attributeName = reader.nextAttributeName();
              // Only attributes named with the xmlns prefix are let through in strict mode; any
              // other attribute on these text elements causes an IOException.
              if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
              reader.skipAttributeValue();
            }
            // A converter failure other than TypeConverterNotFoundException becomes an
            // IOException. Because the binder declares none, it then leaves through rethrow.
            try { value.setDefaultDepartmentName(typeConverter1.b(reader.nextTextContent())); } catch (TypeConverterNotFoundException e) { throw e; } catch (Exception e) { throw new IOException(e); }} catch (Throwable $ex) { throw rethrow($ex); }
      }
    });
    childElementBinders.put("default_policy", new ChildElementBinder<NewSessionDefaultQueuePolicy>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConverter,
          NewSessionDefaultQueuePolicy value) {
          try {
            while (reader.hasAttribute()) {
              String attributeName = reader.nextAttributeName();
              if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
              reader.skipAttributeValue();
            }
            // default_policy is read into the bean through setDefaultPolicy.
            try { value.setDefaultPolicy(typeConverter1.b(reader.nextTextContent())); } catch (TypeConverterNotFoundException e) { throw e; } catch (Exception e) { throw new IOException(e); }} catch (Throwable $ex) { throw rethrow($ex); }
      }
    });
    childElementBinders.put("default_department_id", new ChildElementBinder<NewSessionDefaultQueuePolicy>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig typeConverter,
          NewSessionDefaultQueuePolicy value) {
          try {
            while (reader.hasAttribute()) {
              String attributeName = reader.nextAttributeName();
              if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
              reader.skipAttributeValue();
            }
            // default_department_id is read into the bean through setDefaultDepartmentId.
            try { value.setDefaultDepartmentId(typeConverter1.b(reader.nextTextContent())); } catch (TypeConverterNotFoundException e) { throw e; } catch (Exception e) { throw new IOException(e); }} catch (Throwable $ex) { throw rethrow($ex); }
      }
    });
  }

  @Override
  public NewSessionDefaultQueuePolicy fromXml(XmlReader reader,TikXmlConfig typeConverter) throws IOException {
    // Example: reading a root that holds only a default_policy element with text abc sets
    // defaultPolicy to the result of b("abc"). The department id and name stay as the empty
    // string.
    NewSessionDefaultQueuePolicy value = new NewSessionDefaultQueuePolicy();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      reader.skipAttributeValue();
    }
    while(true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<NewSessionDefaultQueuePolicy> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          // The binder reads only the text, so this endElement is what closes the property tag.
          childElementBinder.fromXml(reader, typeConverter, value);
          reader.endElement();
        } else {
          if (typeConverter.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // An unknown child, including its content, is skipped when unread XML is allowed.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        if (typeConverter.exceptionOnUnreadXml()){
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // The element's content is finished, and the caller closes the root element.
        break;
      }
    }
    return value;
  }

  /**
   * Writes nothing when value is null. Continuing the example in fromXml, writing that object back
   * emits all three elements: the department name and id values are empty but not null, so their
   * elements appear with that empty value converted through a.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig typeConverter, final org.britedor.mspa.console.utils.xml.NewSessionDefaultQueuePolicy value,String rootElement) {
      try { if (value != null){
        if (rootElement == null){
          // "newSessionDefaultQueuePolicy" is used only when the caller gives no element name.
          writer.beginElement("newSessionDefaultQueuePolicy");
        } else {
          writer.beginElement(rootElement);
        }
        // A property set to null through its setter is left out of the output entirely.
        if (value.getDefaultDepartmentName() != null){
          writer.beginElement("default_department_name");
          if (value.getDefaultDepartmentName() != null) {
            try {
              // The getter is called once more here, so a value must not change between the check
              // and the write.
              writer.textContent(typeConverter1.a(value.getDefaultDepartmentName()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) { throw new IOException(e); }
          }
          writer.endElement();
        }
        if (value.getDefaultPolicy() != null){
          writer.beginElement("default_policy");
          if (value.getDefaultPolicy() != null) {
            try {
              writer.textContent(typeConverter1.a(value.getDefaultPolicy()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) { throw new IOException(e); }
          }
          writer.endElement();
        }
        // default_department_id is written last, after the name and policy elements.
        if (value.getDefaultDepartmentId() != null){
          writer.beginElement("default_department_id");
          if (value.getDefaultDepartmentId() != null) {
            try {
              writer.textContent(typeConverter1.a(value.getDefaultDepartmentId()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) { throw new IOException(e); }
          }
          writer.endElement();
        }
        // Closes the root element opened above, after all present children have been written.
        writer.endElement();
      }} catch (Throwable $ex) { throw rethrow($ex); }
  }

  // Rethrows any throwable without having to declare it
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // The unchecked cast is erased at run time, so the throwable propagates unchanged, checked or
    // not.
    throw (T) throwable;
  }
}
