package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GWServer$$TypeAdapter implements TypeAdapter<GWServer> {
  private Map<String, ChildElementBinder<GWServer>> childElementBinders = new HashMap<String, ChildElementBinder<GWServer>>();

  public GWServer$$TypeAdapter() {
    childElementBinders.put("gatewayip", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.gatewayip = reader.nextTextContent();
      }
    });
    childElementBinders.put("gatewaytcpport", new ChildElementBinder<GWServer>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, GWServer value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // The port stays text; nothing here checks that it is a number or in range.
        value.gatewaytcpport = reader.nextTextContent();
      }
    });
  }

  @Override
  public GWServer fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Both fields start as "", so a server entry missing a child keeps "" rather than null.
    GWServer value = new GWServer();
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
        ChildElementBinder<GWServer> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, value);
          reader.endElement();
        } else if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class.");
        } else {
          // In lenient mode an unknown child under a server entry is skipped whole, and the entry
          // is still returned.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + "' to java class.");
        }
        reader.skipTextContent();
      } else {
        // Returns before the closing tag; the caller must end the element.
        return value;
      }
    }
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, GWServer value, String overridingXmlElementTagName) throws IOException {
    if (value != null) {
      // A parent writing a list passes its own tag; null gives server.
      writer.beginElement(overridingXmlElementTagName == null ? "server" : overridingXmlElementTagName);
      if (value.gatewayip != null) {
        writer.beginElement("gatewayip");
        writer.textContent(value.gatewayip);
        writer.endElement();
      }
      if (value.gatewaytcpport != null) {
        writer.beginElement("gatewaytcpport");
        writer.textContent(value.gatewaytcpport);
        writer.endElement();
      }
      writer.endElement();
    }
  }
}
