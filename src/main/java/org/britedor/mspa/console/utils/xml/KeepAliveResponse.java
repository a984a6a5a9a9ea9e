/*
 * Holds the fields of a keep-alive reply that KeepAliveResponse$$TypeAdapter fills from XML and
 * writes back.
 */
package org.britedor.mspa.console.utils.xml;

import sw.viewer.utils.xml.CustomError;

public class KeepAliveResponse {
    public String retcode;
    public String logRequest;
    public String secondsToExpire;
    public String keepAliveTimer;
    public String nTickets;
    public String id;
    public CustomError customError;

    public KeepAliveResponse() {
        // Presets "" and a new CustomError, so tags absent from the input never leave these fields
        // null.
        logRequest = retcode = secondsToExpire = keepAliveTimer = nTickets= id = "";
        customError = new CustomError();
    }

}
