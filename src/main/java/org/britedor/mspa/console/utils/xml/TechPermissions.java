/*
 * Holds one permission record as sixteen public String fields, each starting as an empty string,
 * plus a NewSessionDefaultQueuePolicy created with each instance; the XML adapter fills and reads
 * these fields.
 */
package org.britedor.mspa.console.utils.xml;

public class TechPermissions {
	public String canCancelRequests = "";
	public String groupsAdd = "";
	public String groupsDel = "";
	public String groupsMove = "";
	public String groupsEdit = "";
	public String computersAdd = "";
	public String computersDel = "";
	public String computersMove = "";
	public String computersEdit ="";
	public String showMycomputers = "";
	public String canMarkRequestsAsUrgent = "";
	public String id ="";
	/**
	 * This field has no getter; the adapter reads reqQueueVisibleSize, canMarkRequestsAsUrgent and
	 * techAcceptRequests by field.
	 */
	public String reqQueueVisibleSize = "";
	public String techAcceptRequests = "";
	public String allowSessionTransfer = "";
	public String allowQueueSelection = "";
	/**
	 * Non-null from construction, so toXml writes a policy element unless this is set to null.
	 */
	public NewSessionDefaultQueuePolicy newSessionDefaultQueuePolicy = new NewSessionDefaultQueuePolicy();

	public String getAllowQueueSelection() {
		return allowQueueSelection;
	}

	public String getAllowSessionTransfer() {
		return allowSessionTransfer;
	}

	public String getCanCancelRequests() {
		return canCancelRequests;
	}

	public String getComputersAdd() {
		return computersAdd;
	}

	public String getComputersDel() {
		return computersDel;
	}

	public String getComputersEdit() {
		return computersEdit;
	}

	public String getComputersMove() {
		return computersMove;
	}

	public String getGroupsAdd() {
		return groupsAdd;
	}

	public String getGroupsDel() {
		return groupsDel;
	}

	public String getGroupsEdit() {
		return groupsEdit;
	}

	public String getGroupsMove() {
		return groupsMove;
	}

	public String getId() {
		return id;
	}

	public String getShowMycomputers() {
		return showMycomputers;
	}

	/**
	 * The only setter; every other field is assigned directly.
	 */
	public void setId(String id) {
		this.id = id;
	}
}
