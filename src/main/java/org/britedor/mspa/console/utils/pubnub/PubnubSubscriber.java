/*
 * Long-polls the PubNub subscribe endpoint over HTTP GET for each registered channel. Callers add
 * channels and set the listener, key and origin, then call subscribe, which starts one request per
 * channel. Each JSON-array reply goes to the listener. If the listener returns true, the channel's
 * time token is advanced and the next request is issued from the callback, so each channel runs
 * its own polling loop. Failures notify the listener and end that channel's loop. unsubscribeAll
 * cancels the client stored on each channel, while disconnect only empties the channel list.
 */
package org.britedor.mspa.console.utils.pubnub;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import sw.viewer.connection.structs.HttpPoster;
import org.britedor.mspa.console.utils.FileLogger;

public class PubnubSubscriber {
    private ArrayList<PubnubChannel> channels;
    private Context context;
    private PubnubListener listener;
    private String origin = "https://pubsub.pubnub.com";
    /**
     * Empty until setSubscribeKey is called; each URL uses the value held at request time, so set
     * it before subscribe.
     */
    private String subscribeKey = "";

    public PubnubSubscriber(Context context) {
        this.context = context;
        this.subscribeKey = "";
        this.origin = "https://pubsub.pubnub.com";
        this.channels = new ArrayList<>();
    }

    public void addChannel(PubnubChannel pubnubChannel) {
        this.channels.add(pubnubChannel);
    }

    /**
     * Only empties the list, and requests already running keep going. unsubscribeAll walks this
     * same list, so call it first, or those requests can no longer be cancelled through this
     * class.
     */
    public void disconnect() {
        try {
            FileLogger.writeLog("[Pubnub] disconnect");
            this.channels.clear();
        } catch (Exception e) {
            FileLogger.writeLog("[Pubnub] disconnect - Exception: " + e.getLocalizedMessage());
        }
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setListener(PubnubListener listener) {
        this.listener = listener;
    }

    public void setSubscribeKey(String subscribeKey) {
        this.subscribeKey = subscribeKey;
    }

    /**
     * Each channel gets an independent request; an exception while starting one skips the channels
     * after it.
     */
    public void subscribe() {
        try {
            FileLogger.writeLog("[Pubnub] subscribe");
            Iterator<PubnubChannel> it = this.channels.iterator();
            while (it.hasNext()) {
                subscribeChannel(it.next());
            }
        } catch (Exception e) {
            FileLogger.writeLog("[Pubnub] subscribe - Exception: " + e.getLocalizedMessage());
        }
    }

    public void subscribeChannel(final PubnubChannel pubnubChannel) {
        try {
            FileLogger.writeLog("[Pubnub] subscribeChannel");
            String url = this.origin + "/subscribe" + "/" + this.subscribeKey + "/" + pubnubChannel.channel + "/0" + "/" + pubnubChannel.timeToken;
            RequestParams requestParams = new RequestParams();
            HttpPoster httpPoster = new HttpPoster(this.context);
            // All three timeouts are 300000 ms (five minutes), so a held-open long-poll request is
            // not cut off early.
            httpPoster.setConnectTimeout(300000);
            httpPoster.setTimeout(300000);
            httpPoster.setResponseTimeout(300000);
            // Stored before the request starts so unsubscribeAll can cancel it; each re-subscribe
            // replaces the previous client.
            pubnubChannel.setClient(httpPoster);
            httpPoster.get(this.context, url, requestParams, new JsonHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray response) {
                    FileLogger.writeLog("[Pubnub] subscribeChannel - onFailure - " + throwable.toString() + " - " + String.valueOf(response));
                    // The listener is called without a null check, so setListener must come before
                    // subscribe. Nothing re-subscribes here, so a failure ends this channel's
                    // loop.
                    PubnubSubscriber.this.listener.onFailure();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    FileLogger.writeLog("[Pubnub] subscribeChannel - onFailure - " + throwable.toString() + " - " + String.valueOf(response));
                    PubnubSubscriber.this.listener.onFailure();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    FileLogger.writeLog("[Pubnub] subscribeChannel - onFailure - " + throwable.toString() + " - " + responseString);
                    PubnubSubscriber.this.listener.onFailure();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    FileLogger.writeLog("[Pubnub] subscribeChannel - onSuccess");
                    try {
                        // Returning false stops polling this channel and leaves its token
                        // unchanged.
                        if (PubnubSubscriber.this.listener.handleMessages(response)) {
                            if (response.length() > 1) {
                                // Index 1 of the reply array holds the next time token. A
                                // one-element reply re-subscribes with the old token.
                                pubnubChannel.timeToken = response.getString(1);
                            }
                            // Issued from the asynchronous callback rather than nested on the
                            // caller's stack, so the stack does not grow with each message.
                            PubnubSubscriber.this.subscribeChannel(pubnubChannel);
                        }
                    } catch (Exception e) {
                        FileLogger.writeLog("[Pubnub] subscribeChannel - Exception - " + e.getLocalizedMessage());
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // An object reply is only logged and not re-subscribed, so polling for this
                    // channel ends here.
                    FileLogger.writeLog("[Pubnub] subscribeChannel - onSuccess - Object");
                }
            });
        } catch (Exception e) {
            FileLogger.writeLog("[Pubnub] subscribeChannel - Exception: " + e.getLocalizedMessage());
        }
    }

    public void unsubscribeAll() {
        try {
            FileLogger.writeLog("[Pubnub] unsubscribeAll");
            Iterator<PubnubChannel> it = this.channels.iterator();
            while (it.hasNext()) {
                // A channel that was never subscribed has a null client; the resulting exception
                // is caught and the remaining channels are skipped.
                it.next().client.cancelAllRequests(true);
            }
        } catch (Exception e) {
            FileLogger.writeLog("[Pubnub] unsubscribeAll - Exception: " + e.getLocalizedMessage());
        }
    }

}
