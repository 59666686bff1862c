/*
 * Downloads the comments for one match ID from the comments endpoint, stores them in the local
 * database, and reports the result through one of three optional listeners. getComments starts a
 * GetComments task on the thread-pool executor. The background step posts a "matchcomments"
 * action, parses the reply as a JSON array, converts it with ServiceCalls.loadComments, and stores
 * each comment together with its author and likes. onPostExecute then runs on the UI thread and
 * chooses the failure, empty or success callback from the parsed array. The string constants are
 * form-field and JSON key names; Comment's sync task uses the COMMENT_ and USER_ names when
 * posting.
 */
package com.taltevia.soccer24.app.social;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taltevia.soccer24.app.ConnectionCheck;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.core.ServiceCalls;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CommentCalls {
    public static final String CURRENT_SITE = "http://comments.example/site/";
    public static final String CURRENT_IP = "192.168.1.103";

    public static final String COMMENT_POST_ID = "comment_post_ID";
    public static final String COMMENT_AUTHOR = "comment_author";
    public static final String COMMENT_AUTHOR_EMAIL = "comment_author_email";
    public static final String COMMENT_AUTHOR_URL = "comment_author_url";
    public static final String COMMENT_AUTHOR_IP = "comment_author_IP";
    public static final String COMMENT_DATE = "comment_date";
    public static final String COMMENT_DATE_GMT = "comment_date_gmt";
    public static final String COMMENT_CONTENT = "comment_content";
    public static final String COMMENT_KARMA = "comment_karma";
    public static final String COMMENT_APPROVED =  "comment_approved";
    public static final String COMMENT_AGENT =  "comment_agent";
    public static final String COMMENT_TYPE =  "comment_type";
    public static final String COMMENT_PARENT =  "comment_parent";
    public static final String COMMENT_ID =  "comment_ID";
    public static final String USER_ID = "ID";
    public static final String USER_NAME = "post_title";
    public static final String USER_USER_ID = "user_id";
    public static final String USER_THUMBNAIL =  "user_thumbnail";
    public static final String USER = "user";

    public static final String LIKE_ID = "like_id";
    public static final String LIKES = "likes";
    public static final String LIKE_COMMENT_ID = "like_comment_ID";
    public static final String LIKE_POST_ID = "like_post_ID";
    public static final String LIKE_USER_ID = "like_user_id";

    private String TAG = "CommentCalls";
    private String matchID;
    private Context context;
    private OnDownloadListener onDownloadSuccessListener;
    private OnDownloadListener onDownloadFailureListener;
    private OnDownloadListener onDownloadEmptyListener;

    /**
     * The context is used for the connectivity check, the toast and every DBHelper the task opens.
     */
    public CommentCalls(Context context, String matchID) {
        this.matchID = matchID;
        this.context = context;
    }

    /**
     * Every call starts a new task, so calling it twice runs two downloads concurrently. Listeners
     * should be set before this call so they are in place when the task finishes.
     */
    public void getComments() {
        Log.v("Comment Calls", "Getting comments");
        new GetComments(matchID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setOnDownloadSuccessListener(OnDownloadListener onDownloadSuccessListener) {
        this.onDownloadSuccessListener = onDownloadSuccessListener;
    }

    public void setOnDownloadFailureListener(OnDownloadListener onDownloadFailureListener) {
        this.onDownloadFailureListener = onDownloadFailureListener;
    }

    public void setOnDownloadEmptyListener(OnDownloadListener onDownloadEmptyListener) {
        this.onDownloadEmptyListener = onDownloadEmptyListener;
    }

    public interface OnDownloadListener {
        void onFinish();
    }

    /**
     * An inner, non-static class, so it reads the outer object's context and listeners directly.
     */
    private class GetComments extends AsyncTask <Void, Void, Void> {

        private String matchID;
        String content;
        JSONArray jsonArray;
        private boolean failed = false;

        private GetComments (String matchID) {
            this.matchID = matchID;
        }

        @Override
        protected void onPreExecute() {
            // This only warns the user; doInBackground repeats the check and skips the request.
            if (!ConnectionCheck.isNetworkConnected(context)) {
                Toast.makeText(context, "Phone is not connected to internet", Toast.LENGTH_LONG).show();
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            if (ConnectionCheck.isNetworkConnected(context)) {
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                builder.addTextBody("action", "matchcomments");
                builder.addTextBody("match_ID", matchID);
                String page = "http://comments.example/site/wp-admin/admin-ajax.php";

                HttpPost httppost = new HttpPost(page);
                Log.v(TAG,page);
                httppost.setEntity(builder.build());
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = null;
                try {
                    // An IOException leaves response null, content stays null, and jsonArray stays
                    // null, which leads to the failure callback.
                    response = client.execute(httppost);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    Log.v(TAG,response.toString());
                    HttpEntity entity = response.getEntity();
                    content = null;
                    try {
                        content = EntityUtils.toString(entity);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.v(" Online Response ", String.valueOf(content));
                }
                client.getConnectionManager().shutdown();

                Log.d("Response: ", "> " + content);


                if (content != null) {
                    try {
                        // A reply that is not a JSON array, such as an object or an error page,
                        // leaves jsonArray null and ends in the failure callback.
                        jsonArray = new JSONArray(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failed = true;
                        return null;
                    }

                    // An empty array "[]" stores nothing, but jsonArray stays non-null with length
                    // 0, so onPostExecute picks the empty callback.
                    if (jsonArray.length() == 0) {
                        content = null;
                    } else {
                        ArrayList<Comment> comments = ServiceCalls.loadComments(context, jsonArray);

                        DBHelper db = new DBHelper(context);
                        // May be null when no user is logged in; in that case every comment's
                        // author row is written.
                        User currentUser = db.getCurrentUser();
                        for (Comment comment : comments) {
                            db.updateComment(comment);
                            // a comment carries only part of its author: keep the logged-in user's own row
                            if (currentUser == null || !TextUtils.equals(currentUser.getID(), comment.getUserID()))
                                db.updateUser(comment.getUser());
                            // Likes are written for every comment, whoever its author is.
                            db.updateLikes(comment.getLikes());
                        }
                        db.close();
                    }
                } else {
                    Log.e("CommentHandler", "Couldn't get any data from url");
                    jsonArray = null;
                }
            } else {
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // update the UI (this is executed on UI thread)
            if (jsonArray == null && onDownloadFailureListener != null) {
                onDownloadFailureListener.onFinish();
                Log.v("CommentCalls", "Failed URL");
            } else if (jsonArray != null && jsonArray.length() == 0) {
                // An empty result fires only the empty listener, never the success listener.
                if (onDownloadEmptyListener != null) {
                    onDownloadEmptyListener.onFinish();
                }
                Log.v("CommentCalls", "Empty Data");
            } else  if (jsonArray != null && onDownloadSuccessListener != null){
                onDownloadSuccessListener.onFinish();
                Log.v("CommentCalls", "Success");
            }
        }
    }
}
