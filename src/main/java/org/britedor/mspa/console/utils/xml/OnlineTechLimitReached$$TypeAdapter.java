/*
 * Converts an OnlineTechLimitReached to and from XML; its only content is a list of Tech items
 * wrapped in a techlist element. The top-level binder map holds just "techlist", a
 * NestedChildElementBinder with its own map that handles each tech child. Reading therefore goes
 * down through the root, then techlist, then each tech. Each Tech is parsed by the Tech adapter
 * found in the config and appended in document order. toXml writes the same nesting: the root,
 * then techlist, then one tech element per list entry.
 */
package org.britedor.mspa.console.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sw.viewer.utils.xml.Tech;

public class OnlineTechLimitReached$$TypeAdapter implements TypeAdapter<OnlineTechLimitReached> {

  /**
   * Holds only the "techlist" entry at the top level; tech is recognised only inside techlist.
   */
  private Map<String, ChildElementBinder<OnlineTechLimitReached>> childElementBinders = new HashMap<String, ChildElementBinder<OnlineTechLimitReached>>();

  public OnlineTechLimitReached$$TypeAdapter() {
    // <techlist> wraps the repeated <tech> elements
    childElementBinders.put("techlist", new NestedChildElementBinder<OnlineTechLimitReached>(false) {
      {{
        // Inside the anonymous subclass this name refers to the nested binder's inherited map, not
        // the adapter's own field. So the put below registers "tech" for techlist's children only.
        childElementBinders = new HashMap<String, ChildElementBinder<OnlineTechLimitReached>>();
        childElementBinders.put("tech", new ChildElementBinder<OnlineTechLimitReached>() {
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig typeConverter,
              OnlineTechLimitReached value) throws IOException {
            // techs starts as an empty ArrayList, so this branch runs only if the field was set to
            // null. Entries are appended across every techlist: for example, two techlist elements
            // with 2 and 3 tech children give a list of 5.
            if (value.techs == null){
              value.techs = new ArrayList<sw.viewer.utils.xml.Tech>();
            }
            // The Tech adapter must be registered in the config; its fromXml reads one tech
            // element's attributes and children.
            value.techs.add((sw.viewer.utils.xml.Tech)typeConverter.getTypeAdapter(sw.viewer.utils.xml.Tech.class).fromXml(reader, typeConverter));
          }
        });
      }}
    });
  }

  @Override
  public OnlineTechLimitReached fromXml(XmlReader reader,TikXmlConfig typeConverter) throws IOException {
    // techs starts as an empty list, so a root without techlist produces an object with no
    // entries, not null.
    OnlineTechLimitReached value = new OnlineTechLimitReached();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (typeConverter.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      reader.skipAttributeValue();
    }
    while(true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<OnlineTechLimitReached> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, typeConverter, value);
          // For techlist, the nested binder has already read the tech children, and this call
          // closes techlist itself.
          reader.endElement();
        } else {
          if (typeConverter.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Any top-level tag other than techlist is skipped in lenient mode.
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
        break;
      }
    }
    return value;
  }

  /**
   * Writes nothing when value is null. Unlike the other adapters, this toXml declares IOException
   * directly, so writer failures propagate without rethrow.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig typeConverter, final org.britedor.mspa.console.utils.xml.OnlineTechLimitReached value,String rootElement)
      throws IOException {
    if (value != null){
      if (rootElement == null){
        writer.beginElement("onlineTechLimitReached");
      } else {
        writer.beginElement(rootElement);
      }
      // techlist is written even when techs is null or empty, in which case it has no children.
      writer.beginElement("techlist");
      // The size is read once into n, so the list must not change while it is being written.
      if (value.techs != null) for (int i = 0, n = value.techs.size(); i < n; i++) {
        final Tech $thisvalue = value.techs.get(i);
        // Each entry is written under the name "tech", which matches the nested read key; the Tech
        // adapter decides how a null entry is handled.
        typeConverter.getTypeAdapter(sw.viewer.utils.xml.Tech.class).toXml(writer, typeConverter, $thisvalue, "tech");
      }
      writer.endElement();
      writer.endElement();
    }
  }
}
