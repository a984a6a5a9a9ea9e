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
 * Reads and writes a Tech under the default tag "tech". All six children are kept as plain text
 * and nothing is parsed as a number, so online and total stay strings.
 */
public class Tech$$TypeAdapter implements TypeAdapter<Tech> {
  private Map<String, ChildElementBinder<Tech>> childElementBinders = new HashMap<String, ChildElementBinder<Tech>>();

  public Tech$$TypeAdapter() {
    // Every binder consumes or rejects the element's attributes before it reads the text. In
    // strict mode only xmlns declarations pass.
    childElementBinders.put("id", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // If <id> appears twice, the later one overwrites the earlier.
        value.id = reader.nextTextContent();
      }
    });
    childElementBinders.put("name", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech value) throws IOException {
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
    childElementBinders.put("username", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.username = reader.nextTextContent();
      }
    });
    childElementBinders.put("online", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.online = reader.nextTextContent();
      }
    });
    childElementBinders.put("total", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.total = reader.nextTextContent();
      }
    });
    // On the wire the name is all lower case, "logintype", while the field is loginType. Reading
    // and writing must both keep that spelling.
    childElementBinders.put("logintype", new ChildElementBinder<Tech>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Tech value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.loginType = reader.nextTextContent();
      }
    });
  }

  @Override
  public Tech fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Tech fields start as null, so any child missing from the XML stays null.
    Tech value = new Tech();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
      }
      reader.skipAttributeValue();
    }
    // Loops over children until the closing tag of this element is reached.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<Tech> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, value);
          // endElement follows a binder only. The skip branch makes no such call, because the
          // closing tag is consumed along with the skipped content.
          reader.endElement();
        } else if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class.");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Stray text between children is an error only in strict mode. Otherwise it is dropped.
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
  public void toXml(XmlWriter writer, TikXmlConfig config, Tech value, String overridingXmlElementTagName) throws IOException {
    if (value != null) {
      // A null Tech writes nothing, not even an empty element. A parent adapter may pass another
      // tag name.
      writer.beginElement(overridingXmlElementTagName == null ? "tech" : overridingXmlElementTagName);
      // Null fields are omitted. For example, a Tech with only id "7" set writes
      // <tech><id>7</id></tech>.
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
      if (value.username != null) {
        writer.beginElement("username");
        writer.textContent(value.username);
        writer.endElement();
      }
      if (value.online != null) {
        writer.beginElement("online");
        writer.textContent(value.online);
        writer.endElement();
      }
      if (value.total != null) {
        writer.beginElement("total");
        writer.textContent(value.total);
        writer.endElement();
      }
      if (value.loginType != null) {
        writer.beginElement("logintype");
        writer.textContent(value.loginType);
        writer.endElement();
      }
      writer.endElement();
    }
  }
}
