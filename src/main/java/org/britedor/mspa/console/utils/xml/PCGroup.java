package org.britedor.mspa.console.utils.xml;

import java.io.Serializable;

public class PCGroup implements Serializable {

  public String name;

  public String id;

  public PCGroupContent groupContent;

  public int onlineDevices;

  public int offLineDevices;
  
  /**
   * Starts with empty strings and an empty content object so getters never return null for a
   * default-built group.
   */
  public PCGroup() {
    setName("");
    setId("");
    setGroupContent(new PCGroupContent());
  }
  
  /**
   * Values are stored as given; passing null leaves that field null, and the adapter then omits
   * its element on write.
   */
  public PCGroup(final String name, final String id, final PCGroupContent groupContent) {
    setName(name);
    setId(id);
    setGroupContent(groupContent);
  }
  
  /**
   * @return the groupContent
   */
  public PCGroupContent getGroupContent() {
    return groupContent;
  }
  
  /**
   * @return the id
   */
  public String getId() {
    return id;
  }
  
  /**
   * @return the name
   */
  public String getName() {
    return name;
  }
  
  /**
   * @param groupContent the groupContent to set
   */
  public void setGroupContent(PCGroupContent groupContent) {
    this.groupContent = groupContent;
  }
  
  /**
   * @param id the id to set
   */
  public void setId(String id) {
    this.id = id;
  }
  
  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

}
