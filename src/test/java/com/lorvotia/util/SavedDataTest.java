/*
 * Tests how the app creates, chooses between, repairs and upgrades its two saved copies of the
 * data: the private work file and a copy on external storage. The helpers write XML with a set
 * modification time, and load() acts as a fresh start by clearing the singleton and running
 * XMLUtil.init again. Each test checks both the data in memory and what was then written back to
 * each copy.
 */
package com.lorvotia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.lorvotia.AppTest;
import com.lorvotia.bean.BadWorkEnum;
import com.lorvotia.bean.GoodWorkEnum;
import com.lorvotia.gui.LoginActivity;
import com.lorvotia.xmlBean.AllYear;
import com.lorvotia.xmlBean.Category;
import com.lorvotia.xmlBean.WorkItem;
import com.lorvotia.xmlBean.Year;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SavedDataTest extends AppTest {

    /**
     * Only the order of these two times matters: NEWER is later than OLDER, so the copy written
     * with NEWER counts as the newer one.
     */
    static final long OLDER = 1_500_000_000_000L;
    static final long NEWER = 1_600_000_000_000L;

    final Context app = RuntimeEnvironment.getApplication();

    static File externalCopy() {
        return new File(Environment.getExternalStorageDirectory(), "lorvotia/work_file");
    }

    static void write(File file, String xml, long modified) throws Exception {
        // Creating the parent folders first lets the write succeed in a new, empty storage folder.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), xml);
        // This is asserted because the tests depend on the timestamp. If setting it failed
        // quietly, the newer-versus-older comparison would test nothing.
        assertTrue(file.setLastModified(modified));
    }

    /**
     * The year number marks which copy was loaded. The document has one year and an empty category
     * list.
     */
    static String year(int number) {
        return "<allYear><allYear><year yearNumber='" + number + "'/></allYear><allCategory/></allYear>";
    }

    /** A later start: the in-memory data is gone and the app loads the files again. */
    int load() {
        ItemSinglton.getInstance().setAllYear(null);
        XMLUtil.init(app);
        // The first year's number shows which copy init read.
        return ItemSinglton.getInstance().getAllYear().getAllYear().get(0).getYearNumber();
    }

    @Test
    public void firstStartCreatesTheRestOfTheYearAndSavesBothCopies() throws Exception {
        start(LoginActivity.class);
        AllYear data = ItemSinglton.getInstance().getAllYear();
        Calendar now = Calendar.getInstance();
        assertEquals(1, data.getAllYear().size());
        Year year = data.getAllYear().get(0);
        assertEquals(now.get(Calendar.YEAR), (int) year.getYearNumber());
        // Only the months from now to December are created. For example, in May Calendar.MONTH is
        // 4, which gives 12 - 4 = 8 months. The first month's number equals Calendar.MONTH, so
        // month numbers start at zero.
        assertEquals(12 - now.get(Calendar.MONTH), year.getYear().size());
        assertEquals(now.get(Calendar.MONTH), (int) year.getYear().get(0).getMonthNumber());
        // The last month is December, with 31 days.
        assertEquals(31, year.getYear().get(year.getYear().size() - 1).getMonth().size());
        int items = BadWorkEnum.values().length + GoodWorkEnum.values().length;
        assertEquals(items, data.getAllWorkItem().getAllWorkItem().size());
        // One item is made for each enum value, and the bad ones come first.
        assertEquals(BadWorkEnum.values()[0].getId(), data.getAllWorkItem().getAllWorkItem().get(0).getId());

        for (File copy : new File[] { workFile(), externalCopy() }) {
            AllYear saved = saved(copy);
            assertEquals(year.getYearNumber(), saved.getAllYear().get(0).getYearNumber());
            assertEquals(year.getYear().size(), saved.getAllYear().get(0).getYear().size());
            assertEquals(items, saved.getAllWorkItem().getAllWorkItem().size());
        }
    }

    @Test
    public void aLaterStartReadsTheNewerCopyAndTheExternalOneOnATie() throws Exception {
        write(workFile(), year(2001), NEWER);
        write(externalCopy(), year(2002), OLDER);
        assertEquals(2001, load());
        // When the private copy is newer it is loaded, and the external copy is rewritten with its
        // data.
        assertEquals(2001, (int) saved(externalCopy()).getAllYear().get(0).getYearNumber());

        write(workFile(), year(2001), OLDER);
        write(externalCopy(), year(2002), NEWER);
        assertEquals(2002, load());
        assertEquals(2002, (int) saved(workFile()).getAllYear().get(0).getYearNumber());

        write(workFile(), year(2001), NEWER);
        write(externalCopy(), year(2002), NEWER);
        // When the times are equal, the external copy wins.
        assertEquals(2002, load());
    }

    @Test
    public void aCopyThatFailsToParseIsRenamedBroken() throws Exception {
        // the external copy is read first and fails: the private one is read next
        write(workFile(), year(2001), OLDER);
        write(externalCopy(), "not xml", NEWER);
        assertEquals(2001, load());
        // The text that failed to parse is kept under a .broken suffix, and the external copy is
        // rewritten from the private data.
        assertEquals("not xml", Files.readString(new File(externalCopy() + ".broken").toPath()));
        assertEquals(2001, (int) saved(externalCopy()).getAllYear().get(0).getYearNumber());

        // the newer private copy fails: the external one is read next
        write(workFile(), "not xml either", NEWER);
        write(externalCopy(), year(2002), OLDER);
        assertEquals(2002, load());
        assertEquals("not xml either", Files.readString(new File(workFile() + ".broken").toPath()));
        assertEquals(2002, (int) saved(workFile()).getAllYear().get(0).getYearNumber());

        // a lone copy that fails is kept as broken before new data is written
        for (File copy : new File[] { workFile(), externalCopy() }) {
            // Each pass deletes both copies, so only one broken copy exists when init runs.
            workFile().delete();
            externalCopy().delete();
            write(copy, "lone " + copy, NEWER);
            load();
            assertEquals("lone " + copy, Files.readString(new File(copy + ".broken").toPath()));
        }
    }

    @Test
    public void itemsOfAnOldFileGetTheirIdsFromTheirNames() throws Exception {
        write(workFile(), "<allYear><allCategory><allCategory><category><name>food</name></category>"
                + "<category><name>Hobby</name></category></allCategory></allCategory><allWorkItem><allWorkItem>"
                + "<workItem><name>Gym</name><categoryName>Sport</categoryName><isGood>true</isGood></workItem>"
                + "<workItem><name>beer</name><categoryName>Alcohol</categoryName></workItem>"
                + "<workItem><name>Knitting</name></workItem></allWorkItem></allWorkItem></allYear>", NEWER);
        XMLUtil.init(app);
        // Categories whose names are known get an upper-case id, and an unknown one such as Hobby
        // becomes ANOTHER. Items whose names are known get a lower-case id. Knitting is unknown,
        // so it gets null, and because it has no categoryName its category falls back to ANOTHER.
        String expected = "FOOD ANOTHER gym/SPORT beer/ALCOHOL null/ANOTHER ";
        assertEquals(expected, ids(ItemSinglton.getInstance().getAllYear()));
        assertEquals(expected, ids(saved(workFile())));
        assertEquals(expected, ids(saved(externalCopy())));
    }

    /**
     * The category ids come first, then an id/categoryId pair for each item. A space follows every
     * entry, which is why the expected string ends with one.
     */
    static String ids(AllYear data) {
        StringBuilder ids = new StringBuilder();
        for (Category category : data.getAllCategory().getAllCategory()) {
            ids.append(category.getId()).append(' ');
        }
        for (WorkItem item : data.getAllWorkItem().getAllWorkItem()) {
            ids.append(item.getId()).append('/').append(item.getCategoryId()).append(' ');
        }
        return ids.toString();
    }
}
