/*
 * Checks the habit screens end to end and the status, statistics and weight rules behind them. The
 * first group of tests drives real activities built by Robolectric, follows each started intent
 * with next, and checks what the work file holds afterwards. The second group calls SelectionUtil
 * and XMLUtil directly. Helpers put days and works straight into the in-memory tree that XMLUtil
 * hands out, so screens started afterwards show them. Past data goes into years before the current
 * one, so it never falls on today, which the status leaves out. Months are 0-based throughout.
 */
package com.lorvotia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.lorvotia.AppTest;
import com.lorvotia.bean.DayWorkStatistic;
import com.lorvotia.bean.MonthWorkStatistic;
import com.lorvotia.util.DateUtil;
import com.lorvotia.util.ItemSinglton;
import com.lorvotia.util.LorvoTiaApplication;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.AllYear;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Month;
import com.lorvotia.xmlBean.Work;
import com.lorvotia.xmlBean.WorkItem;
import com.lorvotia.xmlBean.Year;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class HabitsTest extends AppTest {

    private static final int LAST_YEAR = DateUtil.getCurrentYear() - 1;

    // ---- the jobs ----

    @Test
    public void mainShowsTodayAndFirstRunStatusAndOpensItsScreens() throws Exception {
        // A first start shows today's date in dd.MM.yyyy, the top status with its first picture
        // and the init notice, and a work file already filled with stored habit items.
        MainActivity main = start(MainActivity.class);
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), text(main, R.id.dateTextViewM));
        assertEquals(main.getString(R.string.status_excellent), text(main, R.id.statusTextViewM));
        assertEquals(main.getString(R.string.init), text(main, R.id.additionalyTextViewM));
        assertEquals(View.VISIBLE, main.findViewById(R.id.additionalyTextViewM).getVisibility());
        assertEquals(R.drawable.girl1_1, picture(main));
        assertTrue(saved(workFile()).getAllWorkItem().getAllWorkItem().size() > 0);

        // Each button and menu item must start the named activity; assertOpened reads the next
        // started intent, so each check must come right after its click.
        click(main, R.id.diaryButtonM);
        assertOpened(main, DayActivity.class);
        click(main, R.id.foodDiaryButtonM);
        assertOpened(main, FoodDayActivity.class);
        click(main, R.id.helpButtonM);
        assertOpened(main, HelpActivity.class);
        click(main, R.id.growFatButtonM);
        // The grow-fat button opens the work screen on the bad habits, with alcohol shown and
        // sport hidden.
        WorkActivity bad = (WorkActivity) next(main);
        assertEquals(View.VISIBLE, bad.findViewById(R.id.alcoholLinearLayoutW).getVisibility());
        assertEquals(View.GONE, bad.findViewById(R.id.sportLinearLayoutW).getVisibility());

        shadowOf(main).clickMenuItem(R.id.about);
        assertOpened(main, AboutActivity.class);
        shadowOf(main).clickMenuItem(R.id.help);
        assertOpened(main, HelpActivity.class);
        shadowOf(main).clickMenuItem(R.id.settings);
        assertOpened(main, PreferencesActivity.class);
    }

    @Test
    public void recordedGoodHabitsAreAddedToTodayAndSaved() throws Exception {
        WorkActivity work = workFromMain(R.id.loseWaighButtonM);
        assertEquals(View.GONE, work.findViewById(R.id.alcoholLinearLayoutW).getVisibility());
        assertEquals(View.GONE, work.findViewById(R.id.anotherLinearLayoutW).getVisibility());
        ListView food = work.findViewById(R.id.foodListViewW);
        View first = row(food, 0);
        assertEquals(work.getString(R.string.low_calorie), text(first, R.id.itemNameTextViewI));
        first.performClick();
        View second = row(food, 1);
        // Each click toggles a row, so the second food row ends unselected; only the first food
        // row and the first sport row are saved to today, as low_calorie then danse.
        second.performClick();
        second.performClick();
        row((ListView) work.findViewById(R.id.sportListViewW), 0).performClick();

        // Saving ends the work screen and opens today's day screen with 2 good and 0 bad works.
        click(work, R.id.saveLinearLayoutAE);
        assertTrue(work.isFinishing());
        assertEquals(Arrays.asList("low_calorie", "danse"), ids(today(saved(workFile()))));
        DayActivity day = (DayActivity) next(work);
        assertEquals("2", text(day, R.id.goodWorkTextViewD));
        assertEquals("0", text(day, R.id.badWorkTextViewD));
        assertEquals(2, ((ListView) day.findViewById(R.id.worksListView)).getAdapter().getCount());
    }

    @Test
    public void addedHabitIsListedAndSavedAndSelectedOnesAreDeleted() throws Exception {
        WorkActivity work = workFromMain(R.id.loseWaighButtonM);
        click(work, R.id.addButtonW);
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.createWorkEditTextAW)).setText("run in the park");
        add.findViewById(R.id.categoryButtonAW).performClick();
        idle();
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        // Item 5 of the category list is the another category, as the label checked next shows.
        categories.getListView().performItemClick(null, 5, 5);
        idle();
        assertEquals(work.getString(R.string.another), ((TextView) add.findViewById(R.id.categoryTextViewAW)).getText().toString());
        add.findViewById(R.id.okButtonAW).performClick();
        idle();

        // The name is stored with its first letter raised, and an item added from the lose-weight
        // screen counts as good.
        WorkItem added = last(saved(workFile()).getAllWorkItem().getAllWorkItem());
        assertEquals("Run in the park", added.getName());
        assertEquals("ANOTHER", added.getCategoryId());
        assertTrue(added.isGood());
        // The another section shows once it holds an item.
        assertEquals(View.VISIBLE, work.findViewById(R.id.anotherLinearLayoutW).getVisibility());
        ListView another = work.findViewById(R.id.anotherListViewW);
        View row = row(another, 0);
        assertEquals("Run in the park", text(row, R.id.itemNameTextViewI));

        int stored = saved(workFile()).getAllWorkItem().getAllWorkItem().size();
        // One row is selected in the another list and one in the food list; confirming deletes
        // both stored items, and the emptied another section hides again.
        row.performClick();
        row((ListView) work.findViewById(R.id.foodListViewW), 0).performClick();
        click(work, R.id.deleteButtonW);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(work.getString(R.string.confirmDelete) + "?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<WorkItem> left = saved(workFile()).getAllWorkItem().getAllWorkItem();
        assertEquals(stored - 2, left.size());
        for (WorkItem item : left) {
            assertFalse(item.getName().equals("Run in the park") || "low_calorie".equals(item.getId()));
        }
        assertEquals(View.GONE, work.findViewById(R.id.anotherLinearLayoutW).getVisibility());
    }

    @Test
    public void todayShowsCountsStoresWeightDeletesWorkAndOpensDiary() throws Exception {
        // Three works go straight into today's data before the main screen starts: good items 0
        // and 1 and bad item 0.
        XMLUtil.getWorkDay(ctx()).getDay().addAll(Arrays.asList(work(true, 0), work(true, 1), work(false, 0)));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.diaryButtonM);
        DayActivity day = (DayActivity) next(main);
        assertEquals("2", text(day, R.id.goodWorkTextViewD));
        assertEquals("1", text(day, R.id.badWorkTextViewD));

        click(day, R.id.addWeightButtonD);
        Dialog weight = ShadowDialog.getLatestDialog();
        ((TextView) weight.findViewById(R.id.weighEditTextAW)).setText("72.5");
        weight.findViewById(R.id.okButtonAW).performClick();
        idle();
        // A valid weight is stored on today as a BigDecimal and shown after " = ".
        assertEquals(" = 72.5", text(day, R.id.weightTextViewD));
        assertEquals(View.VISIBLE, day.findViewById(R.id.weightTextViewD).getVisibility());
        assertEquals(new BigDecimal("72.5"), today(saved(workFile())).getWeigh());
        click(day, R.id.addWeightButtonD);
        weight = ShadowDialog.getLatestDialog();
        TextView field = weight.findViewById(R.id.weighEditTextAW);
        // Reopening the dialog shows the stored weight.
        assertEquals("72.5", field.getText().toString());
        // Text that is not a number clears the stored weight to null and makes the weight text
        // invisible, not gone.
        field.setText("7o");
        weight.findViewById(R.id.okButtonAW).performClick();
        idle();
        assertNull(today(saved(workFile())).getWeigh());
        assertEquals(View.INVISIBLE, day.findViewById(R.id.weightTextViewD).getVisibility());

        ListView works = day.findViewById(R.id.worksListView);
        // Child 2 is the bad work; a long click asks for confirmation naming its item, and yes
        // removes it from today.
        works.getChildAt(2).performLongClick();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(day.getString(R.string.confirmDelete) + " " + work(false, 0).getWorkItem().getName() + "?",
                shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", text(day, R.id.badWorkTextViewD));
        // Good items 0 and 1 are low_calorie and separate_food.
        assertEquals(Arrays.asList("low_calorie", "separate_food"), ids(today(saved(workFile()))));

        click(day, R.id.diaryTextViewD);
        assertOpened(day, DiaryActivity.class);
    }

    @Test
    public void dayChosenInDiaryShowsItselfAndTakesNewWorks() throws Exception {
        // A single day last year, March 5, with weight 70, one good work and one bad work.
        day(LAST_YEAR, 2, 5, new BigDecimal(70), work(true, 0), work(false, 0));
        DiaryActivity diary = start(DiaryActivity.class);
        ExpandableListView list = diary.findViewById(R.id.daysListView);
        list.expandGroup(0);
        // Flat position 1 is the first day under the expanded first group; the screen it opens
        // shows the day made above.
        list.performItemClick(null, 1, 0);
        AnyDayActivity any = (AnyDayActivity) next(diary);
        assertEquals("1", text(any, R.id.goodWorkTextViewAD));
        assertEquals("1", text(any, R.id.badWorkTextViewAD));
        assertEquals(" = 70", text(any, R.id.weightTextViewAD));
        assertEquals(2, ((ListView) any.findViewById(R.id.anyDayWorksListView)).getAdapter().getCount());
        // This screen carries an ad banner as its first child.
        assertTrue(((ViewGroup) any.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
        ListView works = any.findViewById(R.id.anyDayWorksListView);
        // A long click and yes delete the good work, which leaves the bad one and updates both
        // counts.
        works.getChildAt(0).performLongClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, works.getChildCount());
        assertEquals(work(false, 0).getWorkItem().getTextLable(any), text(works.getChildAt(0), R.id.workNameDayItem));
        assertEquals("0", text(any, R.id.goodWorkTextViewAD));
        assertEquals("1", text(any, R.id.badWorkTextViewAD));
        assertEquals(any.getString(R.string.goodWork), text(any, R.id.addGoodButtonAD));
        assertEquals(any.getString(R.string.badWork), text(any, R.id.addBadButtonAD));

        click(any, R.id.addBadButtonAD);
        WorkActivity work = (WorkActivity) next(any);
        row((ListView) work.findViewById(R.id.alcoholListViewW), 0).performClick();
        // Leaving by back saves the selected beer to the day being viewed, not to today, which
        // stays empty, and opens that day again.
        work.onBackPressed();
        idle();
        any = (AnyDayActivity) next(work);
        assertEquals("2", text(any, R.id.badWorkTextViewAD));
        assertEquals(Arrays.asList("sweet", "beer"), ids(find(saved(workFile()), LAST_YEAR, 2, 5)));
        assertEquals(0, today(saved(workFile())).getDay().size());
    }

    @Test
    public void diaryListsMonthsNewestFirstWithTheirDaysAndStatistics() throws Exception {
        // Data for four months: December two years back, March and August last year, and today's
        // month through the work added to today below.
        day(LAST_YEAR - 1, 11, 30, new BigDecimal(50));
        day(LAST_YEAR, 2, 5, new BigDecimal(60), work(true, 0), work(true, 1), work(false, 0));
        day(LAST_YEAR, 2, 20, new BigDecimal("61.0"), work(false, 1));
        day(LAST_YEAR, 2, 21, BigDecimal.ZERO);
        day(LAST_YEAR, 7, 3, null, work(true, 2));
        day(LAST_YEAR, 7, 9, new BigDecimal(58));
        XMLUtil.getWorkDay(ctx()).getDay().add(work(false, 0));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.diaryButtonM);
        Activity day = next(main);
        click(day, R.id.diaryTextViewD);
        DiaryActivity diary = (DiaryActivity) next(day);
        ExpandableListView list = diary.findViewById(R.id.daysListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Four groups, newest first: today's month, August, March, December.
        assertEquals(4, adapter.getGroupCount());
        assertEquals(DateUtil.getMonth(DateUtil.getCurrentMonth()) + ", " + DateUtil.getCurrentYear(),
                groupText(list, 0, R.id.monthTextViewDGI));
        assertEquals(DateUtil.getMonth(7) + ", " + LAST_YEAR, groupText(list, 1, R.id.monthTextViewDGI));
        // A month row shows the average of its positive weights to two places: August has only 58,
        // giving 58.00; March has 60, 61.0 and 0, the zero is left out, and (60 + 61.0) / 2 =
        // 60.50.
        assertEquals(" = 58.00", groupText(list, 1, R.id.weighTextViewDGI));
        assertEquals(DateUtil.getMonth(2) + ", " + LAST_YEAR, groupText(list, 2, R.id.monthTextViewDGI));
        assertEquals(" = 60.50", groupText(list, 2, R.id.weighTextViewDGI));
        // 1 and 1 match March's day counts, one good day (the 5th) and one bad day (the 20th), not
        // its work counts, which are 2 and 2.
        assertEquals("1", groupText(list, 2, R.id.goodWorkCountTextViewDGI));
        assertEquals("1", groupText(list, 2, R.id.badWorkCountTextViewDGI));
        assertEquals(DateUtil.getMonth(11) + ", " + (LAST_YEAR - 1), groupText(list, 3, R.id.monthTextViewDGI));
        // March shows two of its three days, and child 0 is the 20th, so days run newest first;
        // the 21st, with no works and a zero weight, is not listed.
        assertEquals(2, adapter.getChildrenCount(2));
        View child = adapter.getChildView(2, 0, false, null, list);
        assertEquals(DateUtil.getDate(LAST_YEAR, 2, 20), text(child, R.id.dateTextViewDCI));
        // A day row shows its weight as stored, unrounded, unlike the month average.
        assertEquals(" = 61.0", text(child, R.id.weighTextViewDCI));
        assertEquals("0", text(child, R.id.goodWorkCountTextViewDCI));
        assertEquals("1", text(child, R.id.badWorkCountTextViewDCI));
        child = adapter.getChildView(1, 0, false, null, list);
        // A day with a weight and no works is still listed.
        assertEquals(DateUtil.getDate(LAST_YEAR, 7, 9), text(child, R.id.dateTextViewDCI));
        assertEquals("0", text(child, R.id.goodWorkCountTextViewDCI));
        assertEquals(View.VISIBLE, diary.findViewById(R.id.endLineLinearLayout).getVisibility());
    }

    @Test
    public void datePickerOpensAnyDateCreatingItOnce() throws Exception {
        DiaryActivity diary = start(DiaryActivity.class);
        click(diary, R.id.addDayButtonDi);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is May; the picked day becomes the selected day and the first day of that new
        // month.
        picker.updateDate(LAST_YEAR - 1, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Day picked = LorvoTiaApplication.getInstance().getSelectDay();
        assertEquals(7, picked.getDayNumber().intValue());
        assertEquals(4, picked.getMonthNumber().intValue());
        assertSame(picked, XMLUtil.getMonth(ctx(), LAST_YEAR - 1, 4).getMonth().get(0));
        assertTrue(next(diary) instanceof AnyDayActivity);

        click(diary, R.id.addDayButtonDi);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picking the same date again reuses the same Day object and adds no second day.
        picker.updateDate(LAST_YEAR - 1, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertSame(picked, LorvoTiaApplication.getInstance().getSelectDay());
        assertEquals(1, XMLUtil.getMonth(ctx(), LAST_YEAR - 1, 4).getMonth().size());
    }

    @Test
    public void monthPhotoFromGalleryIsStoredAndGalleryListsIt() throws Exception {
        day(LAST_YEAR, 2, 5, null, work(true, 0));
        day(LAST_YEAR, 7, 5, null, work(true, 0));
        DiaryActivity diary = start(DiaryActivity.class);
        ExpandableListView list = diary.findViewById(R.id.daysListView);
        // Group 1 is March, as the stored photo below shows, so newest comes first; its photo
        // frame opens a source dialog.
        View group = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        group.findViewById(R.id.frameLinearLayoutDGI).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.callLibraryLinearLayoutSPD).performClick();
        idle();
        Intent pick = shadowOf(diary).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The URI resolves through AppTest's Pictures provider to the file path, which is stored
        // as March's photo while August gets none.
        shadowOf(diary).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureUri("/sdcard/DCIM/p7.jpg")));
        idle();
        assertEquals("/sdcard/DCIM/p7.jpg", find(saved(workFile()), LAST_YEAR, 2).getPhotoURI());
        assertNull(find(saved(workFile()), LAST_YEAR, 7).getPhotoURI());

        click(diary, R.id.galleryButtonD);
        GalleryActivity gallery = (GalleryActivity) next(diary);
        AdapterView<?> photos = gallery.findViewById(R.id.photoGalleryPG);
        // The gallery lists only months that have a photo.
        assertEquals(1, photos.getAdapter().getCount());
        View item = photos.getAdapter().getView(0, null, photos);
        assertEquals(DateUtil.getMonth(2) + ", " + LAST_YEAR, text(item, R.id.monthTextViewPGI));
    }

    @Test
    public void monthPhotoFromCameraIsStoredOnTheMonth() throws Exception {
        // External storage is set as mounted before the camera is asked for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        day(LAST_YEAR, 2, 5, null, work(true, 0));
        DiaryActivity diary = start(DiaryActivity.class);
        ExpandableListView list = diary.findViewById(R.id.daysListView);
        list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.frameLinearLayoutDGI).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.callCameraLinearLayoutSPD).performClick();
        idle();
        Intent camera = shadowOf(diary).getNextStartedActivityForResult().intent;
        // The photo path is set on the month before the camera starts, and the camera is told to
        // write to that very file.
        String path = XMLUtil.getMonth(ctx(), LAST_YEAR, 2).getPhotoURI();
        assertEquals(Uri.fromFile(new File(path)), camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
        // The camera's result carries no data; the path set beforehand is what gets saved.
        shadowOf(diary).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        assertEquals(path, find(saved(workFile()), LAST_YEAR, 2).getPhotoURI());
    }

    // ---- the rules ----

    @Test
    public void statusStartsAtFifteenStaysWithinBoundsAndIgnoresToday() {
        Context c = ctx();
        XMLUtil.getWorkDay(c).getDay().add(work(false, 0));
        // With data only on today the status is -1, so today is not counted.
        assertEquals(-1, SelectionUtil.calculateGirlStatus(c));
        day(LAST_YEAR, 0, 1, null, work(true, 0));
        // One past good day gives 15, the top of the range.
        assertEquals(15, SelectionUtil.calculateGirlStatus(c));
        day(LAST_YEAR, 0, 2, null, work(false, 0), work(false, 1), work(true, 0));
        day(LAST_YEAR, 0, 3, null, work(true, 0), work(false, 0));
        // A mostly bad day and a tied day then bring it to 14.
        assertEquals(14, SelectionUtil.calculateGirlStatus(c));
        start(DiaryActivity.class);
        // Starting the diary screen leaves the status unchanged.
        assertEquals(14, SelectionUtil.calculateGirlStatus(c));
        for (int d = 1; d <= 20; d++) {
            day(LAST_YEAR, 1, d, null, work(false, 0));
        }
        // Twenty bad days in February stop at 0, the bottom.
        assertEquals(0, SelectionUtil.calculateGirlStatus(c));
        day(LAST_YEAR, 2, 1, null, work(true, 0));
        // One good day after that raises it to 1.
        assertEquals(1, SelectionUtil.calculateGirlStatus(c));
        ItemSinglton.getInstance().setAllYear(null);
        // With the in-memory tree dropped, the status comes out 0.
        assertEquals(0, SelectionUtil.calculateGirlStatus(c));
    }

    @Test
    public void mainShowsTheLevelOfTheStatus() {
        day(LAST_YEAR, 0, 1, null, work(true, 0));
        // Each entry gives a target status, a level name and a picture; the level name also picks
        // the status_ string and the button_ drawable by name.
        String[] expected = { "15 excellent " + R.drawable.girl1_1, "12 excellent " + R.drawable.girl1_2,
                "11 normally " + R.drawable.girl2_1, "8 normally " + R.drawable.girl2_2, "7 badly " + R.drawable.girl3_2,
                "5 badly " + R.drawable.girl3_3, "4 badly " + R.drawable.girl3_1, "3 terribly " + R.drawable.girl4_2,
                "0 terribly " + R.drawable.girl4_1 };
        int badDays = 0;
        for (String line : expected) {
            String[] parts = line.split(" ");
            // Bad days are added one at a time, 28 to a month from February on, until 15 minus
            // their count reaches the target; for 12 that is three days, February 1 to 3, and bad
            // day 28 lands on March 1.
            while (15 - badDays > Integer.parseInt(parts[0])) {
                day(LAST_YEAR, 1 + badDays / 28, 1 + badDays % 28, null, work(false, 0));
                badDays++;
            }
            // A fresh main screen for each level reads the status again, and its init notice is
            // gone each time.
            MainActivity main = start(MainActivity.class);
            int status = main.getResources().getIdentifier("status_" + parts[1], "string", main.getPackageName());
            assertEquals(line, main.getString(status), text(main, R.id.statusTextViewM));
            assertEquals(line, Integer.parseInt(parts[2]), picture(main));
            assertEquals(line, main.getResources().getIdentifier("button_" + parts[1], "drawable", main.getPackageName()),
                    shadowOf(main.findViewById(R.id.statusLinearLayoutM).getBackground()).getCreatedFromResId());
            assertEquals(View.GONE, main.findViewById(R.id.additionalyTextViewM).getVisibility());
        }
    }

    @Test
    public void dayAndMonthStatisticsCountATieAsABadDay() {
        Day tie = day(LAST_YEAR, 0, 1, null, work(true, 0), work(false, 0));
        Day good = day(LAST_YEAR, 0, 2, null, work(true, 0), work(true, 1), work(false, 0));
        Day empty = day(LAST_YEAR, 0, 3, new BigDecimal(60));
        // Day figures read good works, bad works, all works, good day: a tie of 1 against 1 is not
        // a good day, and neither is a day without works.
        assertEquals("1 1 2 false", stat(SelectionUtil.calculateDayWork(tie)));
        assertEquals("2 1 3 true", stat(SelectionUtil.calculateDayWork(good)));
        assertEquals("0 0 0 false", stat(SelectionUtil.calculateDayWork(empty)));
        Month month = XMLUtil.getMonth(ctx(), LAST_YEAR, 0);
        // Month figures read good days, bad days, good works, bad works, all works, good month:
        // the tie counts as a bad day and the empty day as neither, and 1 good day against 1 bad
        // is not a good month.
        assertEquals("1 1 3 2 5 false", stat(SelectionUtil.calculateMonthWork(month)));
        day(LAST_YEAR, 0, 4, null, work(true, 0));
        // A fourth day with one good work gives 2 good days against 1, which makes a good month.
        assertEquals("2 1 4 2 6 true", stat(SelectionUtil.calculateMonthWork(month)));
    }

    @Test
    public void averageWeightCountsOnlyDaysWithAPositiveWeight() {
        Month month = XMLUtil.getMonth(ctx(), LAST_YEAR, 0);
        // A month with no days averages zero; compareTo ignores the scale of the result.
        assertEquals(0, BigDecimal.ZERO.compareTo(XMLUtil.getAverageWeight(month)));
        day(LAST_YEAR, 0, 1, new BigDecimal("70.5"));
        day(LAST_YEAR, 0, 2, new BigDecimal("71.0"));
        day(LAST_YEAR, 0, 3, null);
        day(LAST_YEAR, 0, 4, BigDecimal.ZERO);
        day(LAST_YEAR, 0, 5, new BigDecimal(-5));
        // Null, zero and negative weights are left out: (70.5 + 71.0) / 2 = 70.75.
        assertEquals(new BigDecimal("70.75"), XMLUtil.getAverageWeight(month));
        day(LAST_YEAR, 0, 6, new BigDecimal("71.0"));
        // With three weights, 212.5 / 3 = 70.8333..., which comes out to two places as 70.83.
        assertEquals(new BigDecimal("70.83"), XMLUtil.getAverageWeight(month));
    }

    @Test
    public void blankNameAddsNothingAndDeletingNothingOnlyNotifies() throws Exception {
        WorkActivity work = workFromMain(R.id.growFatButtonM);
        int stored = XMLUtil.getBadList().size();
        click(work, R.id.addButtonW);
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.createWorkEditTextAW)).setText("   ");
        add.findViewById(R.id.okButtonAW).performClick();
        idle();
        assertEquals(stored, XMLUtil.getBadList().size());
        // Blank text adds nothing, yet the dialog still closes.
        assertFalse(add.isShowing());
        click(work, R.id.addButtonW);
        add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.createWorkEditTextAW)).setText(" chips ");
        add.findViewById(R.id.okButtonAW).performClick();
        idle();
        WorkItem chips = last(saved(workFile()).getAllWorkItem().getAllWorkItem());
        // Spaces are trimmed and the first letter raised; from the grow-fat screen the item is bad
        // and in the FOOD category.
        assertEquals("Chips FOOD false", chips.getName() + " " + chips.getCategoryId() + " " + chips.isGood());

        click(work, R.id.deleteButtonW);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting with nothing selected only shows the dontSelect notice.
        assertEquals(work.getString(R.string.dontSelect), shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        row((ListView) work.findViewById(R.id.foodListViewW), 0).performClick();
        click(work, R.id.deleteButtonW);
        // With a row selected, answering no to the confirmation deletes nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(stored + 1, XMLUtil.getBadList().size());
    }

    // ---- helpers ----

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the work screen through the given main-screen button and returns the started activity.
     */
    private static WorkActivity workFromMain(int button) throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, button);
        return (WorkActivity) next(main);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle follows each click, so dialogs and posted work appear before the next check.
        idle();
    }

    private static void assertOpened(Activity from, Class<?> type) {
        // Takes the next started intent off the queue, so each call uses up one start.
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // A fresh row from the adapter with no view to reuse; clicks on it reach the row's own
        // listeners, which the tests rely on.
        return list.getAdapter().getView(position, null, list);
    }

    private static String groupText(ExpandableListView list, int group, int id) {
        return text(list.getExpandableListAdapter().getGroupView(group, false, null, list), id);
    }

    private static int picture(Activity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.imageViewM)).getDrawable()).getCreatedFromResId();
    }

    /** A work made from the n-th stored good or bad item, as WorkActivity makes it. */
    private static Work work(boolean good, int n) {
        // n indexes the lists XMLUtil hands out after init; good item 0 is low_calorie in the
        // tests above.
        XMLUtil.init(ctx());
        Work work = new Work();
        work.setWorkItem((good ? XMLUtil.getGoodList() : XMLUtil.getBadList()).get(n));
        return work;
    }

    private static Day day(int year, int month, int number, BigDecimal weight, Work... works) {
        // The day comes from XMLUtil.getDay, and weight and works are set on that object, which
        // the screens read.
        Day day = XMLUtil.getDay(ctx(), year, month, number);
        day.setWeigh(weight);
        day.getDay().addAll(Arrays.asList(works));
        return day;
    }

    private static Month find(AllYear all, int year, int month) {
        for (Year y : all.getAllYear()) {
            for (Month m : y.getYear()) {
                // Both Integers are unboxed, so this compares values; a missing year or month
                // number would throw a NullPointerException here.
                if (y.getYearNumber() == year && m.getMonthNumber() == month) {
                    return m;
                }
            }
        }
        // A missing month fails the test, naming its month and year.
        throw new AssertionError("no month " + month + "." + year);
    }

    private static Day find(AllYear all, int year, int month, int number) {
        for (Day day : find(all, year, month).getMonth()) {
            if (day.getDayNumber() == number) {
                return day;
            }
        }
        throw new AssertionError("no day " + number);
    }

    private static Day today(AllYear all) {
        // Today in the stored numbering: current year, 0-based month, day of month.
        return find(all, DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(), DateUtil.getCurrentDay());
    }

    private static List<String> ids(Day day) {
        // Item ids in stored order, for checks that care about order.
        String[] ids = new String[day.getDay().size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = day.getDay().get(i).getWorkItem().getId();
        }
        return Arrays.asList(ids);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static String stat(DayWorkStatistic s) {
        // Good, bad and all works, then the good-day flag, separated by spaces.
        return s.getGoodWork() + " " + s.getBadWork() + " " + s.getAllWork() + " " + s.isGoodDay();
    }

    private static String stat(MonthWorkStatistic s) {
        // Good days, bad days, good, bad and all works, then the good-month flag.
        return s.getGoodDay() + " " + s.getBadDay() + " " + s.getGoodWork() + " " + s.getBadWork() + " " + s.getAllWork()
                + " " + s.isGoodMonth();
    }
}
