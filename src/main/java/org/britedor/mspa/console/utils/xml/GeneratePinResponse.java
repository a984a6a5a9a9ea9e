/*
 * Holds a return code, Server and CustomError, all non-null by default.
 */
package org.britedor.mspa.console.utils.xml;

import sw.viewer.utils.xml.CustomError;

public class GeneratePinResponse {
    public String retcode = "";

    public Server server = new Server();

    public CustomError customError = new CustomError();
}
