package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes a department with id and name children, using the same strict or lenient rules
 * as the other adapters here.
 */
public class Department$$TypeAdapter implements TypeAdapter<Department> {
  private Map<String, ChildElementBinder<Department>> childElementBinders = new HashMap<String, ChildElementBinder<Department>>();

  public Department$$TypeAdapter() {
    childElementBinders.put("id", new ChildElementBinder<Department>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Department value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // Kept as text; nothing here checks that it is numeric.
        value.id = reader.nextTextContent();
      }
    });
    childElementBinders.put("name", new ChildElementBinder<Department>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Department value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.name = reader.nextTextContent();
      }
    });
  }

  @Override
  public Department fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Department has no defaults, so id and name stay null when their elements are absent.
    Department value = new Department();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
      }
      reader.skipAttributeValue();
    }
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<Department> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, value);
          reader.endElement();
        } else if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class.");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + "' to java class.");
        }
        reader.skipTextContent();
      } else {
        // The closing tag is left for the caller to consume.
        return value;
      }
    }
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Department value, String overridingXmlElementTagName) throws IOException {
    if (value != null) {
      writer.beginElement(overridingXmlElementTagName == null ? "department" : overridingXmlElementTagName);
      // Null fields are omitted, so a department parsed without a child writes back without it
      // too.
      if (value.id != null) {
        writer.beginElement("id");
        writer.textContent(value.id);
        writer.endElement();
      }
      if (value.name != null) {
        writer.beginElement("name");
        writer.textContent(value.name);
        writer.endElement();
      }
      writer.endElement();
    }
  }
}
