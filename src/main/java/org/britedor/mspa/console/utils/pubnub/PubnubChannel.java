/*
 * Holds one channel's name, the time token sent on its next subscribe request, and the HTTP client
 * running that request.
 */
package org.britedor.mspa.console.utils.pubnub;

import com.loopj.android.http.AsyncHttpClient;

public class PubnubChannel {
    public AsyncHttpClient client;
    public final String channel;
    public String timeToken = "0";

    public PubnubChannel(String channel) {
        this.channel = channel;
    }

    public void setClient(AsyncHttpClient client) {
        this.client = client;
    }
}
