package org.britedor.mspa.console.utils.xml;

import java.io.Serializable;

/**
 * Plain holder for one request row. Every String field is set to "" by the constructor, so a fresh
 * instance never has a null String field. startTime is the one non-String field and starts at 0.
 */
public class RequestListItem implements Serializable {
    public String id;
    /**
     * Not set by the constructor and has no getter or setter here. The type adapter neither reads
     * nor writes it, so it never appears in XML and stays 0 on a parsed item.
     */
    public long startTime;
    public String customername;
    public String requeststate;
    public String creationdate;
    public String customeremail;
    public String computername;
    public String computerdomain;
    /**
     * The type adapter assigns this field directly and skips the setter, so logic added to setTech
     * would not run during parsing. The same holds for every other mapped field.
     */
    public String tech;
    public String serverid;
    public String customernumber;
    public String requestdescription;
    /**
     * Held as text exactly as it arrives, with no numeric parsing in this class. Any arithmetic on
     * it needs a parse step that handles the empty default.
     */
    public String waitingtime;
    public String idcomputer;
    public String computergroup;
    public String transfer_department_to_id;
    public String transfer_tech_to_id;
    public String transfer_comment;
    public String haspayments;
    public String session_paused;
    public String hidedetails;
    public String tech_username;
    /**
     * The getter and setter are named getDirectIdTech and setDirectIdTech, not after the field
     * name. The XML element is still "direct_idtech", because the adapter binds the field name.
     */
    public String direct_idtech;

    /**
     * Defaults to "" rather than null so callers can read any String field without a null check.
     * The adapter's toXml writes only non-null fields, so a default-constructed item serializes
     * every String field as an empty element.
     */
    public RequestListItem() {
        setId("");
        setCustomername("");
        setRequeststate("");
        setCreationdate("");
        setCustomeremail("");
        setComputername("");
        setComputerdomain("");
        setServerid("");
        setCustomernumber("");
        setRequestdescription("");
        setWaitingtime("");
        setIdcomputer("");
        setComputergroup("");
        setTransfer_department_to_id("");
        setTransfer_tech_to_id("");
        setTransfer_comment("");
        setHaspayments("");
        setSessionPaused("");
        setTech("");
        setHidedetails("");
        setDirectIdTech("");
        // tech is set to "" twice, and the second call has no further effect.
        setTech("");
        setTechUsername("");
    }

    /**
     * @return the computerdomain
     */
    public String getComputerdomain() {
        return computerdomain;
    }

    /**
     * @return the computergroup
     */
    public String getComputergroup() {
        return computergroup;
    }

    /**
     * @return the computername
     */
    public String getComputername() {
        return computername;
    }

    /**
     * @return the creationdate
     */
    public String getCreationdate() {
        return creationdate;
    }

    /**
     * @return the customeremail
     */
    public String getCustomeremail() {
        return customeremail;
    }

    /**
     * @return the customername
     */
    public String getCustomername() {
        return customername;
    }

    /**
     * @return the customernumber
     */
    public String getCustomernumber() {
        return customernumber;
    }

    /**
     * @return the direct_idtech
     */
    public String getDirectIdTech() {
        return direct_idtech;
    }

    /**
     * @return the haspayments
     */
    public String getHaspayments() {
        return haspayments;
    }

    /**
     * @return the hidedetails
     */
    public String getHidedetails() {
        return hidedetails;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the idcomputer
     */
    public String getIdcomputer() {
        return idcomputer;
    }

    /**
     * @return the requestdescription
     */
    public String getRequestdescription() {
        return requestdescription;
    }

    /**
     * @return the requeststate
     */
    public String getRequeststate() {
        return requeststate;
    }

    /**
     * @return the serverid
     */
    public String getServerid() {
        return serverid;
    }

    /**
     * @return the session_paused
     */
    public String getSessionPaused() {
        return session_paused;
    }

    /**
     * @return the tech
     */
    public String getTech() {
        return tech;
    }

    /**
     * @return the tech_username
     */
    public String getTechUsername() {
        return tech_username;
    }

    /**
     * @return the transfer_comment
     */
    public String getTransfer_comment() {
        return transfer_comment;
    }

    /**
     * @return the transfer_department_to_id
     */
    public String getTransfer_department_to_id() {
        return transfer_department_to_id;
    }

    /**
     * @return the transfer_tech_to_id
     */
    public String getTransfer_tech_to_id() {
        return transfer_tech_to_id;
    }

    /**
     * @return the waitingtime
     */
    public String getWaitingtime() {
        return waitingtime;
    }

    /**
     * @param computerdomain the computerdomain to set
     */
    public void setComputerdomain(String computerdomain) {
        this.computerdomain = computerdomain;
    }

    /**
     * @param computergroup the computergroup to set
     */
    public void setComputergroup(String computergroup) {
        this.computergroup = computergroup;
    }

    /**
     * @param computername the computername to set
     */
    public void setComputername(String computername) {
        this.computername = computername;
    }

    /**
     * @param creationdate the creationdate to set
     */
    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    /**
     * @param customeremail the customeremail to set
     */
    public void setCustomeremail(String customeremail) {
        this.customeremail = customeremail;
    }

    /**
     * @param customername the customername to set
     */
    public void setCustomername(String customername) {
        this.customername = customername;
    }

    /**
     * @param customernumber the customernumber to set
     */
    public void setCustomernumber(String customernumber) {
        this.customernumber = customernumber;
    }

    /**
     * @param direct_idtech the direct_idtech to set
     */
    public void setDirectIdTech(String direct_idtech) {
        this.direct_idtech = direct_idtech;
    }

    /**
     * @param haspayments the haspayments to set
     */
    public void setHaspayments(String haspayments) {
        this.haspayments = haspayments;
    }

    /**
     * @param hidedetails the hidedetails to set
     */
    public void setHidedetails(String hidedetails) {
        this.hidedetails = hidedetails;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param idcomputer the idcomputer to set
     */
    public void setIdcomputer(String idcomputer) {
        this.idcomputer = idcomputer;
    }

    /**
     * @param requestdescription the requestdescription to set
     */
    public void setRequestdescription(String requestdescription) {
        this.requestdescription = requestdescription;
    }

    /**
     * @param requeststate the requeststate to set
     */
    public void setRequeststate(String requeststate) {
        this.requeststate = requeststate;
    }

    /**
     * @param serverid the serverid to set
     */
    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    /**
     * @param session_paused the session_paused to set
     */
    public void setSessionPaused(String session_paused) {
        this.session_paused = session_paused;
    }

    /**
     * @param tech the tech to set
     */
    public void setTech(String tech) {
        this.tech = tech;
    }

    /**
     * @param tech_username the tech_username to set
     */
    public void setTechUsername(String tech_username) {
        this.tech_username = tech_username;
    }

    /**
     * @param transfer_comment the transfer_comment to set
     */
    public void setTransfer_comment(String transfer_comment) {
        this.transfer_comment = transfer_comment;
    }

    /**
     * @param transfer_department_to_id the transfer_department_to_id to set
     */
    public void setTransfer_department_to_id(String transfer_department_to_id) {
        this.transfer_department_to_id = transfer_department_to_id;
    }

    /**
     * @param transfer_tech_to_id the transfer_tech_to_id to set
     */
    public void setTransfer_tech_to_id(String transfer_tech_to_id) {
        this.transfer_tech_to_id = transfer_tech_to_id;
    }

    /**
     * @param waitingtime the waitingtime to set
     */
    public void setWaitingtime(String waitingtime) {
        this.waitingtime = waitingtime;
    }

}
