/*
 * Holds a requests response as public strings plus a nested CustomError and a list of
 * RequestListItem, all of which start out non-null.
 */
package org.britedor.mspa.console.utils.xml;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.utils.xml.CustomError;

public class RequestsResponse {
    public String retcode = "";

    public String requestListTimer = "";

    public String silentlyAccept = "";

    public String secondsToExpire = "";

    public String numberOfSessions = "";

    public CustomError customError = new CustomError();

    public List<RequestListItem> requests = new ArrayList();
}
