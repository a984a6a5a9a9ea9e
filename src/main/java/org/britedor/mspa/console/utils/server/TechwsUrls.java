/*
 * Maps a region name to its techws endpoint: "legacy", in any letter case, gets a fixed host; any
 * other name fills the #REGION# slot.
 */
package org.britedor.mspa.console.utils.server;

public class TechwsUrls {
    public static final String FORMAT_TECHWS = "https://techws.#REGION#.support-service.example/comserver/consolews/techws.php";
    public static final String LEGACY = "legacy";

    public static String getServerUrl(String region) {
        return region.equalsIgnoreCase(LEGACY) ? "https://techws.legacy-service.example/comserver/consolews/techws.php" : FORMAT_TECHWS.replace("#REGION#", region);
    }
}
