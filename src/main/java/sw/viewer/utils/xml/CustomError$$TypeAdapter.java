package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CustomError$$TypeAdapter implements TypeAdapter<CustomError> {
  /**
   * Keyed by the exact, lowercase child tag. A tag missing here either throws or is skipped,
   * depending on exceptionOnUnreadXml.
   */
  private Map<String, ChildElementBinder<CustomError>> childElementBinders = new HashMap<String, ChildElementBinder<CustomError>>();

  public CustomError$$TypeAdapter() {
    childElementBinders.put("errormsg", new ChildElementBinder<CustomError>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CustomError value) throws IOException {
        // Attributes on a child are never kept; xmlns declarations pass even in strict mode.
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // A repeated errormsg element overwrites the earlier value, so the last one wins.
        value.errorMsg = reader.nextTextContent();
      }
    });
    childElementBinders.put("errortype", new ChildElementBinder<CustomError>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CustomError value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.errorType = reader.nextTextContent();
      }
    });
    childElementBinders.put("erroryesurl", new ChildElementBinder<CustomError>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CustomError value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.errorYesUrl = reader.nextTextContent();
      }
    });
    childElementBinders.put("errornourl", new ChildElementBinder<CustomError>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CustomError value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.errorNoUrl = reader.nextTextContent();
      }
    });
    childElementBinders.put("errorokurl", new ChildElementBinder<CustomError>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CustomError value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.errorOkUrl = reader.nextTextContent();
      }
    });
  }

  @Override
  public CustomError fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Fields keep their "" defaults for every child the reply leaves out.
    CustomError value = new CustomError();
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
        ChildElementBinder<CustomError> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, value);
          // Closes the child so the next pass of the loop sees the following sibling.
          reader.endElement();
        } else if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class.");
        } else {
          // In lenient mode an unknown child is dropped with its whole subtree.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + "' to java class.");
        }
        // Loose text between the children is dropped in lenient mode.
        reader.skipTextContent();
      } else {
        // Returns with the closing tag still unread; the caller's endElement consumes it, so this
        // must not read past it.
        return value;
      }
    }
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, CustomError value, String overridingXmlElementTagName) throws IOException {
    if (value != null) {
      // A parent passes the tag it nests this under; null falls back to customerror.
      writer.beginElement(overridingXmlElementTagName == null ? "customerror" : overridingXmlElementTagName);
      // Null fields are left out, but "" is written as an empty element, so a default instance
      // still writes all five children.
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
      if (value.errorYesUrl != null) {
        writer.beginElement("erroryesurl");
        writer.textContent(value.errorYesUrl);
        writer.endElement();
      }
      if (value.errorNoUrl != null) {
        writer.beginElement("errornourl");
        writer.textContent(value.errorNoUrl);
        writer.endElement();
      }
      if (value.errorOkUrl != null) {
        writer.beginElement("errorokurl");
        writer.textContent(value.errorOkUrl);
        writer.endElement();
      }
      writer.endElement();
    }
  }
}
