/*
 * Holds the fields of a pre-login reply, each initialised to an empty string, a new CustomError or
 * an empty list, so none starts null.
 */
package org.britedor.mspa.console.utils.xml;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.utils.xml.CustomError;

public class PreLoginResponse {

  public String retcode = "";
  
  public String twoFactorAuthenticationReq = "";

  public String cancel2faurl = "";

  public CustomError customError = new CustomError();
  
  public List<AccountOption> accountOption = new ArrayList<AccountOption>();

}
