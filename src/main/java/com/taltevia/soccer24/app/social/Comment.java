/*
 * A comment model that holds a comment's text, author, post and parent IDs, likes and markings,
 * plus a sync state kept twice: as a boolean loading flag and as a "true"/"false" string. sync,
 * updateComment and deleteComment each start a SyncComment task on the thread-pool executor. That
 * task posts a multipart form with an action name and the logged-in user's details. The JSON reply
 * then decides whether the comment gets its server ID, whether its local database row is updated
 * or deleted, and which of the two optional listeners fires. The context must be set before
 * setUserID, copyToClipboard or any sync call, because each of these builds a DBHelper or looks up
 * a system service from it.
 */
package com.taltevia.soccer24.app.social;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.taltevia.soccer24.app.ConnectionCheck;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.core.DayHandler;
import com.taltevia.soccer24.app.singlematch.SingleMatchCommentsFragment;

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

import org.json.JSONException;
import org.json.JSONObject;

public class Comment {

    private String TAG = "COMMENT";
    private String ID;
    private String userID;
    private String dateString;
    private String content;
    private String postID = "";
    private String replyID = "";
    /**
     * Gates updateComment and deleteComment: only comments flagged as mine are sent to the server
     * for editing or removal.
     */
    private boolean mine;
    private boolean loading;
    /**
     * Mirrors loading: setLoading and setSynched each rewrite the other field, so a synched value
     * of "false" goes with loading true.
     */
    private String synched;
    private ImageView syncedImageView;
    private User user;
    private ArrayList<Marking> markings = new ArrayList<>();
    private ArrayList<Like> likes = new ArrayList<>();
    private boolean liked = false;
    private Context context;
    private SingleMatchCommentsFragment fragment;
    private OnSyncListener onSyncSuccessListener;
    private OnSyncListener onSyncFailureListener;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getID() {
        return ID;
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
        // Setting the ID also looks up the author in the local database and replaces any User set
        // earlier, so the context must already be set.
        DBHelper db = new DBHelper(context);
        user = db.getUser(userID);
        db.close();
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyID() {
        return replyID;
    }

    public void setReplyID(String replyID) {
        this.replyID = replyID;
    }

    public ArrayList<Marking> getMarkings() {
        return markings;
    }

    public void setMarkings(ArrayList<Marking> markings) {
        this.markings = markings;
    }

    public ArrayList<Like> getLikes() {
        return likes;
    }

    public void setLikes(ArrayList<Like> likes) {
        this.likes = likes;
    }

    public SingleMatchCommentsFragment getFragment() {
        return fragment;
    }

    public void setFragment(SingleMatchCommentsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Keeps the string form in step, so that getSynched reports "false" while a sync is
        // pending.
        if (loading) {
            synched = "false";
        } else {
            synched = "true";
        }
    }

    public ImageView getSyncedImageView() {
        return syncedImageView;
    }

    public void setSyncedImageView(ImageView syncedImageView) {
        this.syncedImageView = syncedImageView;
    }

    public String getSynched() {
        return synched;
    }

    public void setSynched(String synched) {
        this.synched = synched;
        // Only the exact string "false" marks the comment as loading; null or any other value, for
        // example "0", leaves loading false.
        if (TextUtils.equals(synched, "false")) {
            loading = true;
        } else {
            loading = false;
        }
    }

    /**
     * Posts the comment as a new one, using the default insert action. Nothing is sent when userID
     * is null, that is, when setUserID was never called.
     */
    public void sync() {
        if (userID != null) {
            new SyncComment(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void deleteComment() {
        if (isMine()) {
            // The local row is removed only after the server reports success, in onPostExecute;
            // deleteFromDB removes it locally without contacting the server.
            new SyncComment(this, SyncComment.DELETE_COMMENT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void deleteFromDB() {
        DBHelper db = new DBHelper(context);
        db.deleteComment(this);
        db.close();
    }

    public void updateComment() {
        if (isMine()) {
            new SyncComment(this, SyncComment.UPDATE_COMMENT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void copyToClipboard() {
        // Requires a non-null context to reach the clipboard service.
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("content", content);
        clipboard.setPrimaryClip(clip);

    }

    public void setOnSyncSuccessListener(OnSyncListener onSyncSuccessListener) {
        this.onSyncSuccessListener = onSyncSuccessListener;
    }

    public void setOnSyncFailureListener(OnSyncListener onSyncFailureListener) {
        this.onSyncFailureListener = onSyncFailureListener;
    }

    private void onSyncSuccess() {
        // Both listeners are optional; without one, the outcome of a sync is only logged.
        if (onSyncSuccessListener != null) {
            onSyncSuccessListener.onSync();
        }
    }

    private void onSyncFailure() {
        if (onSyncFailureListener != null) {
            onSyncFailureListener.onSync();
        }
    }

    public void storeInDB() {
        // With no context, nothing is stored and no error is raised.
        if (context != null) {
            DBHelper db = new DBHelper(context);
            db.updateComment(this);
            db.close();
        }
    }

    public interface OnSyncListener {
        void onSync();
    }

    /**
     * Static nested task that keeps its own reference to the comment. The network request runs in
     * doInBackground, and the reply is handled in onPostExecute on the UI thread.
     */
    private static class SyncComment extends AsyncTask<Void, Void, Void> {

        /**
         * Action codes chosen at construction; the one-argument constructor leaves NEW_COMMENT,
         * which sends the insert action.
         */
        public static int NEW_COMMENT = 0;
        public static int UPDATE_COMMENT = 1;
        public static int DELETE_COMMENT = 2;

        private String REPLY_STATUS = "status";
        private String REPLY_MSG = "msg";
        private String REPLY_ID = "id";

        /**
         * The reply's "status" string is parsed to an int and compared with this value, so a
         * status of "1" counts as success.
         */
        private int POST_SUCCESS = 1;

        private String status;
        private String msg;
        private String id;
        private String imageUrl;

        private Comment comment;
        private String TAG = "Comment.Sync";
        private int action = NEW_COMMENT;
        /**
         * Raw reply body; it stays null when the device is offline or the request throws, and
         * onPostExecute treats null as failure.
         */
        private String content;


        private SyncComment(Comment comment) {
            this.comment = comment;
        }

        private SyncComment(Comment comment, int action) {
            this.action = action;
            this.comment = comment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.v(TAG, "syncing comment: " + comment.getContent());
        }

        @Override
        protected Void doInBackground(Void... args) {
            Log.v(TAG, "Background activity");
            // When offline, no request is built and content stays null, so the failure listener
            // fires.
            if (ConnectionCheck.isNetworkConnected(comment.getContext())) {
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                // get the current user's details from the database first
                DBHelper db = new DBHelper(comment.context);
                // Every request carries the logged-in user's identity fields, not those of the
                // comment's own user object.
                User currentUser = db.getCurrentUser();
                db.close();

                // Update and delete identify the comment by comment_ID; an insert sends none, and
                // the server's reply supplies the new ID as "id".
                if (action == UPDATE_COMMENT) {
                    builder.addTextBody("action", "updatecomment");
                    builder.addTextBody(CommentCalls.COMMENT_ID, comment.getID());
                    Log.v(TAG, "update");
                } else if (action == DELETE_COMMENT) {
                    builder.addTextBody("action", "deletecomment");
                    builder.addTextBody(CommentCalls.COMMENT_ID, comment.getID());
                    Log.v(TAG, "delete");
                } else {
                    builder.addTextBody("action", "insertcomment");
                    Log.v(TAG, "insert");
                }

                builder.addTextBody(CommentCalls.USER_USER_ID, currentUser.getID());
                builder.addTextBody(CommentCalls.COMMENT_AUTHOR, currentUser.getFullName());
                builder.addTextBody(CommentCalls.COMMENT_AUTHOR_EMAIL, currentUser.getEmail_address());
                builder.addTextBody(CommentCalls.COMMENT_AUTHOR_URL, currentUser.getAuthorUrl());
                builder.addTextBody(CommentCalls.COMMENT_AUTHOR_IP, currentUser.getAuthorIP());
                builder.addTextBody(CommentCalls.COMMENT_CONTENT, comment.getContent());
                builder.addTextBody(CommentCalls.COMMENT_POST_ID, comment.getPostID());
                builder.addTextBody(CommentCalls.COMMENT_PARENT, comment.getReplyID());
                builder.addTextBody(CommentCalls.COMMENT_AGENT, "android");
                builder.addTextBody(CommentCalls.COMMENT_DATE, DayHandler.getDateString());
                // The GMT date and the approval flag are always sent as the fixed value "0".
                builder.addTextBody(CommentCalls.COMMENT_DATE_GMT, "0");
                builder.addTextBody(CommentCalls.COMMENT_APPROVED, "0");

                String page = "http://comments.example/site/wp-admin/admin-ajax.php";

                HttpPost httppost = new HttpPost(page);
                Log.v(TAG,page);
                httppost.setEntity(builder.build());
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = null;
                try {
                    // An IOException here leaves response null, so content stays null and the sync
                    // counts as failed.
                    response = client.execute(httppost);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    Log.v(TAG,response.toString());
                    HttpEntity entity = response.getEntity();
                    // Reset before reading, so a body that cannot be read also ends as a failure.
                    content = null;
                    try {
                        content = EntityUtils.toString(entity);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.v(" Online Response ", String.valueOf(content));
                }
                // A new client is created per task, so its connection manager is shut down once
                // the request is done.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (content == null) {
                comment.onSyncFailure();
            } else {
                Log.v("Response", content);
                JSONObject responseObject;
                try {
                    // A reply that is not a JSON object fails the sync and stops here.
                    responseObject = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    comment.onSyncFailure();
                    return;
                }
                if (responseObject != null) {

                    try {
                        // "status" is required: without it, the sync fails. "msg" is read only if
                        // present and does not affect the outcome.
                        status = responseObject.getString(REPLY_STATUS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        comment.onSyncFailure();
                        return;
                    }
                    try {
                        msg = responseObject.getString(REPLY_MSG);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // For example, {"status":"1","id":"42"} succeeds and sets the ID to "42",
                    // while a status of "0" fires the failure listener.
                    if (Integer.valueOf(status) == POST_SUCCESS) {
                        try {
                            id = responseObject.getString(REPLY_ID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            comment.onSyncFailure();
                            return;
                        }
                        // Even a delete needs an "id" in the reply. setSynched("true") also clears
                        // loading before the database is touched.
                        if (id != null) {
                            comment.setID(id);
                            comment.setSynched("true");
                            DBHelper db = new DBHelper(comment.context);
                            // A delete removes the local row; an insert or update writes the
                            // comment back with the server-assigned ID.
                            if (action == DELETE_COMMENT) {
                                db.deleteComment(comment);
                            } else {
                                db.updateComment(comment);
                            }
                            db.close();
                            comment.onSyncSuccess();
                        } else {
                            comment.onSyncFailure();
                        }
                    } else {
                        comment.onSyncFailure();
                    }

                } else {
                    comment.onSyncFailure();
                }
            }
        }
    }
}
