package com.taltevia.soccer24.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.taltevia.soccer24.app.core.DBHelper;
import com.taltevia.soccer24.app.loginreg.RegisterActivity;
import com.taltevia.soccer24.app.oldmainpage.MatchActivity;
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

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private BackendServer backend;

    @Before
    public void backend() throws Exception {
        backend = AppRun.backend(null);
    }

    /** The home screen after its first download, as a user reaches the drawer. */
    private MatchActivity home() throws Exception {
        MatchActivity home = Robolectric.buildActivity(MatchActivity.class).setup().get();
        AppRun.waitForDownload();
        return home;
    }

    /** Opens the screen that this drawer item starts. */
    private <T extends Activity> T open(DrawerActivity from, int item, Class<T> screen) {
        AppRun.clickDrawerItem(from, item);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithACroppedPhotoStoresAndLogsInTheUserAndTheDrawerShowsTheAccount() throws Exception {
        RegisterActivity register = open(home(), R.string.drawer_item_register, RegisterActivity.class);
        type(register, R.id.user_name, "annl");
        type(register, R.id.first_name, "Ann");
        type(register, R.id.last_name, "Lee");
        type(register, R.id.email_address, "ann@fans.example");
        type(register, R.id.password, "secret1");
        type(register, R.id.password2, "secret1");

        // avatar: take a photo, crop it to its centred square
        register.findViewById(R.id.image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(register).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        IntentForResult crop = shadowOf(register).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.button).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(register).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);
        Bitmap shown = ((BitmapDrawable) ((ImageView) register.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(30, shown.getHeight());

        register.findViewById(R.id.button).performClick();
        AppRun.settle();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Registration successful", shadowOf(done).getTitle().toString());
        JSONObject stored = backend.getStore().getJSONArray("users").getJSONObject(0);
        assertEquals("annl", stored.getString("username"));
        assertTrue(stored.has("thumb_url"));
        User user = new DBHelper(register).getCurrentUser();
        assertEquals("secret1", user.getPassword());

        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        MatchActivity main = Robolectric.buildActivity(MatchActivity.class, next).setup().get();
        List<String> header = AppRun.texts(main.drawer.getHeader());
        System.out.println("HEADER " + header);
        assertTrue(header.contains("Ann Lee"));
        assertTrue(header.contains("ann@fans.example"));
    }
}
