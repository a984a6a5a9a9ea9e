package sw.viewer.utils.parsing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.viewer.utils.network.UrlBuilder;
import sw.viewer.utils.xml.CallServerResponse;
import sw.viewer.utils.xml.SurveysResponse;

@RunWith(RobolectricTestRunner.class)
public class ResponseParser2Test {

    @Test
    public void callServerReplyWithGatewayAndMessages() {
        CallServerResponse response = ResponseParser2.parseCallServer("<response>"
                + "<retcode>0x00000001</retcode><requestkey>RK</requestkey><requestid>5</requestid>"
                + "<serverid>S1</serverid><suid>a-b-eu</suid><techname>Tom</techname>"
                + "<servers><server><gatewayip>gw.example</gatewayip><gatewaytcpport>9000</gatewaytcpport></server></servers>"
                + "<denyrd>1</denyrd><allowsessiontransfer>true</allowsessiontransfer>"
                + "<sessiontransferxmlmsg><errormsg>No</errormsg><errortype>2</errortype>"
                + "<erroryesurl>http://yes.example</erroryesurl></sessiontransferxmlmsg>"
                + "<unknown><deep>x</deep></unknown></response>");

        assertTrue(response.isValid());
        assertFalse(response.isAuthFail());
        assertEquals("RK", response.requestKey);
        assertEquals("5", response.requestID);
        assertEquals("a-b-eu", response.sUID);
        assertEquals(1, response.servers.size());
        assertEquals("gw.example", response.servers.get(0).getGatewayip());
        assertEquals("9000", response.servers.get(0).getGatewaytcpport());
        assertEquals("1", response.denyRD);
        assertEquals("", response.denySI);
        assertEquals("No", response.sessionTransferXmlMsg.errorMsg);
        assertEquals("http://yes.example", response.sessionTransferXmlMsg.errorYesURL);
        assertEquals("", response.sendCustomerSurveysXmlMsg.errorMsg);
    }

    @Test
    public void refusedCredentialsAndUnreadableReplies() {
        assertTrue(ResponseParser2.parseCallServer("<response><retcode>0x8FFFFFFE</retcode></response>").isAuthFail());
        CallServerResponse unreadable = ResponseParser2.parseCallServer("<html>502 Bad Gateway");
        assertFalse(unreadable.isValid());
        assertFalse(unreadable.isAuthFail());
        assertEquals("", ResponseParser2.parseRetcode("not xml at all").retcode);
        assertEquals(0, ResponseParser2.parseSurveys("not xml at all").surveys.size());
    }

    @Test
    public void surveysReplyListsNames() {
        SurveysResponse response = ResponseParser2.parseSurveys("<response><retcode>0x00000001</retcode>"
                + "<surveys><survey><name>A</name><url>http://a.example</url></survey>"
                + "<survey><name>B</name><url>http://b.example</url></survey></surveys></response>");

        assertEquals("0x00000001", response.retcode);
        assertArrayEquals(new CharSequence[]{"A", "B"}, response.getSurveysArrayList());
        assertEquals("http://b.example", response.surveys.get(1).url);
    }

    @Test
    public void baseUrlIsTheServiceFolder() {
        assertEquals("https://techws.legacy-service.example/comserver/consolews/", UrlBuilder.build("legacy", 0));
        assertEquals("https://techws.eu.support-service.example/comserver/consolews/", UrlBuilder.build("eu", 1));
    }
}
