/*
 * Plain holder for twelve public String fields, each starting as "" rather than null, which the
 * XML adapter fills from and writes to child elements.
 */
package org.britedor.mspa.console.utils.xml;

public class ConnectToPCResponseRequest {
	public String id = "";
	public String customerName = "";
	public String requestState = "";
	public String creationDate = "";
	public String customerEmail = "";
	public String computerName = "";
	public String computerDomain = "";
	public String serverID = "";
	public String customerNumber = "";
	public String requestDescription = "";
	public String waitingTime = "";
	public String requestKey = "";

	/**
	 * Builds one " name = value" line per listed field, labelled with lowercase names and joined
	 * by "\n", with no trailing newline after the last line.
	 */
	@Override
	public String toString() {
		String buffer = " id = " + id + "\n" + " requeststate = " + requestState + "\n" + " creationdate = " + creationDate + "\n" +

				" customername = " + customerName + "\n" + " customeremail = " + customerEmail + "\n" +

				" customernumber = " + customerNumber + "\n" +

				" computerdomain = " + computerDomain + "\n" +

				" requestdescription = " + requestDescription + "\n" +

				" serverid = " + serverID + "\n" +

				" waitingtime = " + waitingTime + "\n" + " requestkey = " + requestKey;

		return buffer;
	}

}
