/*
 * Receives message batches (true keeps polling) and request failures.
 */
package org.britedor.mspa.console.utils.pubnub;

import org.json.JSONArray;

public interface PubnubListener {
    boolean handleMessages(JSONArray messages);

    void onFailure();
}
