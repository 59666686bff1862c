package com.taltevia.soccer24.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.taltevia.soccer24.app.oldmainpage.MatchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: serves the backend stand-in, launches MatchActivity under Robolectric (the app's host),
 * lets the first download finish, prints the texts on the screen and writes it to target/screen.png.
 * Arguments: an optional data file for the backend, and an optional link (http://soccer-site.example/?match=ID,
 * ?team=ID or ?p=ID) that then launches MatchActivity again as the intent's data, as a tapped link does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        for (String arg : args) {
            // JUnitCore builds the test class itself and passes it no arguments, so they travel as
            // system properties. An argument starting with "http" is the link and anything else is
            // the data file. A later argument of the same kind replaces an earlier one.
            System.setProperty(arg.startsWith("http") ? "start.link" : "start.data", arg);
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 1 on any failure. System.exit also ends any threads still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppRun.backend(System.getProperty("start.data"));
        Activity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        AppRun.waitForDownload();
        // a link is opened once the first download has stored what it names, and its screen is shown
        if (System.getProperty("start.link") != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("start.link")));
            activity = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
            AppRun.settle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            ShadowDialog.reset(); // the dialogs shown so far are the home screen's, not the next screen's
            // The started intent must name its class. Only this one follow-up screen is opened.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            AppRun.settle();
        }
        System.out.println("== " + activity.getTitle());
        for (String text : AppRun.texts(activity)) {
            System.out.println(text);
        }
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            for (String text : AppRun.texts(dialog.getWindow().getDecorView())) {
                System.out.println(text);
            }
        }
        // The PNG holds only the activity's window, because a dialog draws in its own window; any
        // dialog is printed as text above instead. A screen that was never laid out has zero size,
        // and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to target/screen.png");
    }
}
