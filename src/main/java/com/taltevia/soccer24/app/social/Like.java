/*
 * Holds the user, post and comment IDs of one like and sends it to a remote endpoint. sync() runs
 * a SyncLike task, which posts the IDs as form fields in the background. Its onPostExecute then
 * reads the JSON reply on the main thread. Only when the status is 1 and an id is present does it
 * store the id, mark the like synced, write it through DBHelper and call the success listener.
 * Every other outcome calls the failure listener, and storeInDB writes the like locally without
 * any network step.
 */
package com.taltevia.soccer24.app.social;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.taltevia.soccer24.app.ConnectionCheck;
import com.taltevia.soccer24.app.core.DBHelper;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Like {
    private static final String TAG = "LIKE";
    private String userID;
    private String commentID;
    private String postID;
    private String ID;
    private String dateString;
    private Context context;
    /**
     * Kept as the strings "true" or "false" rather than a boolean.
     */
    private String synced;

    public String getID() {
        return ID;
    }

    public Like(Context context) {
        this.context = context;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }


    public String getSynced() {
        return synced;
    }

    public void setSynced(String synced) {
        this.synced = synced;
    }


    /**
     * The userID check only controls logging; the task starts either way. THREAD_POOL_EXECUTOR
     * lets several likes sync at once instead of queuing behind other AsyncTasks.
     */
    public void sync() {
        if (this.userID != null) {
            Log.v(TAG, "Syncing Like");
        }
        new SyncLike(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /******** Like sync *********/
    public interface OnSyncListener {
        void onSync();
    }

    private OnSyncListener onSyncSuccessListener;

    public void setOnSyncSuccessListener(OnSyncListener onSyncSuccessListener) {
        this.onSyncSuccessListener = onSyncSuccessListener;
    }

    private OnSyncListener onSyncFailureListener;

    public void setOnSyncFailureListener(OnSyncListener onSyncFailureListener) {
        this.onSyncFailureListener = onSyncFailureListener;
    }

    /**
     * Does nothing when no listener was set; the same holds for onSyncFailure.
     */
    private void onSyncSuccess() {
        if (onSyncSuccessListener != null) {
            onSyncSuccessListener.onSync();
        }
    }

    private void onSyncFailure() {
        if (onSyncFailureListener != null) {
            onSyncFailureListener.onSync();
        }
    }


    public static class SyncLike extends AsyncTask<Void, Void, Void> {
        private String REPLY_STATUS = "status";
        private String REPLY_MSG = "msg";
        private String REPLY_ID = "id";

        /**
         * Compared against the reply's "status" field after it is parsed as an integer.
         */
        private int POST_SUCCESS = 1;
        private String status;
        private String msg;
        private String id;
        private String content;
        private String TAG = "Like.Sync";

        private Like like;
        /**
         * action keeps its default NEW_LIKE in this class, so a successful sync updates the stored
         * row instead of deleting it.
         */
        public static int NEW_LIKE = 0, DELETE_LIKE = 2;
        private int action = NEW_LIKE;

        public SyncLike(Like like) {
            this.like = like;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Without a connection content stays null, which onPostExecute treats as failure.
            if (ConnectionCheck.isInternetAvailable()) {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                try {
                    // Sent as URL-encoded form fields; a null ID is passed to BasicNameValuePair
                    // as it is.
                    nameValuePairs.add(new BasicNameValuePair("action", "insertlike"));
                    nameValuePairs.add(new BasicNameValuePair("like_user_id", like.getUserID()));
                    nameValuePairs.add(new BasicNameValuePair("like_post_ID", like.getPostID()));
                    nameValuePairs.add(new BasicNameValuePair("like_comment_ID", like.getCommentID()));
                    //Create HttpClient and execute post of Like Data
                    String link = "http://likes.example/wp-admin/admin-ajax.php";
                    HttpPost httppost = new HttpPost(link);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse response = client.execute(httppost);

                    if (response != null) {
                        HttpEntity entity = response.getEntity();
                        // The whole response body is kept in content for onPostExecute. Any
                        // exception before this line leaves content null and so ends in failure.
                        content = EntityUtils.toString(entity);

                        Log.v(" Online Response ", content);
                    }
                    client.getConnectionManager().shutdown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null body means no connection, no response or an exception during the request.
            if (content == null) {

                like.onSyncFailure();
            } else {
                Log.v("Response", content);
                JSONObject responseObject;
                try {
                    responseObject = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    like.onSyncFailure();
                    return;
                }

                if (responseObject != null) {
                    try {
                        // A missing status ends the sync as failed. A missing msg only prints a
                        // stack trace and does not stop the sync.
                        status = responseObject.getString(REPLY_STATUS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        like.onSyncFailure();
                        return;
                    }
                    try {
                        msg = responseObject.getString(REPLY_MSG);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only a status that parses to 1 goes on. For example, "0" calls the failure
                    // listener.
                    if (Integer.valueOf(status) == POST_SUCCESS) {
                        try {
                            id = responseObject.getString(REPLY_ID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            like.onSyncFailure();
                            return;
                        }

                        // The id and synced flag are set before the DB write so the stored row
                        // carries them. The success listener runs only after the database is
                        // closed.
                        if (id != null) {
                            like.setID(id);

                            like.setSynced("true");

                            DBHelper db = new DBHelper(like.context);
                            if (action == DELETE_LIKE) {
                                db.deleteLike(like);
                            } else {
                                db.updateLike(like);
                            }
                            db.close();

                            like.onSyncSuccess();
                        } else {
                            like.onSyncFailure();
                        }
                    } else {
                        like.onSyncFailure();
                    }
                } else {
                    like.onSyncFailure();
                }
            }
        }


    }

    /**
     * Writes through updateLike without contacting the server, and does nothing when the like has
     * no context.
     */
    public void storeInDB() {
        if (context != null) {
            DBHelper db = new DBHelper(context);
            db.updateLike(this);
            db.close();
        }
    }

}
