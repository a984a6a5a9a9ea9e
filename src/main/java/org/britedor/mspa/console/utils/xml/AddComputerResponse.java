/*
 * Holds the three values the adapter maps; after construction none is null, since retcode starts
 * as "" and both nested objects are created.
 */
package org.britedor.mspa.console.utils.xml;

import sw.viewer.utils.xml.CustomError;

public class AddComputerResponse {

  public String retcode = "";

  public InstallSettings installSettings;
  
  public CustomError customErrorMsg;

  public AddComputerResponse() {
    installSettings = new InstallSettings();
    customErrorMsg = new CustomError();
  }
}
