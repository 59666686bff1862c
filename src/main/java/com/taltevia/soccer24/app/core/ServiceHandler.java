package com.taltevia.soccer24.app.core;

import android.util.Log;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;

/**
 * Makes one HTTP request and hands back the response body as text.
 */
public class ServiceHandler {
    static final int GET = 1;

    /**
     * method 1 is a GET; any other value sends a POST with no parameters. Returns null when the
     * request fails or the server does not answer 200.
     */
    public String makeServiceCall(String url, int method) {
        HttpUriRequest request = method == GET ? new HttpGet(url) : new HttpPost(url);
        // Each call gets a new client, so no cookies or connections carry over from one call to
        // the next.
        HttpClient client = new DefaultHttpClient();
        try {
            // The request runs on the calling thread, so callers must be off the main thread.
            HttpResponse response = client.execute(request);
            // Any status other than 200, including other 2xx codes, gives null just as a failed
            // request does.
            if (response.getStatusLine().getStatusCode() != 200)
                return null;
            return EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            Log.e("ServiceHandler", "Request failed: " + url);
            return null;
        }
    }
}
