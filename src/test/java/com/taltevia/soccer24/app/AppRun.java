package com.taltevia.soccer24.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.BaseDrawerItem;

import org.robolectric.RuntimeEnvironment;

import dalvik.system.CloseGuard;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the start and the tests share: the backend stand-in, waiting for downloads, the texts on a screen. */
public class AppRun {

    /** Starts the backend stand-in (or reloads it) with the data file, null for the sample data. */
    public static BackendServer backend(String dataFile) throws Exception {
        // the app leaves cursors open; their leak reports would flood the output
        CloseGuard.setEnabled(false);
        // Called again within a test, this reloads the data and brings a stopped backend back.
        return BackendServer.start(dataFile);
    }

    /** Runs the main looper until the download that ServiceCalls.getItems started has finished. */
    public static void waitForDownload() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Up to 400 rounds of 25 ms, about 10 seconds; if loading_db is still set after that, the
        // loop ends and the test's own asserts fail.
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idle();
            // The flag is read after idling, so a download that the main thread has just finished
            // is seen as done.
            if (!context.getSharedPreferences("AppPrefsFile", 0).getBoolean("loading_db", false)) {
                break;
            }
            Thread.sleep(25);
        }
        // Results posted after the flag clears still reach the main thread.
        settle();
    }

    /** Lets background tasks (image downloads, posts) finish and their results reach the main thread. */
    public static void settle() throws InterruptedException {
        // Eight rounds of 25 ms give background threads about 200 ms.
        for (int i = 0; i < 8; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle handles whatever was posted during the final sleep.
        shadowOf(getMainLooper()).idle();
    }

    /** The texts shown on the activity's screen, in view order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // Hidden views are skipped along with all their children, and empty texts are skipped
        // below.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the drawer item with this label, as a tap on it does. */
    public static void clickDrawerItem(DrawerActivity activity, int nameRes) {
        ListView list = activity.drawer.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof BaseDrawerItem && ((BaseDrawerItem) item).getNameRes() == nameRes) {
                // The row view is built here, so the click works even when the list has not laid
                // out its rows.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no drawer item " + activity.getString(nameRes));
    }
}
