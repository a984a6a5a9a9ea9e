/*
 * Holds a parsed account reply; both fields start non-null.
 */
package org.britedor.mspa.console.utils.xml;

import sw.viewer.utils.xml.CustomError;

public class NewAccountResponse {

    public CustomError customError = new CustomError();

    public String retcode = "";

}
