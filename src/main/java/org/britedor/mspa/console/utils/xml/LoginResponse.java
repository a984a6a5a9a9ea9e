/*
 * Data holder that LoginResponse$$TypeAdapter fills and writes: 35 public String fields and four
 * nested objects, all initialised so that a parsed reply missing any element still has no null
 * fields.
 */
package org.britedor.mspa.console.utils.xml;

import sw.viewer.utils.xml.CustomError;

public class LoginResponse
{
	/**
	 * Each String starts as "", which is non-null, so the adapter's toXml writes every tag for a
	 * default object.
	 */
	public String retcode = "";
	public String keepAliveTimer = "";
	public String loginKey = "";
	public String adminAreaLink = "";
	public String historyUrl = "";
	public String paymentHistoryUrl = "";
	public String channel = "";
	public String msgSubscriptionKey = "";
	public String pubnubhost = "";
	
	public String currencies = "";
	public String alertHcOnPaymentConfirmed = "";
	public String alertTechOnPaymentConfirmed = "";
	public String alertExtraEmailOnPaymentConfirmed = "";
	public String hcEmail = "";
	public String techEmail = "";
	public String ticketInboxUrl = "";
	public String ntickets = "";
	public String allowEditComputerDetails = "";
	public String techmessagechannel = "";
	public String has_supportpower = "";
	public String supportpowerChatStatus = "";
	public String hasIntrawebChat = "";
	public String intrawebChatStatus = "";
	public String techID = "";
	public String techName = "";
	
	public String networkStatusUrl = "";
	public String deferredSupportTicketsUrl = "";
	public String canStartLiveSupportChat = "";
	public String supportChatStatus = "";
	public String isEndUser = "";
	
	public String secondstoexpire = "";
	
	public String twoFactorAuthenticationReq = "";
	
	public String changepasswdurl = "";
	public String cancel2faurl = "";
	
	public String tcTier = "";
	
	/**
	 * The nested objects are created eagerly; the adapter's fromXml replaces each one only when
	 * its element appears.
	 */
	public TechPermissions techPermissions = new TechPermissions();
	public CustomError customError = new CustomError();
	public OnlineTechLimitReached onlineTechLimitReached = new OnlineTechLimitReached();
	public CustomLoginForm customLoginForm = new CustomLoginForm();
	
	/**
	 * The adapter's fromXml calls this constructor for each parse, and the field initialisers
	 * above provide all the defaults.
	 */
	public LoginResponse()
	{
		
	}
}
