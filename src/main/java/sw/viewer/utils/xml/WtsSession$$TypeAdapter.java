package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WtsSession$$TypeAdapter implements TypeAdapter<WtsSession> {
  private Map<String, ChildElementBinder<WtsSession>> childElementBinders = new HashMap<String, ChildElementBinder<WtsSession>>();

  public WtsSession$$TypeAdapter() {
    childElementBinders.put("id", new ChildElementBinder<WtsSession>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, WtsSession value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.id = reader.nextTextContent();
      }
    });
    childElementBinders.put("user", new ChildElementBinder<WtsSession>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, WtsSession value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.user = reader.nextTextContent();
      }
    });
    childElementBinders.put("state", new ChildElementBinder<WtsSession>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, WtsSession value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.state = reader.nextTextContent();
      }
    });
  }

  @Override
  public WtsSession fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    WtsSession value = new WtsSession();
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
        ChildElementBinder<WtsSession> childElementBinder = childElementBinders.get(elementName);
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
        return value;
      }
    }
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, WtsSession value, String overridingXmlElementTagName) throws IOException {
    if (value != null) {
      writer.beginElement(overridingXmlElementTagName == null ? "wtssession" : overridingXmlElementTagName);
      if (value.id != null) {
        writer.beginElement("id");
        writer.textContent(value.id);
        writer.endElement();
      }
      if (value.user != null) {
        writer.beginElement("user");
        writer.textContent(value.user);
        writer.endElement();
      }
      if (value.state != null) {
        writer.beginElement("state");
        writer.textContent(value.state);
        writer.endElement();
      }
      writer.endElement();
    }
  }
}
