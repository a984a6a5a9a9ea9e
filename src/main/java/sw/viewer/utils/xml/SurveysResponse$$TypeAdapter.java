package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes a SurveysResponse, with "response" as the default root tag. Element names are
 * matched exactly, so a tag spelled differently on the wire is skipped or rejected.
 */
public class SurveysResponse$$TypeAdapter implements TypeAdapter<SurveysResponse> {
  private Map<String, ChildElementBinder<SurveysResponse>> childElementBinders = new HashMap<String, ChildElementBinder<SurveysResponse>>();

  public SurveysResponse$$TypeAdapter() {
    childElementBinders.put("retcode", new ChildElementBinder<SurveysResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SurveysResponse value) throws IOException {
        // Attributes on <retcode> are consumed before its text is read. Any attribute other than
        // an xmlns declaration fails the parse in strict mode.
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
    childElementBinders.put("customerror", new ChildElementBinder<SurveysResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SurveysResponse value) throws IOException {
        // The whole <customerror> element goes to the CustomError adapter, and its result replaces
        // the default instance.
        value.customError = config.getTypeAdapter(CustomError.class).fromXml(reader, config);
      }
    });
    // <surveys> is only a wrapper with no class of its own. Its <survey> children are bound
    // straight onto the response.
    childElementBinders.put("surveys", new NestedChildElementBinder<SurveysResponse>(false) {
      {
        childElementBinders = new HashMap<String, ChildElementBinder<SurveysResponse>>();
        childElementBinders.put("survey", new ChildElementBinder<SurveysResponse>() {
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig config, SurveysResponse value) throws IOException {
            // Surveys are appended to the existing list. Several <surveys> wrappers therefore
            // accumulate into one list, and the list is created only if a caller set it to null.
            if (value.surveys == null) {
              value.surveys = new ArrayList<Survey>();
            }
            value.surveys.add(config.getTypeAdapter(Survey.class).fromXml(reader, config));
          }
        });
      }
    });
  }

  @Override
  public SurveysResponse fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    SurveysResponse value = new SurveysResponse();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
      }
      reader.skipAttributeValue();
    }
    // Reads children until neither an element nor text is left. The caller closes this element.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<SurveysResponse> childElementBinder = childElementBinders.get(elementName);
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
  public void toXml(XmlWriter writer, TikXmlConfig config, SurveysResponse value, String overridingXmlElementTagName) throws IOException {
    if (value != null) {
      writer.beginElement(overridingXmlElementTagName == null ? "response" : overridingXmlElementTagName);
      // Null fields are left out of the output. The "" defaults are still written, as empty
      // elements.
      if (value.retcode != null) {
        writer.beginElement("retcode");
        writer.textContent(value.retcode);
        writer.endElement();
      }
      if (value.customError != null) {
        config.getTypeAdapter(CustomError.class).toXml(writer, config, value.customError, "customerror");
      }
      if (value.surveys != null) {
        // An empty list still writes an empty <surveys/> wrapper.
        writer.beginElement("surveys");
        List<Survey> list = value.surveys;
        for (int i = 0; i < list.size(); i++) {
          config.getTypeAdapter(Survey.class).toXml(writer, config, list.get(i), "survey");
        }
        writer.endElement();
      }
      writer.endElement();
    }
  }
}
