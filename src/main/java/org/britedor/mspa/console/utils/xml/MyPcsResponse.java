/*
 * Holds a parsed response; every field starts non-null, so XML elements that are missing leave
 * empty defaults.
 */
package org.britedor.mspa.console.utils.xml;

import sw.viewer.utils.xml.CustomError;

public class MyPcsResponse {

    public String retcode = "";

    public PCGroupContent groupContent = new PCGroupContent();

    public CustomError customerror = new CustomError();

}
