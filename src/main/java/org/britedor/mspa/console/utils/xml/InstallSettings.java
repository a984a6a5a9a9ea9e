/*
 * Holds the four String values that InstallSettings$$TypeAdapter reads from and writes to XML.
 */
package org.britedor.mspa.console.utils.xml;

public class InstallSettings {
    public String mailtoBody;
    public String pinNumber;
    public String installLink;
    public String mailtoSubject;

}
