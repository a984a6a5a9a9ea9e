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
 * Reads and writes CallServerResponse as XML for TikXml; each known child element of the reply
 * maps to one field through its exact tag name.
 */
public class CallServerResponse$$TypeAdapter implements TypeAdapter<CallServerResponse> {
  /**
   * Maps tag names to binders; the lookup is case-sensitive, so <RetCode> does not match retcode.
   */
  private Map<String, ChildElementBinder<CallServerResponse>> childElementBinders = new HashMap<String, ChildElementBinder<CallServerResponse>>();

  /**
   * All binders are registered once for each adapter instance, and fromXml only reads from the
   * map.
   */
  public CallServerResponse$$TypeAdapter() {
    // Each text binder first drops the element's attributes, then stores the element's text as it
    // is in a String field.
    childElementBinders.put("retcode", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        // The reader gives an element's attributes before its content, so they are skipped first.
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          // xmlns declarations never cause an error; other attributes cause one only when
          // exceptionOnUnreadXml is set, which ResponseParser turns off.
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // When retcode appears more than once, each element overwrites the last, so the last one
        // wins.
        value.retcode = reader.nextTextContent();
      }
    });
    // Tag names are all lowercase while field names are mixed case; for example, requestkey fills
    // requestKey and requestid fills requestID.
    childElementBinders.put("requestkey", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.requestKey = reader.nextTextContent();
      }
    });
    childElementBinders.put("requestid", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.requestID = reader.nextTextContent();
      }
    });
    childElementBinders.put("serverid", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.serverID = reader.nextTextContent();
      }
    });
    childElementBinders.put("suid", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.sUID = reader.nextTextContent();
      }
    });
    childElementBinders.put("techname", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.techName = reader.nextTextContent();
      }
    });
    // These deny, allow and disable values are kept as raw text; what a value means is left to the
    // code that reads the field.
    childElementBinders.put("denyrd", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.denyRD = reader.nextTextContent();
      }
    });
    childElementBinders.put("denysi", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.denySI = reader.nextTextContent();
      }
    });
    childElementBinders.put("denycl", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.denyCL = reader.nextTextContent();
      }
    });
    childElementBinders.put("denyftp", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.denyFTP = reader.nextTextContent();
      }
    });
    childElementBinders.put("denyrr", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.denyRR = reader.nextTextContent();
      }
    });
    childElementBinders.put("allowsessiontransfer", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.allowSessionTransfer = reader.nextTextContent();
      }
    });
    childElementBinders.put("allowsendcustomersurveys", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.allowSendCustomerSurveys = reader.nextTextContent();
      }
    });
    childElementBinders.put("allowserviceremotedeployment", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.allowServiceRemoteDeployment = reader.nextTextContent();
      }
    });
    childElementBinders.put("disablevoip", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.disableVoip = reader.nextTextContent();
      }
    });
    childElementBinders.put("disablesendsurveyaccess", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.disableSendSurveyAccess = reader.nextTextContent();
      }
    });
    childElementBinders.put("disabletransferinvitesessionaccess", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.disableTransferInviteSessionAccess = reader.nextTextContent();
      }
    });
    childElementBinders.put("disablesessionpauseaccess", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.disableSessionPauseAccess = reader.nextTextContent();
      }
    });
    childElementBinders.put("disablepassportalaccess", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.disablePassportalAccess = reader.nextTextContent();
      }
    });
    childElementBinders.put("disablevaultaccess", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        value.disableVaultAccess = reader.nextTextContent();
      }
    });
    // The server list is nested as <servers><server>...</server></servers>, so the servers element
    // gets its own binder map.
    childElementBinders.put("servers", new NestedChildElementBinder<CallServerResponse>(false) {
      {
        // Only <server> is mapped inside <servers>.
        childElementBinders = new HashMap<String, ChildElementBinder<CallServerResponse>>();
        childElementBinders.put("server", new ChildElementBinder<CallServerResponse>() {
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
            // The list is created on the first server, so a reply with no <servers>, or with an
            // empty one, leaves the list null.
            if (value.servers == null) {
              value.servers = new ArrayList<GWServer>();
            }
            // Servers are kept in document order; each one is read by the GWServer adapter taken
            // from the config.
            value.servers.add(config.getTypeAdapter(GWServer.class).fromXml(reader, config));
          }
        });
      }
    });
    // These three elements are read as whole XmlMsg objects by XmlMsg's adapter, not as text.
    childElementBinders.put("sessiontransferxmlmsg", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        value.sessionTransferXmlMsg = config.getTypeAdapter(XmlMsg.class).fromXml(reader, config);
      }
    });
    childElementBinders.put("sendcustomersurveysxmlmsg", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        value.sendCustomerSurveysXmlMsg = config.getTypeAdapter(XmlMsg.class).fromXml(reader, config);
      }
    });
    childElementBinders.put("serviceremotedeploymentxmlmsg", new ChildElementBinder<CallServerResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CallServerResponse value) throws IOException {
        value.serviceRemoteDeploymentXmlMsg = config.getTypeAdapter(XmlMsg.class).fromXml(reader, config);
      }
    });
  }

  /**
   * This method does not check the root element's name, so any root element is read the same way.
   */
  @Override
  public CallServerResponse fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Fields whose elements are absent keep the values that new CallServerResponse() gives them.
    CallServerResponse value = new CallServerResponse();
    // Attributes on the root are skipped under the same rule as those on a child.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
      }
      reader.skipAttributeValue();
    }
    // Loops over the root's children until neither an element nor text is left, which is the end
    // of the root.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        // An unknown tag name gives null here.
        ChildElementBinder<CallServerResponse> childElementBinder = childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, value);
          // Binders read only the element's content, so the element is closed here after the
          // binder returns.
          reader.endElement();
        } else if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class.");
        } else {
          // The whole element is skipped along with its children, so a known tag nested inside an
          // unknown element is not read into a field.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Text that sits directly in the root, between children, is dropped unless
        // exceptionOnUnreadXml is set.
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + "' to java class.");
        }
        reader.skipTextContent();
      } else {
        // Returns without calling endElement; the caller closes the root, just as this loop closes
        // each child after its binder.
        return value;
      }
    }
  }

  /**
   * Writes the reply under the same tag names that fromXml reads, in a fixed order; null fields
   * are left out, and elements this adapter does not map are not kept.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, CallServerResponse value, String overridingXmlElementTagName) throws IOException {
    // A null reply writes nothing, not even an empty element.
    if (value != null) {
      // The root is named response unless the caller gives another tag name.
      writer.beginElement(overridingXmlElementTagName == null ? "response" : overridingXmlElementTagName);
      // An empty string is still written, as an empty element; only null is left out.
      if (value.retcode != null) {
        writer.beginElement("retcode");
        writer.textContent(value.retcode);
        writer.endElement();
      }
      if (value.requestKey != null) {
        writer.beginElement("requestkey");
        writer.textContent(value.requestKey);
        writer.endElement();
      }
      if (value.requestID != null) {
        writer.beginElement("requestid");
        writer.textContent(value.requestID);
        writer.endElement();
      }
      if (value.serverID != null) {
        writer.beginElement("serverid");
        writer.textContent(value.serverID);
        writer.endElement();
      }
      if (value.sUID != null) {
        writer.beginElement("suid");
        writer.textContent(value.sUID);
        writer.endElement();
      }
      if (value.techName != null) {
        writer.beginElement("techname");
        writer.textContent(value.techName);
        writer.endElement();
      }
      if (value.denyRD != null) {
        writer.beginElement("denyrd");
        writer.textContent(value.denyRD);
        writer.endElement();
      }
      if (value.denySI != null) {
        writer.beginElement("denysi");
        writer.textContent(value.denySI);
        writer.endElement();
      }
      if (value.denyCL != null) {
        writer.beginElement("denycl");
        writer.textContent(value.denyCL);
        writer.endElement();
      }
      if (value.denyFTP != null) {
        writer.beginElement("denyftp");
        writer.textContent(value.denyFTP);
        writer.endElement();
      }
      if (value.denyRR != null) {
        writer.beginElement("denyrr");
        writer.textContent(value.denyRR);
        writer.endElement();
      }
      if (value.allowSessionTransfer != null) {
        writer.beginElement("allowsessiontransfer");
        writer.textContent(value.allowSessionTransfer);
        writer.endElement();
      }
      if (value.allowSendCustomerSurveys != null) {
        writer.beginElement("allowsendcustomersurveys");
        writer.textContent(value.allowSendCustomerSurveys);
        writer.endElement();
      }
      if (value.allowServiceRemoteDeployment != null) {
        writer.beginElement("allowserviceremotedeployment");
        writer.textContent(value.allowServiceRemoteDeployment);
        writer.endElement();
      }
      if (value.disableVoip != null) {
        writer.beginElement("disablevoip");
        writer.textContent(value.disableVoip);
        writer.endElement();
      }
      if (value.disableSendSurveyAccess != null) {
        writer.beginElement("disablesendsurveyaccess");
        writer.textContent(value.disableSendSurveyAccess);
        writer.endElement();
      }
      if (value.disableTransferInviteSessionAccess != null) {
        writer.beginElement("disabletransferinvitesessionaccess");
        writer.textContent(value.disableTransferInviteSessionAccess);
        writer.endElement();
      }
      if (value.disableSessionPauseAccess != null) {
        writer.beginElement("disablesessionpauseaccess");
        writer.textContent(value.disableSessionPauseAccess);
        writer.endElement();
      }
      if (value.disablePassportalAccess != null) {
        writer.beginElement("disablepassportalaccess");
        writer.textContent(value.disablePassportalAccess);
        writer.endElement();
      }
      if (value.disableVaultAccess != null) {
        writer.beginElement("disablevaultaccess");
        writer.textContent(value.disableVaultAccess);
        writer.endElement();
      }
      // An empty but non-null list still writes an empty <servers> element, which reads back as a
      // null list.
      if (value.servers != null) {
        writer.beginElement("servers");
        List<GWServer> list = value.servers;
        for (int i = 0; i < list.size(); i++) {
          // Each entry is written as <server>, the tag that fromXml expects inside <servers>.
          config.getTypeAdapter(GWServer.class).toXml(writer, config, list.get(i), "server");
        }
        writer.endElement();
      }
      // The XmlMsg adapter writes each message under the tag given here, which matches the tag
      // fromXml maps.
      if (value.sessionTransferXmlMsg != null) {
        config.getTypeAdapter(XmlMsg.class).toXml(writer, config, value.sessionTransferXmlMsg, "sessiontransferxmlmsg");
      }
      if (value.sendCustomerSurveysXmlMsg != null) {
        config.getTypeAdapter(XmlMsg.class).toXml(writer, config, value.sendCustomerSurveysXmlMsg, "sendcustomersurveysxmlmsg");
      }
      if (value.serviceRemoteDeploymentXmlMsg != null) {
        config.getTypeAdapter(XmlMsg.class).toXml(writer, config, value.serviceRemoteDeploymentXmlMsg, "serviceremotedeploymentxmlmsg");
      }
      writer.endElement();
    }
  }
}
