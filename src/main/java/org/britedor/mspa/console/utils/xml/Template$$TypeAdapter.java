/*
 * Converts Template objects to and from XML through TikXml's reader and writer. The constructor
 * fills a map with one child binder per tag (subject, to, body), each of which reads that
 * element's text through the shared HTML-escape converter into the matching field. fromXml skips
 * the root element's attributes, then walks its children and hands each one to the binder
 * registered for its tag. Unknown attributes, unknown elements and loose text are either skipped
 * or rejected with an IOException, depending on config.exceptionOnUnreadXml(). toXml does the
 * reverse, writing each non-null field as a child element in the order subject, to, body.
 */
package org.britedor.mspa.console.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Template$$TypeAdapter implements TypeAdapter<Template>{
  /**
   * Keyed by child tag name and looked up in fromXml. If a tag appears twice, the second binder
   * call overwrites the field set by the first.
   */
  private Map<String, ChildElementBinder<Template>> childElementBinders = new HashMap<String, ChildElementBinder<Template>>();

  /**
   * A single converter instance serves all three binders through read() and toXml through write(),
   * so input and output are escaped the same way.
   */
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public Template$$TypeAdapter() {
    childElementBinders.put("subject", new ChildElementBinder<Template>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Template instance) throws IOException {
        // attributes of the child element are skipped; xmlns declarations are always tolerated
        while(reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          // Only the prefix is checked, so both "xmlns" and "xmlns:x" pass even in strict mode.
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '"+attributeName+"' at path "+reader.getPath());
          reader.skipAttributeValue();
        }
        try {
          // Reads the child's text content and decodes it before storing it in the field.
          instance.subject = typeConverter.read(reader.nextTextContent());
        } catch(TypeConverterNotFoundException de) {
          // Rethrown as is so it is not wrapped in the generic IOException below.
          throw de;
        } catch(Exception e) {
          // Any other conversion failure is wrapped so callers only see an IOException.
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("to", new ChildElementBinder<Template>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Template instance) throws IOException {
        // attributes of the child element are skipped; xmlns declarations are always tolerated
        while(reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '"+attributeName+"' at path "+reader.getPath());
          reader.skipAttributeValue();
        }
        try {
          // Same handling as subject, but the result goes into the to field.
          instance.to = typeConverter.read(reader.nextTextContent());
        } catch(TypeConverterNotFoundException de) {
          throw de;
        } catch(Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("body", new ChildElementBinder<Template>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Template instance) throws IOException {
        // attributes of the child element are skipped; xmlns declarations are always tolerated
        while(reader.hasAttribute()) {
          final String attributeName = reader.nextAttributeName();
          if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '"+attributeName+"' at path "+reader.getPath());
          reader.skipAttributeValue();
        }
        try {
          // Same handling as subject, but the result goes into the body field.
          instance.body = typeConverter.read(reader.nextTextContent());
        } catch(TypeConverterNotFoundException de) {
          throw de;
        } catch(Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  @Override
  public Template fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // All fields start as empty strings, so a child element that is missing leaves "" in place
    // rather than null.
    final Template instance = new Template();
    while(reader.hasAttribute()) {
      final String attributeName = reader.nextAttributeName();
      if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) throw new IOException("Could not map the xml attribute with the name '"+attributeName+"' at path "+reader.getPath()+" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      reader.skipAttributeValue();
    }
    // Runs until the reader reports neither a child element nor text, which marks the end of this
    // element's content.
    while(true) {
      if(reader.hasElement()) {
        reader.beginElement();
        final String elementName = reader.nextElementName();
        final ChildElementBinder<Template> childElementBinder = childElementBinders.get(elementName);
        if(childElementBinder != null) {
          childElementBinder.fromXml(reader, config, instance);
          // The binder consumes only the attributes and text, so the child must be closed here to
          // pair with beginElement above.
          reader.endElement();//finish reading the child element
        } else {
          if(config.exceptionOnUnreadXml()) throw new IOException("Could not map the xml element with the tag name <"+elementName+"> at path '"+reader.getPath()+"' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          // Discards the whole unknown element, including any nested content, and reading
          // continues with the next sibling.
          reader.skipRemainingElement();
        }
      }
      else if(reader.hasTextContent()) {
        // Text placed directly inside the root, outside any child, has no field to go into.
        if(config.exceptionOnUnreadXml()) throw new IOException("Could not map the xml element's text content at path '"+reader.getPath()+" to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        else {
          reader.skipTextContent();
        }
      }
      else break;
    }
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Template value, String overriddenTagName) throws IOException {
        // A null value produces no output at all, not even the root tag.
        if (value != null) {
          // The caller can rename the root element; otherwise it is written as "template".
          if(overriddenTagName != null) {
            writer.beginElement(overriddenTagName);
          } else {
            writer.beginElement("template");
          }
          // Because fields default to "", a Template read from <template><body>x</body></template>
          // still writes empty subject and to elements, since "" is not null.
          if (value.subject != null) {
            writer.beginElement("subject");
            String stringText = value.subject;
            if(stringText != null) {
              try {
                writer.textContent(typeConverter.write(stringText));
              } catch(TypeConverterNotFoundException de) {
                throw de;
              } catch(Exception e) {
                throw new IOException(e);
              }
            }
            writer.endElement();
          }
          if (value.to != null) {
            writer.beginElement("to");
            String stringText = value.to;
            if(stringText != null) {
              try {
                writer.textContent(typeConverter.write(stringText));
              } catch(TypeConverterNotFoundException de) {
                throw de;
              } catch(Exception e) {
                throw new IOException(e);
              }
            }
            writer.endElement();
          }
          if (value.body != null) {
            writer.beginElement("body");
            String stringText = value.body;
            if(stringText != null) {
              try {
                writer.textContent(typeConverter.write(stringText));
              } catch(TypeConverterNotFoundException de) {
                throw de;
              } catch(Exception e) {
                throw new IOException(e);
              }
            }
            writer.endElement();
          }
          // Closes the root element opened above, after all children have been written.
          writer.endElement();
        }
  }
}
