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
 * Reads and writes an XmlMsg under the default tag "xmlmsg". It has five text children, each
 * matched by its exact lower-case name.
 */
public class XmlMsg$$TypeAdapter implements TypeAdapter<XmlMsg> {
  private Map<String, ChildElementBinder<XmlMsg>> childElementBinders = new HashMap<String, ChildElementBinder<XmlMsg>>();

  public XmlMsg$$TypeAdapter() {
    // Each binder consumes or rejects the element's attributes before reading its text. In strict
    // mode only xmlns declarations pass.
    childElementBinders.put("errormsg", new ChildElementBinder<XmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, XmlMsg value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.errorMsg = reader.nextTextContent();
      }
    });
    childElementBinders.put("errortype", new ChildElementBinder<XmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, XmlMsg value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // errorType is kept as text. Any comparison with "2" happens in the caller.
        value.errorType = reader.nextTextContent();
      }
    });
    // The wire names are all lower case ("erroryesurl") while the fields spell URL. Renaming only
    // one side loses the value.
    childElementBinders.put("erroryesurl", new ChildElementBinder<XmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, XmlMsg value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.errorYesURL = reader.nextTextContent();
      }
    });
    childElementBinders.put("errornourl", new ChildElementBinder<XmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, XmlMsg value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.errorNoURL = reader.nextTextContent();
      }
    });
    childElementBinders.put("errorokurl", new ChildElementBinder<XmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, XmlMsg value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.errorOkURL = reader.nextTextContent();
      }
    });
  }

  @Override
  public XmlMsg fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Starts from XmlMsg's "" defaults, so a child missing from the reply stays "" as the class
    // documents.
    XmlMsg value = new XmlMsg();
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
        ChildElementBinder<XmlMsg> childElementBinder = childElementBinders.get(elementName);
        // Only a known child is closed here. An unknown one is rejected or skipped whole,
        // depending on the config.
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
  public void toXml(XmlWriter writer, TikXmlConfig config, XmlMsg value, String overridingXmlElementTagName) throws IOException {
    if (value != null) {
      // The root tag is "xmlmsg" unless a parent adapter passes another one.
      writer.beginElement(overridingXmlElementTagName == null ? "xmlmsg" : overridingXmlElementTagName);
      // The fields default to "", so every one is written, empty ones included, unless a caller
      // has set it to null.
      if (value.errorMsg != null) {
        writer.beginElement("errormsg");
        writer.textContent(value.errorMsg);
        writer.endElement();
      }
      if (value.errorType != null) {
        writer.beginElement("errortype");
        writer.textContent(value.errorType);
        writer.endElement();
      }
      if (value.errorYesURL != null) {
        writer.beginElement("erroryesurl");
        writer.textContent(value.errorYesURL);
        writer.endElement();
      }
      if (value.errorNoURL != null) {
        writer.beginElement("errornourl");
        writer.textContent(value.errorNoURL);
        writer.endElement();
      }
      if (value.errorOkURL != null) {
        writer.beginElement("errorokurl");
        writer.textContent(value.errorOkURL);
        writer.endElement();
      }
      writer.endElement();
    }
  }
}
