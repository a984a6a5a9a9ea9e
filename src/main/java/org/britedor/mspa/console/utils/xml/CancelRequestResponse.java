/*
 * Holds one retcode, which starts as "" rather than null.
 */
package org.britedor.mspa.console.utils.xml;

public class CancelRequestResponse {
  public String retcode = "";
}
