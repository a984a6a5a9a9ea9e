package org.britedor.mspa.console.utils.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.britedor.mspa.console.utils.xml.LoginResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlResponseParserTest {

    @Test
    public void replyThatIsNotXmlGivesTheDefaultObject() {
        // A gateway error page must give the default object with empty fields, not null or an
        // exception.
        LoginResponse login = XmlResponseParser.parseLogin("<html>502 Bad Gateway");
        assertNotNull(login);
        assertEquals("", login.retcode);
        assertTrue(login.techPermissions.showMycomputers.isEmpty());
        assertEquals("", XmlResponseParser.parseRequests("not xml at all").retcode);
    }
}
