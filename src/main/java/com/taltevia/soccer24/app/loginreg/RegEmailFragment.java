/*
 * Hosts a form that either registers a new account or, when given a user ID argument, edits an
 * account loaded from the local DBHelper store. onCreateView wires the views and picks the mode by
 * setting the update flag, which validate, the upload task and the dialogs all read. A profile
 * photo comes from the camera or the gallery, passes through CropImageActivity, and the cropped
 * bitmap is written to external storage so its path can be uploaded. validate checks the fields in
 * a fixed order and starts UserRegisterTask, which posts a multipart form in the background and,
 * on a success status, stores the returned ID and image URL locally, logs the user in and offers
 * to open MatchActivity. A password change goes through two dialogs: the stored password is
 * checked first, then the new one is sent with the same task.
 */
package com.taltevia.soccer24.app.loginreg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevia.soccer24.app.CropImageActivity;
import com.taltevia.soccer24.app.R;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.taltevia.soccer24.app.social.User;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.FontAwesome;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegEmailFragment extends Fragment{

    /**
     * Starts as an empty User and is replaced by the stored record in edit mode; every
     * UserRegisterTask receives this same reference, so edits made here and in the password
     * dialogs are what gets uploaded.
     */
    private User user = new User();

    private Button registerButton;
    private ImageView profileImageView;
    private ImageView userNameImage;
    private ImageView lastNameImage;
    private ImageView firstNameImage;
    private ImageView emailImage;
    private ImageView passwordImage;
    private ImageView password2Image;
    private ImageView changePasswordImage;

    private EditText userName;
    private EditText lastName;
    private EditText firstName;
    private EditText emailAddress;
    private EditText firstPassword;
    private EditText secondPassword;
    private TextView errorText;
    private TextView msgText;

    /**
     * Latest cropped bitmap, or the stored one in edit mode; after a successful upload it is
     * handed to user.saveImage.
     */
    private Bitmap profileImage;
    private String profileImagePath;
    /**
     * File uploaded as the "thumbnail" part; while it is null the request carries no image part.
     */
    private String croppedImagePath;
    private String uncroppedImagePath;

    private View passwordContainer;
    private View password2Container;
    private View changePasswordContainer;

    /**
     * False means registration ("insertuser", password fields required); true means editing
     * ("updateuser" with the user's ID, password fields hidden and skipped by validate).
     */
    private Boolean update = false;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the three picker steps
     * apart by them.
     */
    int REQUEST_CAMERA = 0;
    int SELECT_FILE = 1;
    int CROP_IMAGE = 2;

    /**
     * Status codes expected in the server's "status" field; they are also passed to
     * showResponseDialog to pick what its positive button does.
     */
    int LOGIN_SUCCESS = 1;
    int EMAIL_EXISTS = 2;
    int USERNAME_EXISTS = 3;
    int NETWORK_ERROR = 4;

    /**
     * Recreated on each showLoadingDialog call, so dismissLoadingDialog closes only the most
     * recent one.
     */
    ProgressDialog mLoading;
    AlertDialog.Builder responseDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating through this wrapper applies the light app theme to the form whatever theme
        // the host activity uses.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme_Light);

        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // Inflate the layout for this fragment

        View view = localInflater.inflate(R.layout.reg_email_layout, null);

        passwordContainer = view.findViewById(R.id.password_container);

        password2Container = view.findViewById(R.id.password2_container);

        changePasswordContainer = view.findViewById(R.id.change_password_container);

        userName = (EditText) view.findViewById(R.id.user_name);

        lastName = (EditText) view.findViewById(R.id.last_name);

        firstName = (EditText) view.findViewById(R.id.first_name);

        emailAddress = (EditText) view.findViewById(R.id.email_address);

        firstPassword = (EditText) view.findViewById(R.id.password);

        secondPassword = (EditText) view.findViewById(R.id.password2);

        errorText = (TextView) view.findViewById(R.id.response_error);


        msgText = (TextView) view.findViewById(R.id.response_success);

        profileImageView = (ImageView) view.findViewById(R.id.image);
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        registerButton = (Button) view.findViewById(R.id.button);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        changePasswordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPasswordDialog();
            }
        });

        // Hidden by default and shown only when an existing user is loaded below.
        changePasswordContainer.setVisibility(View.GONE);

        // newInstance(String) puts "userID" in the arguments; newInstance() supplies an empty
        // bundle, so getString returns null there and the fragment stays in registration mode.
        if(getArguments() != null){
            String userID = getArguments().getString("userID");

            if(userID != null){
                DBHelper db = new DBHelper(getActivity());
                user = db.getUser(userID);

                userName.setText(user.getUserName());
                lastName.setText(user.getLast_name());
                firstName.setText(user.getFirst_name());
                emailAddress.setText(user.getEmail_address());

                // Keeping the stored file path means a save re-uploads the existing picture even
                // when no new photo is chosen, and keeping the bitmap lets it be saved again after
                // success.
                if(user.getImagePath() != null) {
                    user.updateImageView(profileImageView);
                    croppedImagePath = user.getFilePath();
                    profileImage = user.getBitmap();
                }

                // In edit mode passwords are not typed here; they change only through
                // confirmPasswordDialog, and validate skips every password check while update is
                // true.
                passwordContainer.setVisibility(View.GONE);

                password2Container.setVisibility(View.GONE);

                changePasswordContainer.setVisibility(View.VISIBLE);

                registerButton.setText("Save");

                update = true;

            }
        }

        userNameImage = (ImageView) view.findViewById(R.id.user_name_image);

        lastNameImage = (ImageView) view.findViewById(R.id.last_name_image);

        firstNameImage = (ImageView) view.findViewById(R.id.first_name_image);

        emailImage = (ImageView) view.findViewById(R.id.email_image);

        passwordImage = (ImageView) view.findViewById(R.id.password_image);

        password2Image = (ImageView) view.findViewById(R.id.password2_image);

        changePasswordImage = (ImageView) view.findViewById(R.id.change_password_image);

        // Every field icon is a white glyph on the drawer's primary colour, 90dp square with 30dp
        // padding.
        userNameImage.setImageDrawable(new IconicsDrawable(getActivity()).icon(FontAwesome.Icon.faw_user).color(Color.WHITE).paddingDp(30).backgroundColor(getResources().getColor(R.color.material_drawer_primary)).sizeDp(90));
        lastNameImage.setImageDrawable(new IconicsDrawable(getActivity()).icon(GoogleMaterial.Icon.gmd_face).color(Color.WHITE).backgroundColor(getResources().getColor(R.color.material_drawer_primary)).paddingDp(30).sizeDp(90));
        firstNameImage.setImageDrawable(new IconicsDrawable(getActivity()).icon(GoogleMaterial.Icon.gmd_face).color(Color.WHITE).backgroundColor(getResources().getColor(R.color.material_drawer_primary)).paddingDp(30).sizeDp(90));
        emailImage.setImageDrawable(new IconicsDrawable(getActivity()).icon(GoogleMaterial.Icon.gmd_email).color(Color.WHITE).backgroundColor(getResources().getColor(R.color.material_drawer_primary)).paddingDp(30).sizeDp(90));
        passwordImage.setImageDrawable(new IconicsDrawable(getActivity()).icon(GoogleMaterial.Icon.gmd_lock).color(Color.WHITE).backgroundColor(getResources().getColor(R.color.material_drawer_primary)).paddingDp(30).sizeDp(90));
        password2Image.setImageDrawable(new IconicsDrawable(getActivity()).icon(GoogleMaterial.Icon.gmd_lock).color(Color.WHITE).backgroundColor(getResources().getColor(R.color.material_drawer_primary)).paddingDp(30).sizeDp(90));
        changePasswordImage.setImageDrawable(new IconicsDrawable(getActivity()).icon(GoogleMaterial.Icon.gmd_lock).color(Color.WHITE).backgroundColor(getResources().getColor(R.color.material_drawer_primary)).paddingDp(30).sizeDp(90));

        return view;
    }

    /**
     * The click handler matches on the label text, so the item strings and the equals checks below
     * must be changed together.
     */
    private void selectImage() {
        final CharSequence[] items = { "Take Photo", "Choose from Library",
                "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Camera and gallery results are handled only on RESULT_OK, and both lead on to
     * CropImageActivity; a cancelled step leaves the previous image and paths untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA || requestCode == SELECT_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == SELECT_FILE){
                    onSelectFromGalleryResult(data);
                }
                else if (requestCode == REQUEST_CAMERA){
                    onCaptureImageResult(data);
                }
            }
        }
        else if(requestCode == CROP_IMAGE && resultCode == Activity.RESULT_OK){
            // CropImageActivity returns its bitmap under the "result" extra; storing it yields the
            // path that UserRegisterTask uploads, or null if the write failed, in which case no
            // thumbnail is sent.
            profileImage = (Bitmap) data.getExtras().get("result");
            croppedImagePath = storeImage(profileImage);

            profileImageView.setImageBitmap(profileImage);
        }
    }

    /**
     * With no output URI given, the camera intent returns only a small bitmap in the "data" extra.
     * That bitmap is saved as an uncropped copy and passed whole to the crop screen under the
     * "byteArray" extra.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        uncroppedImagePath = storeImage(thumbnail);

        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.putExtra("byteArray", thumbnail);
        startActivityForResult(intent, CROP_IMAGE);
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 into memory, then writes it to the external
     * storage root as "<current millis>.png". Returns the absolute path, or null if creating or
     * writing the file throws.
     */
    private String storeImage(Bitmap thumbnail){
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String timestamp = Long.toString(System.currentTimeMillis());

        File destination = new File(Environment.getExternalStorageDirectory(),
                timestamp + ".png");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                // Closing in finally releases the file handle even when write throws; that
                // exception still reaches the outer catch and yields null.
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return destination.getAbsolutePath();
    }


    /**
     * Turns the picked content URI into a file path through the media DATA column. It then decodes
     * a reduced-size bitmap and sends it to the crop screen. managedQuery is deprecated, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Uri selectedImageUri = data.getData();

        // MEDIA GALLERY

        String[] projection = { MediaStore.Images.Media.DATA };

        Cursor cursor = getActivity().managedQuery(selectedImageUri, projection, null, null,
                null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        String selectedImagePath = cursor.getString(column_index);

        Bitmap bm;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, so the sample size can be chosen before any
        // pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        final int REQUIRED_SIZE = 200;
        int scale = 1;
        // Doubles the scale while both halved dimensions stay at least 200. For 1600x1200: scale 1
        // gives 800 and 600, so 2; scale 2 gives 400 and 300, so 4; scale 4 gives 200 and 150,
        // which stops the loop, so the image decodes at about 400x300.
        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                && options.outHeight / scale / 2 >= REQUIRED_SIZE)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(selectedImagePath, options);

        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.putExtra("byteArray", bm);
        startActivityForResult(intent, CROP_IMAGE);
    }

    /**
     * The else-if chain stops at the first failing field, so only one error is shown and focused
     * at a time. When every check passes, the form values are copied into the shared user and the
     * upload task starts.
     */
    public void validate(){
        String username = userName.getText().toString();
        String password = firstPassword.getText().toString();
        String password2 = secondPassword.getText().toString();
        String email = emailAddress.getText().toString();
        String first_name = firstName.getText().toString();
        String last_name = lastName.getText().toString();

        Boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(username)) {
            userName.setError(getString(R.string.error_field_required));
            focusView = userName;
            cancel = true;
        }
        else if(TextUtils.isEmpty(last_name)) {
            lastName.setError(getString(R.string.error_field_required));
            focusView = lastName;
            cancel = true;
        }
        else if(TextUtils.isEmpty(first_name)) {
            firstName.setError(getString(R.string.error_field_required));
            focusView = firstName;
            cancel = true;
        }
        else if (TextUtils.isEmpty(email)) {
            emailAddress.setError(getString(R.string.error_field_required));
            focusView = emailAddress;
            cancel = true;
        } else if (!isEmailValid(email)) {
            emailAddress.setError(getString(R.string.error_invalid_email));
            focusView = emailAddress;
            cancel = true;
        }else if(!update && !isPasswordValid(password)){
            firstPassword.setError(getString(R.string.error_invalid_password));
            focusView = firstPassword;
            cancel = true;
        }else if(!update && !TextUtils.isEmpty(password2) && !isPasswordValid(password2)){
            secondPassword.setError(getString(R.string.error_invalid_passwords));
            focusView = secondPassword;
            cancel = true;
        }else if(!update && !TextUtils.equals(password, password2)){
            secondPassword.setError("Passwords do not match");
            focusView = secondPassword;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt register and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user register attempt.

            user.setUserName(username);
            user.setLast_name(last_name);
            user.setFirst_name(first_name);
            user.setEmail_address(email);

            // On update no password is taken from the form, so the task sends the password already
            // held by the loaded user.
            if(!update){
                user.setPassword(password);
            }
            else{
                Log.v("User ID", user.getID());
            }

            UserRegisterTask mAuthTask = new UserRegisterTask(user);
            // Running on the thread-pool executor keeps this upload from waiting behind other
            // AsyncTasks on the default serial executor.
            mAuthTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private boolean isEmailValid(String email) {
        // Any string containing "@" passes, for example "a@".
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        // At least five characters are needed: "abcde" passes, while "abcd" fails.
        return password.length() > 4;
    }

    /**
     * doInBackground only sends the request and keeps the raw reply body in content. onPostExecute
     * parses it on the main thread, fills status, msg, id and imageUrl, and drives the dialogs and
     * the local database.
     */
    private class UserRegisterTask extends AsyncTask<Void, Void, Void> {

        /**
         * JSON keys read from the server reply.
         */
        private String REPLY_STATUS = "status";
        private String REPLY_MSG = "msg";
        private String REPLY_ID = "id";
        private String REPLY_THUMB = "thumb_url";

        User user;
        String content;
        String status;
        String msg;
        String id;
        String imageUrl;

        UserRegisterTask(User user) {
            this.user = user;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // BROWSER_COMPATIBLE mode writes the parts the way a browser form upload does.
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            if(croppedImagePath != null){
                FileBody photo = new FileBody(new File(croppedImagePath));
                builder.addPart("thumbnail", photo);
            }

            // The action field tells the endpoint to insert or update; only an update carries the
            // user's ID.
            if(update) {
                builder.addTextBody("action", "updateuser");
                builder.addTextBody("id", user.getID());
            }else{
                builder.addTextBody("action", "insertuser");
            }

            builder.addTextBody("username", user.getUserName());
            builder.addTextBody("first_name", user.getFirst_name());
            builder.addTextBody("last_name", user.getLast_name());
            builder.addTextBody("email_address", user.getEmail_address());
            // The password is always sent. On update it comes from the loaded record, or from
            // changePasswordDialog if that set a new one.
            builder.addTextBody("password", user.getPassword());


            HttpPost httppost = new HttpPost("http://app-backend.example/wp-admin/admin-ajax.php");
            httppost.setEntity(builder.build());


            HttpClient client = new DefaultHttpClient();
            HttpResponse response = null;
            try {
                // A failed request leaves response null, so content stays null and onPostExecute
                // shows the network-error dialog.
                response = client.execute(httppost);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if(response != null){
                HttpEntity entity = response.getEntity();

                content = null;

                try {
                    content = EntityUtils.toString(entity);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                Log.v(" Online Response ", String.valueOf(content));
            }
            // The connection manager is shut down whether or not a response arrived.
            client.getConnectionManager().shutdown();


            return null;
        }



        @Override
        protected void onPostExecute(final Void aVoid) {
            super.onPostExecute(aVoid);

            dismissLoadingDialog();

            if(content == null)
            {
                showResponseDialog("Network Error", "We were unable to reach the server, Retry?", NETWORK_ERROR);
            }
            else{
                Log.v(" Online Response ", content);
                if(!content.isEmpty()){

                    Log.v("Response", content);

                    JSONObject responseObject = null;

                    try {
                        responseObject = new JSONObject(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(responseObject != null) {

                        try {
                            status = responseObject.getString(REPLY_STATUS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            msg = responseObject.getString(REPLY_MSG);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // status is parsed from its string form and compared with the codes 1 to 3
                        // declared on the fragment.
                        if(Integer.valueOf(status) == LOGIN_SUCCESS) {
                            try {
                                id = responseObject.getString(REPLY_ID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (id != null) {
                                try {
                                    imageUrl = responseObject.getString(REPLY_THUMB);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The activity context is set on the user before the ID and image
                                // are saved through it.
                                user.setContext(getActivity());
                                user.setID(id);

                                if(profileImage != null) {
                                    user.saveImage(getActivity(), profileImage);
                                }

                                // The server signals "no image" with the literal strings "false"
                                // or "null", which are stored as an empty URL.
                                if(TextUtils.equals(imageUrl, "false") || TextUtils.equals(imageUrl, "null")) {
                                    user.setImageUrl("");
                                }
                                else{
                                    // The two-argument setImageUrl form is used only when the user
                                    // has no local image path yet.
                                    if(user.getImagePath() == null){
                                        user.setImageUrl(imageUrl, true);
                                    }
                                    else{
                                        user.setImageUrl(imageUrl);
                                    }
                                }

                                DBHelper db = new DBHelper(getActivity());

                                // The record is written first and then marked as logged in, and
                                // only then is the helper closed.
                                db.updateUser(user);

                                db.loginUser(user);

                                db.close();

                                if(update){
                                    showResponseDialog("Update successful", "Profile has been updated successfully. Proceed to main page?", LOGIN_SUCCESS);
                                }
                                else{
                                    showResponseDialog("Registration successful", "You have been successfully registered. Proceed to main page?", LOGIN_SUCCESS);
                                }
                            }
                        }else if(Integer.valueOf(status) == EMAIL_EXISTS){
                            // The server's msg text is shown with "Retry?" appended; confirming
                            // focuses the field named by the status.
                            showResponseDialog("Registration error", msg + " Retry?", EMAIL_EXISTS);
                        }
                        else if(Integer.valueOf(status) == USERNAME_EXISTS){
                            showResponseDialog("Registration error", msg + " Retry?", USERNAME_EXISTS);
                        }
                    }

                }
                else{

                    // Hides the success text along with the network-error dialog.
                    showResponseDialog("Network Error", "We were not able to reach the server, Retry?", NETWORK_ERROR);

                    msgText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onCancelled() {
            dismissLoadingDialog();
        }
    }

    /**
     * The response code decides the positive button's action. Success opens MatchActivity,
     * EMAIL_EXISTS and USERNAME_EXISTS focus the matching field, and NETWORK_ERROR only closes the
     * dialog. A "no" button is added only when the response is not a success.
     */
    private void showResponseDialog(String title, String message, final int response) {

        responseDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

        responseDialog.setTitle(title);

        responseDialog.setMessage(message);


        responseDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(response == LOGIN_SUCCESS) {
                    Intent intent = new Intent(getActivity(), MatchActivity.class);
                    startActivity(intent);
                }
                else if(response == EMAIL_EXISTS){
                    emailAddress.requestFocus();
                }
                else if(response == USERNAME_EXISTS){
                    userName.requestFocus();
                }
            }
        });

        if(response != LOGIN_SUCCESS) {
            responseDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // do nothing
                }
            });

            responseDialog.setIcon(android.R.drawable.ic_dialog_alert);
        }
        else{

            responseDialog.setIcon(android.R.drawable.ic_dialog_alert);
        }

        responseDialog.show();
    }

    /**
     * The spinner is not cancelable, so the user cannot dismiss it while the request runs; only
     * the task's post-execute or cancel callbacks close it.
     */
    private void showLoadingDialog(){
        mLoading = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);

        if(!mLoading.isShowing() ) {
            mLoading.setMessage(getString(R.string.loading));
            mLoading.setCancelable(false);
            mLoading.show();
        }
    }

    private void dismissLoadingDialog(){
        if (mLoading != null){
            mLoading.dismiss();
        }
    }

    /**
     * Reachable only in edit mode, since its container is visible only then. The typed text is
     * compared with the loaded user's stored password; a match opens changePasswordDialog, and
     * otherwise a toast says the entry was empty or wrong.
     */
    private void confirmPasswordDialog(){
        // get input_password view
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.input_password, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

        // set input_password view to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText passwordInput = (EditText) promptsView.findViewById(R.id.password);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setTitle("Current Password")
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                                // Equality is tested before emptiness, so an empty entry counts as
                                // correct when the stored password is also empty.
                                if (TextUtils.equals(user.getPassword(), passwordInput.getText().toString())){
                                    changePasswordDialog();
                                    dialog.cancel();
                                }
                                else if(passwordInput.getText().toString().isEmpty()){
                                    Toast.makeText(getActivity(), "Empty password", Toast.LENGTH_LONG).show();
                                }
                                else{
                                    Toast.makeText(getActivity(), "Wrong password", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Requires only that the two entries be equal, with no length rule. A match puts the new
     * password on the shared user and sends the whole user again through UserRegisterTask; update
     * is already true, so it goes out as "updateuser".
     */
    private void changePasswordDialog(){
        // get change_password view
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.change_password, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

        // set change_password view to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        final EditText passwordInput = (EditText) promptsView.findViewById(R.id.password);
        final EditText password2Input = (EditText) promptsView.findViewById(R.id.password2);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setTitle("New Password")
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                if (TextUtils.equals(passwordInput.getText().toString(), password2Input.getText().toString())){

                                    user.setPassword(passwordInput.getText().toString());
                                    UserRegisterTask mAuthTask = new UserRegisterTask(user);
                                    // Unlike validate, this uses plain execute, so the task runs
                                    // on the default serial executor.
                                    mAuthTask.execute((Void) null);

                                    dialog.cancel();
                                }
                                else{
                                    Toast.makeText(getActivity(), "Passwords do not match", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Builds the edit-mode fragment; onCreateView loads this ID from DBHelper and fills the form.
     */
    public static RegEmailFragment newInstance(String userID){
        RegEmailFragment f = new RegEmailFragment();

        // Supply the user ID as an argument.
        Bundle args = new Bundle();
        args.putString("userID", userID);
        f.setArguments(args);

        return f;
    }

    /**
     * Builds the registration-mode fragment: the empty bundle has no "userID", so update stays
     * false.
     */
    public static RegEmailFragment newInstance(){
        RegEmailFragment f = new RegEmailFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

}
