/*
 * Holds a group's parent, server list and child group list, all created by the constructor so none
 * starts null. The getters cast the lists to ArrayList, so they rely on each list field holding an
 * ArrayList.
 */
package org.britedor.mspa.console.utils.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PCGroupContent implements Serializable {

  public PCGroupContentParent parent;

  public List<PCGroupContentServer> servers;

  public List<PCGroup> groups;
  
  public PCGroupContent() {
    parent = new PCGroupContentParent();
    servers = new ArrayList<PCGroupContentServer>();
    groups = new ArrayList<PCGroup>();
  }
  
  public ArrayList<PCGroup> getGroups() {
    return (ArrayList<PCGroup>) groups;
  }
  
  public ArrayList<PCGroupContentServer> getServers() {
    return (ArrayList<PCGroupContentServer>) servers;
  }

}
