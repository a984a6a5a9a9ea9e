package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to getserverbyid: the request the session belongs to, the gateways to connect
 * through, and what the technician may do in it. Every scalar is kept as the text the server
 * sent ("" when left out); nested objects are pre-built so absent elements leave empty instances.
 */
public class CallServerResponse {
    /**
     * Starts empty, so callers can walk it without a null check; an empty list means no gateway
     * was added.
     */
    public String retcode = "";
    public String requestKey = "";
    public String requestID = "";
    public String serverID = "";
    public String sUID = "";
    public String techName = "";
    public List<GWServer> servers = new ArrayList<>();

    // "1" denies the tab
    public String denyRD = "";
    public String denySI = "";
    public String denyCL = "";
    public String denyFTP = "";
    public String denyRR = "";

    // "true" or "1" allows the feature; otherwise its message is shown
    public String allowSessionTransfer = "";
    public String allowSendCustomerSurveys = "";
    public String allowServiceRemoteDeployment = "";

    // "true" disables the feature
    public String disableVoip = "";
    public String disableSendSurveyAccess = "";
    public String disableTransferInviteSessionAccess = "";
    public String disableSessionPauseAccess = "";
    public String disablePassportalAccess = "";
    public String disableVaultAccess = "";

    public XmlMsg sessionTransferXmlMsg = new XmlMsg();
    public XmlMsg sendCustomerSurveysXmlMsg = new XmlMsg();
    public XmlMsg serviceRemoteDeploymentXmlMsg = new XmlMsg();

    /**
     * The server found the session (retcode 0x00000001).
     */
    public boolean isValid() {
        // Exact, case-sensitive match: "0x1" or "0X00000001" does not count as found.
        return retcode.equals("0x00000001");
    }

    /**
     * The server refused the technician's credentials or login key (retcode 0x8FFFFFFE, the code
     * the console's login and logout replies use for that).
     */
    public boolean isAuthFail() {
        // A reply can be neither valid nor an auth failure, for example "" when retcode was left
        // out.
        return retcode.equals("0x8FFFFFFE");
    }
}
