/*
 * Carries a server's string fields, each defaulting to empty, and a nested Template created up
 * front.
 */
package org.britedor.mspa.console.utils.xml;

public class Server {
    public String IDserver = "";

    public String uniqueID = "";

    public String pinNr = "";

    public String nome = "";

    public String email = "";

    public String companyName = "";

    public String link = "";

    public Template template = new Template();
}
