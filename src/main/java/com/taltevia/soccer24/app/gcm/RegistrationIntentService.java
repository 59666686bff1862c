/*
 * Obtains a GCM registration token on the IntentService worker thread and stores it in default
 * shared preferences under "gcm_id". It then posts the token to a remote endpoint in the
 * background and subscribes it to the "global" topic. onCreate must run before onHandleIntent,
 * because it creates the editor that the handler and the posting task both write through. A
 * REGISTRATION_COMPLETE local broadcast is sent on every path. RegisterTopic offers the same topic
 * subscription as a standalone background task.
 */
package com.taltevia.soccer24.app.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.taltevia.soccer24.app.ConnectionCheck;
import com.taltevia.soccer24.app.R;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    SharedPreferences prefs;
    /**
     * One editor is created in onCreate and reused for every write; it is also handed to
     * RegisterForPushNotifications, which commits through it from that task's thread.
     */
    SharedPreferences.Editor editor;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //For storing Shared Preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken is a blocking network call keyed by the sender id string resource with
            // scope "GCM", which is why it runs here off the main thread.
            String token = instanceID.getToken(getString(R.string.gcm_sender_id),
                    "GCM", null);

            Log.i(TAG, "GCM Registration Token: " + token);
            sendRegistrationToServer(token);

            // SENT_GCM_TOKEN_TO_SERVER becomes true once the token fetch and this subscription
            // finish without throwing, even though the server post started just before may still
            // be pending or may later fail.
            subscribeTopics(getApplicationContext(), token, "global");

            // Remember that the generated token has been sent to the server.
            editor.putBoolean(QuickstartPreferences.SENT_GCM_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            // Any exception from the token fetch or the subscription lands here and records the
            // token as not sent.
            Log.d(TAG, "Failed to complete token refresh", e);
            editor.putBoolean(QuickstartPreferences.SENT_GCM_TOKEN_TO_SERVER, false).apply();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        // Sent on both the success and failure paths, so listeners must check
        // SENT_GCM_TOKEN_TO_SERVER to learn the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Stores the registration token and registers the device on the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

        //For storing Shared Preferences
        editor.putString("gcm_id", token);
        // commit writes synchronously, so "gcm_id" is stored before the posting task starts.
        editor.commit();

        // Starting RegisterForPushNotifications AsyncTask to register device on server.
        RegisterForPushNotifications registerForPushNotifications = new RegisterForPushNotifications(token, editor);
        // execute returns at once, so onHandleIntent goes on to subscribe without waiting for the
        // server response.
        registerForPushNotifications.execute();
    }


    /*
    *   Subscribe to the given GCM topic.
    *
    *   @param token GCM token
    *   @throws IOException if unable to reach the GCM PubSub service
    * */

    private static final String[] TOPICS = {"global"};

    /**
     * Prefixes the name, so "global" becomes "/topics/global". REGISTERED_GLOBAL is then set true
     * whatever topic was passed, but only if subscribe did not throw.
     */
    public static void subscribeTopics (Context context, String token, String topic) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(context);
        pubSub.subscribe(token, "/topics/" + topic, null);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(QuickstartPreferences.REGISTERED_GLOBAL, true).apply();
    }

    /*
    * Subscribes to a topic in the background
    * */

    public static class RegisterTopic extends AsyncTask<Void, Void, Void> {
        Context context;
        private String token, topic;

        public RegisterTopic(String token, String topic, Context context){
            this.token = token;
            this.topic = topic;
            this.context = context;
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An IOException is only printed, so REGISTERED_GLOBAL keeps its previous value.
                subscribeTopics(context, token, topic);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*
  * This AsyncTask is used to register device on server to start receiving push notifications
  * from server
  * */

    public static class RegisterForPushNotifications extends AsyncTask<String, Void, String> {
        String regID;
        SharedPreferences.Editor editor;

        public RegisterForPushNotifications(String regID, SharedPreferences.Editor editor) {

            this.regID = regID;
            this.editor = editor;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Without connectivity no request is made and null is returned; otherwise regID is
            // returned whether or not the post succeeded.
            if (!ConnectionCheck.isInternetAvailable()) {
                return null;
            } else {
                //Adding all values to Http Post Params.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                try {
                    nameValuePairs.add(new BasicNameValuePair("action", "regdevice"));
                    nameValuePairs.add(new BasicNameValuePair("regId", regID));

                    HttpPost httppost = new HttpPost("http://push-server.example/wp-admin/admin-ajax.php");
                    // Sends a URL-encoded form body, action=regdevice&regId=<token>, to the
                    // endpoint's admin-ajax handler.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpClient client = new DefaultHttpClient();

                    // Making HTTP Post Request
                    HttpResponse response = client.execute(httppost);
                    // Only a response with status 200 counts as success.
                    if (response != null && response.getStatusLine().getStatusCode() == 200) {
                        HttpEntity entity = response.getEntity();
                        // The response body is only logged; success is judged by the status code
                        // alone.
                        String json = EntityUtils.toString(entity);
                        Log.v(" Online Response ", json);
                        // "gcm_registered" is set only on a 200 response; failures leave it
                        // untouched rather than writing false.
                        editor.putBoolean("gcm_registered", true);
                        editor.commit();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                return regID;
            }
        }
    }
}
