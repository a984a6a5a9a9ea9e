package sw.viewer.utils.xml;

/**
 * A gateway that the session connects through; the port is kept as the text the server sent.
 */
public class GWServer {
    public String gatewayip = "";
    /**
     * Text as sent, "" when absent; it must be parsed before use as a port number.
     */
    public String gatewaytcpport = "";

    public String getGatewayip() {
        return gatewayip;
    }

    public String getGatewaytcpport() {
        return gatewaytcpport;
    }
}
