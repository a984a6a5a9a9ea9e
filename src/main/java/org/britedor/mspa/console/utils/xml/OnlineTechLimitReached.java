/*
 * Holds the Tech entries; the list starts empty, and parsing appends to it.
 */
package org.britedor.mspa.console.utils.xml;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.utils.xml.Tech;

public class OnlineTechLimitReached {

    public List<Tech> techs = new ArrayList<Tech>();

}
