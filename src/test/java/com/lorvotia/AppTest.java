package com.lorvotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvotia.util.ItemSinglton;
import com.lorvotia.xmlBean.AllYear;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.simpleframework.xml.core.Persister;

/**
 * Base of the screen tests: each test starts from the files (the in-memory tree is a static that
 * would outlive a test), and the app's background saves run at once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startFromFiles() {
        ItemSinglton.getInstance().setAllYear(null);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Runs what the main thread has queued: dialogs, posted results. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the screen that the given one opened last, as the device would. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text that a view inside a row, a dialog or a screen shows. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The app's private copy of the saved data. */
    protected static File workFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "work_file");
    }

    /** The data that a saved file holds. */
    protected static AllYear saved(File file) throws Exception {
        return new Persister().read(AllYear.class, file);
    }

    /** The content URI the gallery hands back for the picture at this file path. */
    protected static Uri pictureUri(String path) {
        Robolectric.setupContentProvider(Pictures.class, "pictures");
        return Uri.parse("content://pictures" + path);
    }

    /** The device's media store: answers a picture's content URI with its file path, the URI's own path. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] { uri.getPath() });
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }
}
