package sw.viewer.connection.structs;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Asynchronous HTTP client for the server calls; replies come back through the handler on the
 * thread that made the call (the main looper for UI callers).
 */
public class HttpPoster extends AsyncHttpClient {

    /**
     * The context is not kept.
     */
    public HttpPoster(Context context) {
        super();
    }

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.sendRequest(client, httpContext, route(uriRequest), contentType, responseHandler, context);
    }

    /**
     * The setting `console.server` (a JVM system property such as http://127.0.0.1:8090) points
     * every server call at another host: the URL keeps its path and query and takes that scheme and
     * host. Unset, the URL stays as the app built it.
     */
    static HttpUriRequest route(HttpUriRequest request) {
        // The property is read on every request, so a change applies from the next call.
        String server = System.getProperty("console.server");
        // Only HttpRequestBase can take a new URI. Other requests, like every request when the
        // setting is empty, go out unchanged.
        if (server != null && !server.isEmpty() && request instanceof HttpRequestBase) {
            // A setting that is not a valid URI throws IllegalArgumentException here.
            URI target = URI.create(server);
            URI uri = request.getURI();
            ((HttpRequestBase) request).setURI(target.resolve(uri.getRawPath()
                    + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "")));
        }
        return request;
    }
}
