/*
 * Holds the values of a connect-to-PC response; the four strings start as "" and the constructor
 * creates both nested objects, so nothing starts null.
 */
package org.britedor.mspa.console.utils.xml;

import sw.viewer.utils.xml.CustomError;

public class ConnectToPCResponse {

  public String retcode = "";

  public String silentlyAccept = "";

  public String secondsToExpire = "";

  public String numberOfSessions = "";

  public CustomError customError;

  public ConnectToPCResponseRequest request;

  public ConnectToPCResponse() {
    customError = new CustomError();
    request = new ConnectToPCResponseRequest();
  }
}
