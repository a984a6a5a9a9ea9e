/*
 * Turns server XML strings into typed response objects, with one static method per response type.
 * Each method hands the string and target class to ResponseParser.parse and casts the result. On
 * any exception, including a parse error or a failed cast, it logs the message under an
 * [XmlProcessor] tag and returns a newly built empty instance, so the catch path returns an object
 * instead of rethrowing. No state is shared, and the methods may be called in any order.
 */
package org.britedor.mspa.console.utils.tools;

import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.xml.AcceptRequestResponse;
import org.britedor.mspa.console.utils.xml.AddComputerResponse;
import org.britedor.mspa.console.utils.xml.CancelRequestResponse;
import org.britedor.mspa.console.utils.xml.ConnectToPCResponse;
import org.britedor.mspa.console.utils.xml.DepartmentsTechsResponse;
import org.britedor.mspa.console.utils.xml.GeneratePinResponse;
import org.britedor.mspa.console.utils.xml.KeepAliveResponse;
import org.britedor.mspa.console.utils.xml.LoginResponse;
import org.britedor.mspa.console.utils.xml.MyPcsResponse;
import org.britedor.mspa.console.utils.xml.PreLoginResponse;
import org.britedor.mspa.console.utils.xml.RequestsResponse;

import sw.viewer.utils.parsing.ResponseParser;
import sw.viewer.utils.xml.RetcodeResponse;

public class XmlResponseParser {
    /**
     * The empty instance is built before the try so the catch has something to return; it is
     * discarded when parsing succeeds.
     */
    public static AcceptRequestResponse parseAcceptRequest(String xml) {
        AcceptRequestResponse acceptRequestResponse = new AcceptRequestResponse();
        try {
            // The cast sits inside the try, so a parser result of another class is also caught and
            // replaced by the empty default.
            return (AcceptRequestResponse) ResponseParser.parse(xml, AcceptRequestResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParseAcceptRequest - Error: " + e.getLocalizedMessage());
            return acceptRequestResponse;
        }
    }

    /**
     * Same fallback for add-computer replies; errors are logged under ParseAddComputer.
     */
    public static AddComputerResponse parseAddComputer(String xml) {
        AddComputerResponse addComputerResponse = new AddComputerResponse();
        try {
            return (AddComputerResponse) ResponseParser.parse(xml, AddComputerResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParseAddComputer - Error: " + e.getLocalizedMessage());
            return addComputerResponse;
        }
    }

    public static CancelRequestResponse parseCancelRequest(String xml) {
        // Built on every call, even when parsing succeeds, so any constructor cost is paid each
        // time.
        CancelRequestResponse cancelRequestResponse = new CancelRequestResponse();
        try {
            return (CancelRequestResponse) ResponseParser.parse(xml, CancelRequestResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParseCancelRequest - Error: " + e.getLocalizedMessage());
            return cancelRequestResponse;
        }
    }

    /**
     * The target class is ConnectToPCResponse, while the method and log tag spell it ConnectToPc.
     */
    public static ConnectToPCResponse parseConnectToPc(String xml) {
        ConnectToPCResponse connectToPCResponse = new ConnectToPCResponse();
        try {
            return (ConnectToPCResponse) ResponseParser.parse(xml, ConnectToPCResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParseConnectToPc - Error: " + e.getLocalizedMessage());
            return connectToPCResponse;
        }
    }

    /**
     * Same pattern as the methods above; a failed parse yields an empty DepartmentsTechsResponse,
     * never null from the catch.
     */
    public static DepartmentsTechsResponse parseDepartmentsTechs(String xml) {
        DepartmentsTechsResponse departmentsTechsResponse = new DepartmentsTechsResponse();
        try {
            return (DepartmentsTechsResponse) ResponseParser.parse(xml, DepartmentsTechsResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParseDepartmentsTechs - Error: " + e.getLocalizedMessage());
            return departmentsTechsResponse;
        }
    }

    public static GeneratePinResponse parseGeneratePin(String xml) {
        GeneratePinResponse generatePinResponse = new GeneratePinResponse();
        try {
            return (GeneratePinResponse) ResponseParser.parse(xml, GeneratePinResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParseGeneratePin - Error: " + e.getLocalizedMessage());
            return generatePinResponse;
        }
    }

    /**
     * Keep-alive replies follow the same parse-or-empty-default rule, with errors logged under
     * ParseKeepAlive.
     */
    public static KeepAliveResponse parseKeepAlive(String xml) {
        KeepAliveResponse keepAliveResponse = new KeepAliveResponse();
        try {
            return (KeepAliveResponse) ResponseParser.parse(xml, KeepAliveResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParseKeepAlive - Error: " + e.getLocalizedMessage());
            return keepAliveResponse;
        }
    }

    /**
     * A login reply that fails to parse gives a default LoginResponse, so callers must read its
     * fields, not catch an exception, to detect the failure.
     */
    public static LoginResponse parseLogin(String xml) {
        LoginResponse loginResponse = new LoginResponse();
        try {
            return (LoginResponse) ResponseParser.parse(xml, LoginResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParseLogin - Error: " + e.getLocalizedMessage());
            return loginResponse;
        }
    }

    /**
     * The log tag here is ParseMyPcsResponse, not the method name, so search the logs for that
     * string.
     */
    public static MyPcsResponse parseMyPcs(String xml) {
        MyPcsResponse myPcsResponse = new MyPcsResponse();
        try {
            return (MyPcsResponse) ResponseParser.parse(xml, MyPcsResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParseMyPcsResponse - Error: " + e.getLocalizedMessage());
            return myPcsResponse;
        }
    }

    public static PreLoginResponse parsePreLogin(String xml) {
        PreLoginResponse preLoginResponse = new PreLoginResponse();
        try {
            return (PreLoginResponse) ResponseParser.parse(xml, PreLoginResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParsePreLogin - Error: " + e.getLocalizedMessage());
            return preLoginResponse;
        }
    }

    /**
     * The log tag is ParseRequestsResponse, which differs from the method name.
     */
    public static RequestsResponse parseRequests(String xml) {
        RequestsResponse requestsResponse = new RequestsResponse();
        try {
            return (RequestsResponse) ResponseParser.parse(xml, RequestsResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParseRequestsResponse - Error: " + e.getLocalizedMessage());
            return requestsResponse;
        }
    }

    /**
     * RetcodeResponse comes from the sw.viewer package rather than this console's xml package, but
     * it follows the same fallback.
     */
    public static RetcodeResponse parseRetcode(String xml) {
        RetcodeResponse retcodeResponse = new RetcodeResponse();
        try {
            return (RetcodeResponse) ResponseParser.parse(xml, RetcodeResponse.class);
        } catch (Exception e) {
            FileLogger.writeLog("[XmlProcessor] ParseRetcode - Error: " + e.getLocalizedMessage());
            return retcodeResponse;
        }
    }

}
