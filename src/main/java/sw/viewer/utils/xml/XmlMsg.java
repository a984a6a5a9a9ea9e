package sw.viewer.utils.xml;

/**
 * The message the server sends with a feature it doesn't allow (session transfer, surveys,
 * remote deployment): errorType "2" asks Yes/No, anything else only Close; each answer may open
 * its URL. Every field is "" when the reply leaves it out.
 */
public class XmlMsg {
    /**
     * Because the defaults are "", a missing errorType is not "2" and falls to the Close-only
     * case.
     */
    public String errorMsg = "";
    public String errorType = "";
    public String errorYesURL = "";
    public String errorNoURL = "";
    public String errorOkURL = "";
}
