/*
 * A plain holder of three strings, each starting empty rather than null.
 */
package org.britedor.mspa.console.utils.xml;

public class AcceptRequestResponse {
    public String retcode = "";
    public String requestKey = "";
    public String serverID = "";
}
