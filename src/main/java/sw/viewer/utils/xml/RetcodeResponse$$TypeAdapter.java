package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RetcodeResponse$$TypeAdapter implements TypeAdapter<RetcodeResponse> {
  private Map<String, ChildElementBinder<RetcodeResponse>> childElementBinders = new HashMap<String, ChildElementBinder<RetcodeResponse>>();

  public RetcodeResponse$$TypeAdapter() {
    childElementBinders.put("retcode", new ChildElementBinder<RetcodeResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, RetcodeResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.retcode = reader.nextTextContent();
      }
    });
    childElementBinders.put("silentlogout", new ChildElementBinder<RetcodeResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, RetcodeResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // Stored as sent; the flag is not interpreted here.
        value.silentLogout = reader.nextTextContent();
      }
    });
    childElementBinders.put("customerror", new ChildElementBinder<RetcodeResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, RetcodeResponse value) throws IOException {
        // Replaces the default instance. Fields missing inside customerror stay "" from
        // CustomError's defaults, and the loop's endElement closes the tag this leaves open.
        value.customError = config.getTypeAdapter(CustomError.class).fromXml(reader, config);
      }
    });
  }

  @Override
  public RetcodeResponse fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // With no customerror child the pre-built empty CustomError stays, so customError is never
    // null after parsing.
    RetcodeResponse value = new RetcodeResponse();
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
        ChildElementBinder<RetcodeResponse> childElementBinder = childElementBinders.get(elementName);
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
  public void toXml(XmlWriter writer, TikXmlConfig config, RetcodeResponse value, String overridingXmlElementTagName) throws IOException {
    if (value != null) {
      // Null gives the response tag.
      writer.beginElement(overridingXmlElementTagName == null ? "response" : overridingXmlElementTagName);
      if (value.retcode != null) {
        writer.beginElement("retcode");
        writer.textContent(value.retcode);
        writer.endElement();
      }
      if (value.silentLogout != null) {
        writer.beginElement("silentlogout");
        writer.textContent(value.silentLogout);
        writer.endElement();
      }
      // Written under the fixed tag customerror so that it reads back through the same binder.
      if (value.customError != null) {
        config.getTypeAdapter(CustomError.class).toXml(writer, config, value.customError, "customerror");
      }
      writer.endElement();
    }
  }
}
