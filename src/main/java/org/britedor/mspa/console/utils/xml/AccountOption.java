/*
 * Holds seven strings that AccountOption$$TypeAdapter reads and writes, each starting empty rather
 * than null.
 */
package org.britedor.mspa.console.utils.xml;

public class AccountOption {
    public String label = "";
    public String region = "";
    public String regionFriendlyName = "";
    public String userType = "";
    public String loginToken = "";
    public String isMaster = "";
    public String isAdmin = "";
}
