package sw.viewer.utils.xml;

/**
 * A reply that carries only its return code, the silent-logout flag and a custom error.
 */
public class RetcodeResponse {
    public String retcode = "";
    public String silentLogout = "";
    /**
     * Pre-built, so callers can read its fields without a null check when the reply carries no
     * error.
     */
    public CustomError customError = new CustomError();
}
