/*
 * Login form shown inside the drawer layout. validate checks the fields and starts UserLoginTask,
 * which shows a loading dialog and posts the credentials from a pool thread. Back on the main
 * thread the task parses the JSON reply. On success it builds a User from the reply, saves it and
 * logs it in through DBHelper, and the dialog's OK then opens MatchActivity. Every failure shows a
 * dialog and leaves the user on this screen.
 */
package com.taltevia.soccer24.app.loginreg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taltevia.soccer24.app.DrawerActivity;
import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.taltevia.soccer24.app.social.User;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a registered user in with e-mail and password (backend action "loginuser"), then stores
 * and logs in the user as RegEmailFragment does after registering.
 */
public class LoginActivity extends DrawerActivity {

    private EditText emailAddress;
    private EditText password;

    /**
     * The reply status that means success. Any other status is reported as a failure, with the
     * server's "msg" as the text.
     */
    int LOGIN_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Attaches the form under frame_container instead of calling setContentView, so the layout
        // that holds that frame stays in place.
        getLayoutInflater().inflate(R.layout.login_layout, (ViewGroup) findViewById(R.id.frame_container));

        emailAddress = findViewById(R.id.email_address);
        password = findViewById(R.id.password);

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
    }

    public void validate() {
        String email = emailAddress.getText().toString();
        String pass = password.getText().toString();

        // Stays null while every check passes. Because the checks form an else-if chain, only the
        // first failing field gets an error and the focus.
        View focusView = null;

        if (TextUtils.isEmpty(email)) {
            emailAddress.setError(getString(R.string.error_field_required));
            focusView = emailAddress;
        } else if (!email.contains("@")) {
            emailAddress.setError(getString(R.string.error_invalid_email));
            focusView = emailAddress;
        } else if (TextUtils.isEmpty(pass)) {
            password.setError(getString(R.string.error_field_required));
            focusView = password;
        } else if (pass.length() <= 4) {
            password.setError(getString(R.string.error_invalid_password));
            focusView = password;
        }

        if (focusView != null) {
            focusView.requestFocus();
        } else {
            // The pool executor lets this task run alongside other AsyncTasks instead of queueing
            // behind them on the default serial executor.
            new UserLoginTask(email, pass).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class UserLoginTask extends AsyncTask<Void, Void, Void> {

        String email;
        String pass;
        /**
         * Stays null when the request throws, which onPostExecute reports as a network error.
         */
        String content;

        UserLoginTask(String email, String pass) {
            this.email = email;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The request is a multipart form whose "action" field names the backend operation;
            // the e-mail and password go as plain text parts.
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.addTextBody("action", "loginuser");
            builder.addTextBody("email_address", email);
            builder.addTextBody("password", pass);

            HttpPost httppost = new HttpPost("http://app-backend.example/wp-admin/admin-ajax.php");
            httppost.setEntity(builder.build());

            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(httppost);
                // The body is read whatever the HTTP status, so an error page goes on to the JSON
                // parse and ends in the unreadable-answer dialog.
                content = EntityUtils.toString(response.getEntity());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // content carries the reply to onPostExecute, which runs on the main thread after this
            // returns.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before any branch, so the loading dialog goes away on every outcome.
            dismissLoadingDialog();

            if (content == null) {
                showResponseDialog("Network Error", "We were unable to reach the server.", false);
                return;
            }

            try {
                JSONObject responseObject = new JSONObject(content);

                // getInt throws JSONException when "status" is missing or not a number, which
                // lands in the unreadable-answer branch.
                if (responseObject.getInt("status") != LOGIN_SUCCESS) {
                    showResponseDialog("Login failed", responseObject.getString("msg"), false);
                    return;
                }

                User user = new User();
                user.setContext(LoginActivity.this);
                user.setID(responseObject.getString("id"));
                user.setUserName(responseObject.getString("username"));
                user.setFirst_name(responseObject.getString("first_name"));
                user.setLast_name(responseObject.getString("last_name"));
                user.setEmail_address(responseObject.getString("email_address"));
                // The password is taken from the form, not from the reply.
                user.setPassword(pass);

                String imageUrl = responseObject.getString("thumb_url");
                // The strings "false" and "null" mean there is no picture and are stored as an
                // empty URL. Any other value goes through the two-argument setter.
                if (TextUtils.equals(imageUrl, "false") || TextUtils.equals(imageUrl, "null")) {
                    user.setImageUrl("");
                } else {
                    user.setImageUrl(imageUrl, true);
                }

                // Both writes share one helper, which is closed before the dialog opens.
                DBHelper db = new DBHelper(LoginActivity.this);
                db.updateUser(user);
                db.loginUser(user);
                db.close();

                showResponseDialog("Login successful", "You have been logged in.", true);
            } catch (JSONException e) {
                // A missing field ends here too, even after a success status, and nothing is saved
                // because every field is read before the database writes.
                showResponseDialog("Network Error", "The server sent an unreadable answer.", false);
            }
        }
    }

    /**
     * Builds and shows a one-button alert. success decides whether OK opens MatchActivity;
     * otherwise OK only closes the dialog.
     */
    private void showResponseDialog(String title, String message, final boolean success) {
        AlertDialog.Builder responseDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        responseDialog.setTitle(title);
        responseDialog.setMessage(message);
        responseDialog.setIcon(android.R.drawable.ic_dialog_alert);
        responseDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (success) {
                    // Starts MatchActivity without finishing this activity, so back returns to the
                    // login form.
                    startActivity(new Intent(LoginActivity.this, MatchActivity.class));
                }
            }
        });
        responseDialog.show();
    }
}
