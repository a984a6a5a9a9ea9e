package sw.viewer.utils.xml;

import java.io.Serializable;

/**
 * A message from the server to show the technician: errorType "2" asks Yes/No, anything else OK;
 * each answer may open its URL. Every field is "" when the reply leaves it out.
 */
public class CustomError implements Serializable {
    /**
     * Serializable with no explicit version, so renaming or retyping these fields breaks instances
     * serialized earlier.
     */
    public String errorMsg = "";
    public String errorType = "";
    public String errorYesUrl = "";
    public String errorNoUrl = "";
    public String errorOkUrl = "";
}
