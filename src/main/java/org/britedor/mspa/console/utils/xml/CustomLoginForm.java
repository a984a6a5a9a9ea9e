/*
 * Holds one url value, empty rather than null by default.
 */
package org.britedor.mspa.console.utils.xml;

public class CustomLoginForm {
    public String url = "";
}
