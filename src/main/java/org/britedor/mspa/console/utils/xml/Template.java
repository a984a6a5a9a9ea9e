/*
 * Plain holder of the to, subject and body strings, each initially empty.
 */
package org.britedor.mspa.console.utils.xml;

public class Template {

    public String to = "";
    public String subject = "";
    public String body = "";
}
