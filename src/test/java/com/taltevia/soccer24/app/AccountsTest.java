/*
 * Exercises the account flows end to end under Robolectric: registering with or without a cropped
 * photo, form validation, login, profile editing, password change, logout and storing downloaded
 * comments. Results are checked both in the backend server's JSON store and in DBHelper's current
 * user. Helpers reach each screen the way a user would, by clicking a drawer or header item and
 * then building the activity from the intent that click started. Background calls are awaited with
 * AppRun.settle or waitForDownload before asserting, and dialogs are answered through
 * ShadowAlertDialog. Each test starts from the sample backend data loaded in the @Before method.
 */
package com.taltevia.soccer24.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.BaseDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.loginreg.LoginActivity;
import com.taltevia.soccer24.app.loginreg.RegisterActivity;
import com.taltevia.soccer24.app.objects.MatchSettings;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
import com.taltevia.soccer24.app.social.CommentCalls;
import com.taltevia.soccer24.app.social.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Held so tests can seed and inspect the backend's JSON store; it is replaced before each
     * test.
     */
    private BackendServer backend;

    @Before
    public void backend() throws Exception {
        backend = AppRun.backend(null);
    }

    /** The home screen after its first download, as a user reaches the drawer. */
    private MatchActivity home() throws Exception {
        MatchActivity home = Robolectric.buildActivity(MatchActivity.class).setup().get();
        // waitForDownload idles the main looper until the loading flag clears, so the screen holds
        // its downloaded data before any drawer click.
        AppRun.waitForDownload();
        return home;
    }

    /** Starts the screen that the last click started. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be taken only once, and the class check fails at once when a click led elsewhere.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building from the started intent gives the new screen the same extras, such as userID,
        // that a real start would pass.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static <T extends Activity> T open(DrawerActivity from, int item, Class<T> screen) {
        AppRun.clickDrawerItem(from, item);
        return next(from, screen);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the error set on the field, or null when validation let it pass.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    private static AlertDialog clickOk() {
        // This is the most recently created dialog, so callers must have opened the one they mean
        // last; idling the looper then lets the click's handler run before the caller asserts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    /** The texts of the drawer's account header (name and e-mail), empty without one. */
    private static List<String> accountHeader(DrawerActivity activity) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.account_header_drawer_name, R.id.account_header_drawer_email}) {
            TextView text = activity.drawer.getHeader().findViewById(id);
            // Missing views are skipped, so a header with no account gives an empty list instead
            // of a failure.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static List<String> drawerItems(DrawerActivity activity) {
        List<String> names = new ArrayList<>();
        for (IDrawerItem item : activity.drawer.getDrawerItems()) {
            // Items whose name resource is -1 have no resource label and are left out; the others
            // are resolved to their text.
            if (item instanceof BaseDrawerItem && ((BaseDrawerItem) item).getNameRes() != -1) {
                names.add(activity.getString(((BaseDrawerItem) item).getNameRes()));
            }
        }
        return names;
    }

    /** Taps the account header, then its profile setting item with this name. */
    private static void clickHeaderItem(DrawerActivity activity, String name) {
        ((View) activity.drawer.getHeader().findViewById(R.id.account_header_drawer).getParent()).performClick();
        // Idling after the header tap lets the profile list open before its items are searched.
        shadowOf(getMainLooper()).idle();
        for (IDrawerItem item : activity.drawer.getAdapter().getDrawerItems()) {
            if (item instanceof ProfileSettingDrawerItem && ((ProfileSettingDrawerItem) item).getName().equals(name)) {
                activity.drawer.setSelection(item, true);
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the header answers after a delay
                return;
            }
        }
        throw new AssertionError("no header item " + name);
    }

    /** Bob has an account on the backend. */
    private void bobHasAnAccount() throws Exception {
        // Seeds the users array directly with id 7, the same id that the logged-in helper stores
        // and that the edit-profile test expects in the userID extra.
        backend.getStore().getJSONArray("users").put(new JSONObject().put("id", "7").put("username", "bobk")
                .put("first_name", "Bob").put("last_name", "King").put("email_address", "bob@fans.example")
                .put("password", "goal123"));
    }

    /** Bob has an account and is logged in on this device, stored as LoginActivity stores him. */
    private User bobLoggedIn() throws Exception {
        bobHasAnAccount();
        User bob = new User();
        bob.setID("7");
        bob.setUserName("bobk");
        bob.setFirst_name("Bob");
        bob.setLast_name("King");
        bob.setEmail_address("bob@fans.example");
        bob.setPassword("goal123");
        // These two DBHelper calls put the account on the device as logged in, with no login
        // screen or backend request involved.
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.updateUser(bob);
        db.loginUser(bob);
        return bob;
    }

    private static User currentUser() {
        // A new DBHelper on each call reads what the app has stored at that moment; the tests
        // treat null as nobody logged in.
        return new DBHelper(RuntimeEnvironment.getApplication()).getCurrentUser();
    }

    /**
     * Writes every field of the form, so each call overwrites the previous attempt; only the
     * e-mail and the two passwords vary between calls.
     */
    private static void fillRegistration(Activity register, String email, String password, String password2) {
        type(register, R.id.user_name, "annl");
        type(register, R.id.first_name, "Ann");
        type(register, R.id.last_name, "Lee");
        type(register, R.id.email_address, email);
        type(register, R.id.password, password);
        type(register, R.id.password2, password2);
    }

    /** Answers the crop screen that the form started, by driving CropImageActivity, and returns the shown avatar. */
    private static Bitmap cropAndShow(RegisterActivity register) {
        // The form has started the crop screen for a result. The same intent is built into
        // CropImageActivity, its button confirms the crop, and the crop's result code and intent
        // are handed back to the form as Android would.
        IntentForResult crop = shadowOf(register).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.button).performClick();
        assertTrue(cropper.isFinishing());
        shadowOf(register).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The avatar is read back from the form's image view, so the returned size is what the
        // user sees.
        return ((BitmapDrawable) ((ImageView) register.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    @Test
    public void registeringWithAPhotoTakenAndCroppedLogsTheUserInAndTheDrawerShowsTheAccount() throws Exception {
        // Register is reached through the home screen's drawer, as a signed-out user would reach
        // it.
        RegisterActivity register = open(home(), R.string.drawer_item_register, RegisterActivity.class);
        fillRegistration(register, "ann@fans.example", "secret1", "secret1");

        register.findViewById(R.id.image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Take Photo
        IntentForResult camera = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Item 0 must start the camera capture intent; the reply carries a 40x30 bitmap in the
        // data extra, the thumbnail form a camera returns.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(register).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Bitmap shown = cropAndShow(register);
        // The crop comes out square at 30 by 30, the shorter side of the 40x30 photo.
        assertEquals(30, shown.getWidth());
        assertEquals(30, shown.getHeight());

        register.findViewById(R.id.button).performClick();
        AppRun.settle();
        assertEquals("Registration successful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Index 0 is the new account because this test seeds no users, so the array starts empty.
        JSONObject sent = backend.getStore().getJSONArray("users").getJSONObject(0);
        assertEquals("annl", sent.getString("username"));
        assertTrue(sent.has("thumb_url")); // the avatar was uploaded
        User user = currentUser();
        // The device's current user takes the id the backend assigned, keeps the typed password
        // and has an image path for the saved avatar.
        assertEquals(sent.getString("id"), user.getID());
        assertEquals("secret1", user.getPassword());
        assertTrue(user.getImagePath() != null);

        // Pressing OK starts a new MatchActivity, whose drawer must now show the account header
        // and a Logout item.
        clickOk();
        MatchActivity main = next(register, MatchActivity.class);
        List<String> header = accountHeader(main);
        assertTrue(header.toString(), header.contains("Ann Lee") && header.contains("ann@fans.example"));
        assertTrue(drawerItems(main).contains("Logout"));
    }

    @Test
    public void aCropLeftWithBackKeepsTheFormAndRegistersWithoutAPhoto() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegistration(register, "ann@fans.example", "secret1", "secret1");
        register.findViewById(R.id.image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Take Photo
        IntentForResult camera = shadowOf(register).getNextStartedActivityForResult();
        shadowOf(register).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        IntentForResult crop = shadowOf(register).getNextStartedActivityForResult();
        // RESULT_CANCELED with no intent is what a Back press on the crop screen hands back.
        shadowOf(register).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);

        register.findViewById(R.id.button).performClick();
        AppRun.settle();
        assertEquals("Registration successful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Registration still succeeds, but without a thumb_url, so no avatar was uploaded.
        assertFalse(backend.getStore().getJSONArray("users").getJSONObject(0).has("thumb_url"));
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsCroppedAndShown() throws Exception {
        // A real 20x50 PNG file is written, and the Gallery provider, registered under the media
        // store authority, answers the form's lookup of the picked image with that file's path.
        String file = RuntimeEnvironment.getApplication().getFilesDir() + "/picked.png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = file;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        register.findViewById(R.id.image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Library
        IntentForResult chooser = shadowOf(register).getNextStartedActivityForResult();
        // The form wraps its pick intent in a chooser, so the inner ACTION_PICK is read from
        // EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned content Uri points into the images table, so the form's query of it reaches
        // Gallery.
        shadowOf(register).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        // A 20x50 picture crops to 20 pixels high, its shorter side, like the square crop in the
        // first test.
        assertEquals(20, cropAndShow(register).getHeight());
    }

    /** The media store as the gallery answers the form's query: one picture file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets it before
         * registering the provider, and every query reads it.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row over the requested projection with the path in its first column; uri,
            // selection and order are ignored, so any image Uri gives the same file.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void registrationRefusesMissingFieldsABadEmailShortOrDifferingPasswordsAndATakenEmail() throws Exception {
        // The sample account is seeded so the last case can reuse its e-mail in a different letter
        // case.
        bobHasAnAccount();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View button = register.findViewById(R.id.button);

        // With every field empty, the first error lands on the user name; each later fill fixes
        // the previous fault, so the next check is reached.
        button.performClick();
        assertEquals("This field is required", error(register, R.id.user_name));
        fillRegistration(register, "ann.fans.example", "secret1", "secret1");
        button.performClick();
        assertEquals("This email address is invalid", error(register, R.id.email_address));
        // An empty password and a three-letter one both get the same minimum-length message.
        fillRegistration(register, "ann@fans.example", "", "");
        button.performClick();
        assertEquals("The password must be at least 5 characters", error(register, R.id.password));
        fillRegistration(register, "ann@fans.example", "abc", "abc");
        button.performClick();
        assertEquals("The password must be at least 5 characters", error(register, R.id.password));
        fillRegistration(register, "ann@fans.example", "secret1", "secret2");
        button.performClick();
        assertEquals("Passwords do not match", error(register, R.id.password2));
        // Settling first gives any request that was sent time to arrive before the store is
        // counted.
        AppRun.settle();
        assertEquals(1, backend.getStore().getJSONArray("users").length()); // nothing was sent

        // The taken e-mail typed in upper case is still refused; this refusal comes as a dialog
        // after settle, not as a field error.
        fillRegistration(register, "BOB@fans.example", "secret1", "secret1");
        button.performClick();
        AppRun.settle();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Registration error", shadowOf(refused).getTitle().toString());
        assertEquals("That e-mail address is already registered. Retry?", shadowOf(refused).getMessage().toString());
        assertNull(currentUser());
    }

    @Test
    public void loginMarksEmptyFieldsSaysWhenThePasswordIsWrongAndLogsInWithTheRightOne() throws Exception {
        bobHasAnAccount();
        LoginActivity login = open(home(), R.string.drawer_item_login, LoginActivity.class);
        View button = login.findViewById(R.id.button);

        // Empty fields are reported one at a time: e-mail first, then the password once the e-mail
        // is filled.
        button.performClick();
        assertEquals("This field is required", error(login, R.id.email_address));
        type(login, R.id.email_address, "bob@fans.example");
        button.performClick();
        assertEquals("This field is required", error(login, R.id.password));

        // A wrong password gets a dialog, not a field error, and leaves no current user; OK is
        // pressed to close it before the correct attempt.
        type(login, R.id.password, "wrong99");
        button.performClick();
        AppRun.settle();
        assertEquals("Wrong password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickOk();
        assertNull(currentUser());

        type(login, R.id.password, "goal123");
        button.performClick();
        AppRun.settle();
        assertEquals("Login successful", shadowOf(clickOk()).getTitle().toString());
        assertEquals("goal123", currentUser().getPassword());
        // OK on the success dialog starts a new home screen, whose header must show the account.
        List<String> header = accountHeader(next(login, MatchActivity.class));
        assertTrue(header.toString(), header.contains("Bob King") && header.contains("bob@fans.example"));
    }

    @Test
    public void editProfileOpensTheFilledFormAndSaveStoresTheChange() throws Exception {
        bobLoggedIn();
        MatchActivity home = home();
        // The drawer item and the header's Manage Account entry must both lead to
        // RegisterActivity; only the first is built, and the second is checked through its
        // intent's userID extra.
        RegisterActivity edit = open(home, R.string.drawer_item_edit_profile, RegisterActivity.class);
        clickHeaderItem(home, "Manage Account"); // opens the same form
        Intent manage = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("7", manage.getStringExtra("userID"));
        assertEquals("Bob", ((EditText) edit.findViewById(R.id.first_name)).getText().toString());
        assertEquals("bob@fans.example", ((EditText) edit.findViewById(R.id.email_address)).getText().toString());
        // In edit mode the password field is hidden; the password is changed through its own
        // dialog instead.
        assertFalse(edit.findViewById(R.id.password).isShown());

        type(edit, R.id.last_name, "Kingsley");
        edit.findViewById(R.id.button).performClick();
        AppRun.settle();
        assertEquals("Update successful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        JSONObject stored = backend.getStore().getJSONArray("users").getJSONObject(0);
        // Saving changes only the edited field; the password stays the same both on the backend
        // and on the device.
        assertEquals("Kingsley", stored.getString("last_name"));
        assertEquals("goal123", stored.getString("password"));
        assertEquals("Kingsley", currentUser().getLast_name());
        assertEquals("goal123", currentUser().getPassword());
    }

    @Test
    public void changePasswordChecksTheCurrentOneThenAsksTheNewOneTwice() throws Exception {
        bobLoggedIn();
        RegisterActivity edit = open(home(), R.string.drawer_item_edit_profile, RegisterActivity.class);
        // Both wrong inputs for the current password are refused with a toast naming the fault.
        String[][] attempts = {{"", "Empty password"}, {"wrong99", "Wrong password"}};
        for (String[] attempt : attempts) {
            edit.findViewById(R.id.change_password_container).performClick();
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password)).setText(attempt[0]);
            clickOk();
            assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
        }

        // The mismatched pair comes first, then a matching one; the final checks only show that
        // newpass1 was saved on both sides.
        String[][] news = {{"newpass1", "newpass2"}, {"newpass1", "newpass1"}};
        for (String[] pair : news) {
            edit.findViewById(R.id.change_password_container).performClick();
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password)).setText("goal123");
            clickOk();
            AlertDialog newPassword = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("New Password", shadowOf(newPassword).getTitle().toString());
            ((EditText) newPassword.findViewById(R.id.password)).setText(pair[0]);
            ((EditText) newPassword.findViewById(R.id.password2)).setText(pair[1]);
            clickOk();
        }
        AppRun.settle();
        assertEquals("Update successful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("newpass1", backend.getStore().getJSONArray("users").getJSONObject(0).getString("password"));
        assertEquals("newpass1", currentUser().getPassword());
    }

    @Test
    public void logoutFromTheDrawerOrTheHeaderReturnsHomeWithLoginAndRegister() throws Exception {
        User bob = bobLoggedIn();
        MatchActivity home = home();
        // The drawer's Logout clears the current user at once, shows a toast and restarts the home
        // screen, whose drawer falls back to Login and Register with no header.
        AppRun.clickDrawerItem(home, R.string.drawer_item_logout);
        assertEquals("Logout successful", ShadowToast.getTextOfLatestToast());
        assertNull(currentUser());
        MatchActivity after = next(home, MatchActivity.class);
        assertTrue(drawerItems(after).containsAll(Arrays.asList("Login", "Register")));
        assertTrue(accountHeader(after).isEmpty());

        // Logs the same account in again and builds a new home screen, so the header's logout path
        // starts from a logged-in state.
        new DBHelper(home).loginUser(bob);
        MatchActivity again = Robolectric.buildActivity(MatchActivity.class).setup().get();
        clickHeaderItem(again, "Logout");
        assertNull(currentUser());
        assertEquals(MatchActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadedCommentsByTheLoggedInUserLeaveTheStoredAccountWhole() throws Exception {
        bobLoggedIn();
        home();
        // The logged-in user's own comment, carrying the matching user id 7, is added to the
        // backend's comments for match 1 and fetched through CommentCalls.
        JSONObject mine = new JSONObject().put("comment_ID", "9").put("comment_post_ID", "1")
                .put("comment_author", "Bob King").put("comment_author_email", "bob@fans.example")
                .put("comment_date", "2016-03-05 17:30:00").put("comment_content", "Great game").put("comment_parent", "0")
                .put("user", new JSONObject().put("ID", "7").put("post_title", "bobk"));
        backend.getStore().getJSONArray("comments").put(mine);
        new CommentCalls(RuntimeEnvironment.getApplication(), "1").getComments();
        AppRun.settle();
        // and one pushed for a match whose comments were opened
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // getMatchSettings, setOpened and updateMatchSettings all run before the broadcast, so the
        // stored settings show the match as opened when the push arrives.
        MatchSettings settings = db.getMatchSettings("1");
        settings.setOpened(true);
        db.updateMatchSettings(settings);
        // The push is a copy of the downloaded comment under a new id, so both stored comments
        // point to the same author.
        JSONObject pushed = new JSONObject(mine.toString()).put("comment_ID", "10");
        // The broadcast carries the comment as a JSON string inside a JSON message extra, under
        // the pushy.me action.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("pushy.me")
                .putExtra("message", new JSONObject().put("comment", pushed.toString()).toString()));
        AppRun.settle();
        // Five are stored for match 1: the downloaded one, the pushed one and three from the
        // sample data.
        assertEquals(5, db.getCommentsFrom("1").size());
        assertEquals("Sam Carter", db.getUser("501").getFullName()); // other authors are stored
        User bob = db.getCurrentUser();
        // The comment's user object carries only an ID and post_title, yet the stored account must
        // keep its password and both name parts.
        assertEquals("goal123", bob.getPassword());
        assertEquals("Bob", bob.getFirst_name());
        assertEquals("King", bob.getLast_name());
    }
}
