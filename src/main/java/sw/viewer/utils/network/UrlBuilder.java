package sw.viewer.utils.network;

import org.britedor.mspa.console.utils.server.TechwsUrls;

/**
 * The base URL of the session scripts (getserverbyid.php, transfer_session.php, ...) for a region:
 * the folder of the console's web service on that region's host, ending in "/". Every connection
 * type uses the same service.
 */
public class UrlBuilder {

    public static String build(String region, int connectionType) {
        String techws = TechwsUrls.getServerUrl(region);
        // Keeps everything up to and including the last slash, so "a/b/c.php" gives "a/b/"; with
        // no slash the result is "".
        return techws.substring(0, techws.lastIndexOf('/') + 1);
    }
}
