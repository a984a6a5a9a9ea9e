package org.britedor.mspa.console.utils.xml;

import java.io.Serializable;

/**
 * The parent element of a group's content; nothing in it is read.
 */
public class PCGroupContentParent implements Serializable {
}
