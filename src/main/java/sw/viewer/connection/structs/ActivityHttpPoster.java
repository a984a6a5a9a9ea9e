package sw.viewer.connection.structs;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Synchronous HTTP client for calls made off the UI thread (the console's timer tasks, the
 * viewer's closing call): post returns once the reply has been handled. Server calls follow the
 * `console.server` setting as HttpPoster's do.
 */
public class ActivityHttpPoster extends SyncHttpClient {

    /**
     * The activity is not kept; this builds the same client as the Context constructor.
     */
    public ActivityHttpPoster(Activity activity) {
        super();
    }

    /** For callers that run without an activity (the console's background service). */
    public ActivityHttpPoster(Context context) {
        super();
    }

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // Applies the `console.server` setting before the request is sent, the same as HttpPoster
        // does.
        return super.sendRequest(client, httpContext, HttpPoster.route(uriRequest), contentType, responseHandler, context);
    }
}
