package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Survey$$TypeAdapter implements TypeAdapter<Survey> {
  private Map<String, ChildElementBinder<Survey>> childElementBinders = new HashMap<String, ChildElementBinder<Survey>>();

  public Survey$$TypeAdapter() {
    childElementBinders.put("name", new ChildElementBinder<Survey>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Survey value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // A repeated name element overwrites the earlier one.
        value.name = reader.nextTextContent();
      }
    });
    childElementBinders.put("url", new ChildElementBinder<Survey>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Survey value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // The url is stored as sent and is neither parsed nor validated here.
        value.url = reader.nextTextContent();
      }
    });
  }

  @Override
  public Survey fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // A missing child leaves that field at whatever Survey starts with.
    Survey value = new Survey();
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
        ChildElementBinder<Survey> childElementBinder = childElementBinders.get(elementName);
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
        // The closing tag is left for the caller.
        return value;
      }
    }
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Survey value, String overridingXmlElementTagName) throws IOException {
    if (value != null) {
      writer.beginElement(overridingXmlElementTagName == null ? "survey" : overridingXmlElementTagName);
      if (value.name != null) {
        writer.beginElement("name");
        writer.textContent(value.name);
        writer.endElement();
      }
      // Null fields are skipped, so no element is written for an unset value.
      if (value.url != null) {
        writer.beginElement("url");
        writer.textContent(value.url);
        writer.endElement();
      }
      writer.endElement();
    }
  }
}
