/*
 * Drives backup and restore through the settings screen. Restore is checked both through
 * FileDialog and with a result intent handed back directly. Backup is checked through the share
 * intent it starts and by reading its file back. Outcomes are checked in three places: the alert
 * message, the in-memory tree in ItemSinglton, and the saved files read with Persister.
 */
package com.lorvotia.gui;

import static com.lorvotia.gui.LockAndSettingsTest.click;
import static com.lorvotia.gui.LockAndSettingsTest.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotia.AppTest;
import com.lorvotia.ui.filechoser.FileDialog;
import com.lorvotia.util.ItemSinglton;
import com.lorvotia.util.UIUtil;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.AllYear;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class BackupRestoreTest extends AppTest {

    /**
     * Saved data with two empty years, 2001 and 2002, and an empty category list.
     */
    static final String TWO_YEARS = "<allYear><allYear><year yearNumber='2001'/><year yearNumber='2002'/></allYear>"
            + "<allCategory/></allYear>";

    static File external(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    static int years(File file) throws Exception {
        return saved(file).getAllYear().size();
    }

    static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void restorePicksABackupInFileDialogAndReplacesTheData() throws Exception {
        PreferencesActivity settings = openSettings().get();
        File backup = external("old.xml");
        Files.writeString(backup.toPath(), TWO_YEARS);
        // A file with another extension, written so the listing can show that it is filtered out.
        Files.writeString(external("notes.txt").toPath(), "x");

        click(settings, "restore");
        IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(UIUtil.REQUEST_SAVE, request.requestCode);
        FileDialog dialog = Robolectric.buildActivity(FileDialog.class, request.intent).setup().get();
        // The dialog opens in external storage, the start folder that the restore request passes.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
                ((TextView) dialog.findViewById(R.id.path)).getText().toString());
        ListView list = dialog.getListView();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(String.valueOf(((Map<?, ?>) list.getItemAtPosition(i)).get("name")));
        }
        // Rows are the parent, then folders, then matching files, each group sorted by name;
        // notes.txt is absent, so the request's filter admits .xml but not .txt.
        assertEquals(List.of("..", "lorvotia", "old.xml"), rows);
        int picked = rows.indexOf("old.xml");
        // Position 2 is old.xml, a file, so the click ends the dialog with RESULT_OK and that
        // file's path.
        list.performItemClick(null, picked, picked);
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());

        // Hands the dialog's result to the settings screen as the answer to its request, as the
        // system would.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        idle();
        // The message names the count of years read, 2, and the chosen path.
        assertEquals(settings.getText(R.string.restored) + " (2) " + backup.getAbsolutePath(), latestMessage());
        assertEquals(2, ItemSinglton.getInstance().getAllYear().getAllYear().size());
        assertEquals(2, years(workFile()));
        // Restore writes both the private work file and a copy in the lorvotia folder of external
        // storage.
        assertEquals(2, years(external("lorvotia/work_file")));
    }

    @Test
    public void restoreOfAFileThatIsNoBackupKeepsTheData() throws Exception {
        PreferencesActivity settings = openSettings().get();
        AllYear before = ItemSinglton.getInstance().getAllYear();
        File notBackup = external("list.xml");
        // Not XML, so the restore below reports not_restored.
        Files.writeString(notBackup.toPath(), "shopping list");
        click(settings, "restore");
        IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        Intent picked = new Intent().putExtra(FileDialog.RESULT_PATH, notBackup.getAbsolutePath());
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, picked);
        idle();
        assertEquals(settings.getText(R.string.not_restored) + " " + notBackup.getAbsolutePath(), latestMessage());
        // Identity, not equality: the very same tree object is still in place, so nothing of the
        // file was taken in.
        assertTrue(before == ItemSinglton.getInstance().getAllYear());
        // The work file still holds a single year.
        assertEquals(1, years(workFile()));
    }

    @Test
    public void backupWritesATimestampedFileThatRestoreReadsBack() throws Exception {
        Activity settings = openSettings().get();
        // Adds year 1999 to the in-memory data, so the backup holds two years.
        XMLUtil.getYear(settings, 1999);
        UIUtil.backup(settings);

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/xml", share.getType());
        File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile());
        // The name carries a date stamp and a time stamp of eight and six digits.
        assertTrue(file.getName(), file.getName().matches("lorvotia_backup_\\d{8}_\\d{6}\\.xml"));

        // An empty tree in memory, so the two years counted next can come only from the backup
        // file; 1999 is read back second.
        ItemSinglton.getInstance().setAllYear(new AllYear());
        assertEquals(2, XMLUtil.readFromBackup(RuntimeEnvironment.getApplication(), file.getPath()));
        assertEquals(Integer.valueOf(1999), ItemSinglton.getInstance().getAllYear().getAllYear().get(1).getYearNumber());
    }
}
