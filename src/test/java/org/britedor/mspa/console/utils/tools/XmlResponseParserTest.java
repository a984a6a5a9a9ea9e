package org.britedor.mspa.console.utils.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.britedor.mspa.console.utils.xml.LoginResponse;
import org.britedor.mspa.console.utils.xml.RequestsResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlResponseParserTest {

    @Test
    public void loginReplyWithNestedPermissions() {
        LoginResponse login = XmlResponseParser.parseLogin("<?xml version=\"1.0\"?><login>"
                + "<retcode>0x00000001</retcode><loginkey>K1</loginkey><techname>Ann &amp; Bo</techname>"
                + "<unknown><deep>x</deep></unknown>"
                + "<tech_permissions><show_mycomputers>0</show_mycomputers><can_cancel_requests>1</can_cancel_requests>"
                + "<new_session_default_queue_policy><default_policy>TODEP</default_policy>"
                + "<default_department_id>7</default_department_id></new_session_default_queue_policy>"
                + "</tech_permissions>"
                + "<onlinetechlimitreached><techlist><tech><id>3</id><name>Cy</name><online>1</online></tech>"
                + "<tech><id>4</id><name>Di</name></tech></techlist></onlinetechlimitreached>"
                + "<customerror><errormsg>Hello</errormsg><errortype>2</errortype></customerror></login>");

        assertEquals("0x00000001", login.retcode);
        assertEquals("K1", login.loginKey);
        assertEquals("Ann & Bo", login.techName);
        assertEquals("0", login.techPermissions.showMycomputers);
        assertEquals("1", login.techPermissions.canCancelRequests);
        assertEquals("TODEP", login.techPermissions.newSessionDefaultQueuePolicy.getDefaultPolicy());
        assertEquals("7", login.techPermissions.newSessionDefaultQueuePolicy.getDefaultDepartmentId());
        assertEquals(2, login.onlineTechLimitReached.techs.size());
        assertEquals("Cy", login.onlineTechLimitReached.techs.get(0).name);
        assertEquals("Hello", login.customError.errorMsg);
        assertEquals("2", login.customError.errorType);
        assertEquals("", login.customError.errorOkUrl);
    }

    @Test
    public void requestsReplyWithTwoRequests() {
        RequestsResponse requests = XmlResponseParser.parseRequests("<requests_response>"
                + "<retcode>0x00000001</retcode><requestlisttimer>5000</requestlisttimer><requests>"
                + "<request><id>11</id><customername>Eve</customername><waitingtime>30</waitingtime></request>"
                + "<request><id>12</id><customername>Fay</customername><hidedetails>1</hidedetails></request>"
                + "</requests></requests_response>");

        assertEquals("5000", requests.requestListTimer);
        assertEquals(2, requests.requests.size());
        assertEquals("11", requests.requests.get(0).id);
        assertEquals("30", requests.requests.get(0).waitingtime);
        assertEquals("Fay", requests.requests.get(1).customername);
        assertEquals("1", requests.requests.get(1).hidedetails);
    }

    @Test
    public void replyThatIsNotXmlGivesTheDefaultObject() {
        LoginResponse login = XmlResponseParser.parseLogin("<html>502 Bad Gateway");
        assertNotNull(login);
        assertEquals("", login.retcode);
        assertTrue(login.techPermissions.showMycomputers.isEmpty());
        assertEquals("", XmlResponseParser.parseRequests("not xml at all").retcode);
    }
}
