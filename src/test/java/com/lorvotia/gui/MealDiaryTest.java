/*
 * Robolectric tests for the food diary. They cover the food-day screen's four part-of-day
 * galleries, the add and edit forms, deleting, the full-size photo, the month-by-month diary list
 * and the rules for meals with no name or photo. Helpers act as a user would: fill opens the add
 * form and sets the name, the part of day through a list dialog, the date through a date picker
 * and the star rating. camera and gallery hand a result back to a form. tapMeal brings the
 * food-day screen back to the front and opens a gallery's first meal. Results are checked on
 * screen and in the saved work file, read back by saved(int). Every test starts with external
 * storage marked as mounted.
 */
package com.lorvotia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.AppTest;
import com.lorvotia.util.ItemSinglton;
import com.lorvotia.util.LorvoTiaApplication;
import com.lorvotia.xmlBean.AllYear;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Eating;
import com.lorvotia.xmlBean.Month;
import com.lorvotia.xmlBean.Year;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The food diary: today's meals, adding, editing, deleting, photos and the diary by month. */
public class MealDiaryTest extends AppTest {

    /**
     * NOW is read once when the class loads, and TODAY, OTHER_DAY, pickDate and saved all derive
     * from it, so every meal a test creates falls in the current month.
     */
    private static final Calendar NOW = Calendar.getInstance();
    private static final int TODAY = NOW.get(Calendar.DAY_OF_MONTH);
    /** Another day of this month, which the data holds. */
    private static final int OTHER_DAY = TODAY == 1 ? 2 : 1;
    /**
     * These are list positions in the part-of-day dialog, and pickPart passes them as both
     * position and id.
     */
    private static final int MORNING = 0, AFTERNOON = 1, EVENING = 2, NIGHT = 3;
    /**
     * Star k is at index k - 1, so fill's stars argument from 1 to 5 maps straight onto this
     * array.
     */
    private static final int[] STARS = { R.id.star1AE, R.id.star2AE, R.id.star3AE, R.id.star4AE, R.id.star5AE };
    /** The picture that the gallery hands back, on the device's storage. */
    private static String picked;

    @Before
    public void mountedStorage() {
        // The camera needs mounted external storage, as the last test shows by switching the state
        // to removed. It is reset before each test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // gallery hands this path back as a content URI through pictureUri, and the tests expect
        // the stored photo id to be this plain path.
        picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg").getPath();
    }

    /** Main's food diary button, as the user opens today's food. */
    private static ActivityController<FoodDayActivity> foodToday() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.foodDiaryButtonM).performClick();
        // The food-day screen is built from the intent that the main screen's button started.
        return Robolectric.buildActivity(FoodDayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Coming back to a screen left on the back stack. */
    private static void comeBack(ActivityController<?> controller) {
        // A full pause-to-resume cycle, as when returning from a form; the gallery counts checked
        // after it show that the screen reloads its meals on the way back.
        controller.pause().stop().restart().start().resume();
    }

    /** Opens the add form with the given button and fills it in; Save is left to the caller. */
    private static AddEatingActivity fill(Activity from, int button, String name, int part, int day, int stars)
            throws Exception {
        from.findViewById(button).performClick();
        AddEatingActivity add = (AddEatingActivity) next(from);
        type(add, R.id.mealNameEditTextAE, name);
        pickPart(add, part);
        pickDate(add, day);
        // Passing 0 leaves the rating untouched; for example, 4 clicks star4AE.
        if (stars > 0) add.findViewById(STARS[stars - 1]).performClick();
        return add;
    }

    private static void save(Activity from, String name, int part, int day, int stars) throws Exception {
        // save always goes through the food-day screen's add button and clicks Save at once.
        Activity add = fill(from, R.id.addEatingLinearLayouD, name, part, day, stars);
        add.findViewById(R.id.saveLinearLayoutAE).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static int background(View view, int id) {
        // Identifies a background by the drawable resource it was created from, which is how star
        // and button images are compared.
        return shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void pickPart(Activity activity, int part) {
        activity.findViewById(R.id.timeStateLayout).performClick();
        idle();
        // idle lets the part-of-day dialog appear before its list is clicked at the given part
        // index.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, part, part);
    }

    private static void pickDate(Activity activity, int day) {
        activity.findViewById(R.id.anotherTimeLinearLayoutAE).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the day changes; year and month come from NOW, so the meal lands where saved(int)
        // looks.
        dialog.updateDate(NOW.get(Calendar.YEAR), NOW.get(Calendar.MONTH), day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Takes a photo with the camera, which the device reports back as taken. */
    private static String camera(Activity activity) {
        activity.findViewById(R.id.photoLinearLayoutAE).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera reports RESULT_OK with no data. The photo path is taken from the EXTRA_OUTPUT
        // URI the form put on the capture intent and returned for later comparison.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        return ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
    }

    /** Picks a picture from the gallery, which hands back a media store content URI. */
    private static void gallery(Activity activity) {
        activity.findViewById(R.id.galleryLinearLayoutAE).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The gallery's answer is a new intent whose data is the content URI for picked.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(pictureUri(picked)));
    }

    private static EditEatingActivity tapMeal(ActivityController<FoodDayActivity> foodDay, int gallery)
            throws Exception {
        // comeBack comes first so the gallery includes meals saved since the screen was left.
        // Position 0 is clicked with a freshly built view.
        comeBack(foodDay);
        Gallery meals = foodDay.get().findViewById(gallery);
        meals.performItemClick(meals.getAdapter().getView(0, null, meals), 0, 0);
        return (EditEatingActivity) next(foodDay.get());
    }

    private static void back(EditEatingActivity edit) {
        // Only the back key's ACTION_DOWN is sent; idle then lets any dialog or toast that back
        // triggers appear.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The meals that the saved file holds for a day of this month. */
    private static List<Eating> saved(int dayOfMonth) throws Exception {
        AllYear all = saved(workFile());
        for (Year year : all.getAllYear()) {
            for (Month month : year.getYear()) {
                for (Day day : month.getMonth()) {
                    // The month is compared with Calendar.MONTH, which counts January as 0, so the
                    // file's month numbers are expected to be zero-based too.
                    if (year.getYearNumber() == NOW.get(Calendar.YEAR) && month.getMonthNumber() == NOW.get(Calendar.MONTH)
                            && day.getDayNumber() == dayOfMonth) {
                        return day.getEatingList();
                    }
                }
            }
        }
        // A day that is absent gives an empty list, the same as a day with no meals, so tests
        // cannot tell the two apart.
        return new ArrayList<Eating>();
    }

    private static String date(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Formats a day of the current month and year as dd.MM.yyyy; for example, day 5 gives
        // "05." followed by the month and year. This matches how the forms show dates and how
        // meals store them.
        return new SimpleDateFormat("dd.MM.yyyy").format(calendar.getTime());
    }

    @Test
    public void foodTodayShowsTodaysMealsByPartOfDayFoldsAndOpensThem() throws Exception {
        ActivityController<FoodDayActivity> controller = foodToday();
        FoodDayActivity foodDay = controller.get();
        Gallery evening = foodDay.findViewById(R.id.evningGalleryD);
        Gallery morning = foodDay.findViewById(R.id.morningGalleryD);
        assertEquals(0, evening.getCount());

        // Soup is today's evening meal with 4 stars. Cake is on OTHER_DAY and so must not appear.
        // Toast is a morning meal with a camera photo.
        save(foodDay, "Soup", EVENING, TODAY, 4);
        save(foodDay, "Cake", EVENING, OTHER_DAY, 5);
        AddEatingActivity add = fill(foodDay, R.id.addEatingLinearLayouD, "Toast", MORNING, TODAY, 1);
        String photo = camera(add);
        add.findViewById(R.id.saveLinearLayoutAE).performClick();
        comeBack(controller);

        // Only today's meals appear: one in evening, one in morning, and none in the afternoon
        // (dayGalleryD) or night galleries.
        assertEquals(1, evening.getCount());
        assertEquals(1, morning.getCount());
        assertEquals(0, ((Gallery) foodDay.findViewById(R.id.dayGalleryD)).getCount());
        assertEquals(0, ((Gallery) foodDay.findViewById(R.id.nightGalleryD)).getCount());
        View soup = evening.getAdapter().getView(0, null, evening);
        assertEquals("Evening", text(soup, R.id.timeTextViewEGI));
        // A 4-star meal shows star 4 in the filled small image and star 5 in the plain small one.
        assertEquals(R.drawable.star_yellow_s, background(soup, R.id.star4DCI));
        assertEquals(R.drawable.star_s, background(soup, R.id.star5DCI));
        ImageView plain = soup.findViewById(R.id.photoLinearLayoutMGI);
        // A meal without a photo shows the image_meal placeholder. The meal with a photo hands its
        // path to ImageLoader instead.
        assertEquals(R.drawable.image_meal, shadowOf(plain.getDrawable()).getCreatedFromResId());
        ImageView toast = morning.getAdapter().getView(0, null, morning).findViewById(R.id.photoLinearLayoutMGI);
        assertTrue(String.valueOf(ImageLoader.getInstance().getLoadingUriForView(toast)).contains(photo));

        // The evening header folds its list and swaps in the plus image; a second tap unfolds the
        // list.
        foodDay.findViewById(R.id.evningLinearLayoutD).performClick();
        assertEquals(View.GONE, foodDay.findViewById(R.id.evningListLinearLayoutD).getVisibility());
        assertEquals(R.drawable.button_plus, background(foodDay.getWindow().getDecorView(), R.id.evningImageViewD));
        foodDay.findViewById(R.id.evningLinearLayoutD).performClick();
        assertEquals(View.VISIBLE, foodDay.findViewById(R.id.evningListLinearLayoutD).getVisibility());

        evening.performItemClick(soup, 0, 0);
        EditEatingActivity edit = (EditEatingActivity) next(foodDay);
        assertEquals("Soup", text(edit.getWindow().getDecorView(), R.id.mealNameEditTextAE));
    }

    @Test
    public void addMealStoresAllItsValuesOnTheDayOfItsDate() throws Exception {
        FoodDayActivity foodDay = foodToday().get();
        AddEatingActivity add = fill(foodDay, R.id.addEatingLinearLayouD, "Porridge", MORNING, OTHER_DAY, 0);
        // With no star clicked, the form shows star 1 selected and star 2 plain. The stored rating
        // below is 1, so one star is the default.
        assertEquals(R.drawable.star_green, background(add.getWindow().getDecorView(), R.id.star1AE));
        assertEquals(R.drawable.star, background(add.getWindow().getDecorView(), R.id.star2AE));
        type(add, R.id.addInfoEditTextAE, "with milk");
        assertEquals("Morning", text(add.getWindow().getDecorView(), R.id.timeStateTextViewAE));
        assertEquals(date(OTHER_DAY), text(add.getWindow().getDecorView(), R.id.dateTextViewAE));
        String photo = camera(add);
        // No toast appears before Save, so the "Meal saved" checked after it comes from saving.
        assertNull(ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.saveLinearLayoutAE).performClick();

        assertEquals("Meal saved", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The meal is stored under the day of its chosen date, not today.
        assertTrue(saved(TODAY).isEmpty());
        List<Eating> meals = saved(OTHER_DAY);
        assertEquals(1, meals.size());
        Eating meal = meals.get(0);
        assertEquals("Porridge", meal.getName());
        assertEquals("with milk", meal.getAddInfo());
        assertEquals(date(OTHER_DAY), meal.getDate());
        // The part of day is stored as an upper-case name.
        assertEquals("MORNING", meal.getTimeState());
        assertEquals(1, meal.getCaloric());
        assertEquals(photo, meal.getPhotoId());
    }

    @Test
    public void editMealOpensWithItsValuesAndBackStoresChangesOnItsNewDay() throws Exception {
        ActivityController<FoodDayActivity> foodDay = foodToday();
        AddEatingActivity add = fill(foodDay.get(), R.id.addEatingLinearLayouD, "Soup", AFTERNOON, TODAY, 2);
        type(add, R.id.addInfoEditTextAE, "hot");
        add.findViewById(R.id.saveLinearLayoutAE).performClick();

        // The afternoon meal sits in dayGalleryD, so that gallery is the one tapped to edit it.
        EditEatingActivity edit = tapMeal(foodDay, R.id.dayGalleryD);
        View form = edit.getWindow().getDecorView();
        assertEquals("Soup", text(form, R.id.mealNameEditTextAE));
        assertEquals("hot", text(form, R.id.addInfoEditTextAE));
        assertEquals("Afternoon", text(form, R.id.timeStateTextViewAE));
        assertEquals(date(TODAY), text(form, R.id.dateTextViewAE));
        // In the form, the drawable for selected stars depends on the rating: ratings 1 and 2 show
        // star_green here, while a 3 shows star_yellow in a later test.
        assertEquals(R.drawable.star_green, background(form, R.id.star2AE));
        assertEquals(R.drawable.star, background(form, R.id.star3AE));

        type(edit, R.id.mealNameEditTextAE, "Fish soup");
        edit.findViewById(R.id.star4AE).performClick();
        pickPart(edit, NIGHT);
        pickDate(edit, OTHER_DAY);
        // Back on the edit form saves the changed name, rating, part of day and date; the meal
        // moves to its new day and keeps its notes.
        back(edit);

        assertEquals("Meal saved", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertTrue(saved(TODAY).isEmpty());
        Eating meal = saved(OTHER_DAY).get(0);
        assertEquals("Fish soup", meal.getName());
        assertEquals("hot", meal.getAddInfo());
        assertEquals("NIGHT", meal.getTimeState());
        assertEquals(4, meal.getCaloric());
        assertEquals(date(OTHER_DAY), meal.getDate());
        comeBack(foodDay);
        // After the move, today's afternoon gallery is empty.
        assertEquals(0, ((Gallery) foodDay.get().findViewById(R.id.dayGalleryD)).getCount());
    }

    @Test
    public void deleteMealAsksAndRemovesIt() throws Exception {
        ActivityController<FoodDayActivity> foodDay = foodToday();
        save(foodDay.get(), "Tea", MORNING, TODAY, 2);
        EditEatingActivity edit = tapMeal(foodDay, R.id.morningGalleryD);

        // Delete first asks for confirmation; the positive button removes the meal, shows "Delete
        // meal" and closes the form.
        edit.findViewById(R.id.deleteLinearLayoutAE).performClick();
        idle();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this meal?", shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Delete meal", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertTrue(saved(TODAY).isEmpty());
        comeBack(foodDay);
        assertEquals(0, ((Gallery) foodDay.get().findViewById(R.id.morningGalleryD)).getCount());
    }

    @Test
    public void tappingTheMealsPictureOpensItFullSizeUntilTapped() throws Exception {
        ActivityController<FoodDayActivity> foodDay = foodToday();
        AddEatingActivity add = fill(foodDay.get(), R.id.addEatingLinearLayouD, "Salad", NIGHT, TODAY, 2);
        String photo = camera(add);
        add.findViewById(R.id.saveLinearLayoutAE).performClick();
        EditEatingActivity edit = tapMeal(foodDay, R.id.nightGalleryD);

        // Tapping the form's photo opens PhotoActivity, which loads the same path. Tapping the
        // picture closes it and clears the application's big-photo URI.
        edit.findViewById(R.id.photoImageViewAE).performClick();
        PhotoActivity full = (PhotoActivity) next(edit);
        ImageView picture = full.findViewById(R.id.photoLinearLayoutP);
        assertTrue(String.valueOf(ImageLoader.getInstance().getLoadingUriForView(picture)).contains(photo));
        picture.performClick();
        assertTrue(full.isFinishing());
        assertNull(LorvoTiaApplication.getInstance().getBigPhotoUri());
    }

    @Test
    public void foodDiaryListsMonthsWithMealDaysAndOpensItsScreens() throws Exception {
        FoodDayActivity foodDay = foodToday().get();
        save(foodDay, "Soup", AFTERNOON, TODAY, 2);
        save(foodDay, "Cake", EVENING, OTHER_DAY, 5);
        // The diary button closes the food-day screen and opens FoodDiaryActivity.
        foodDay.findViewById(R.id.diaryTextViewFD).performClick();
        assertTrue(foodDay.isFinishing());
        FoodDiaryActivity diary = (FoodDiaryActivity) next(foodDay);

        ExpandableListAdapter months = ((ExpandableListView) diary.findViewById(R.id.eatingListViewDi)).getExpandableListAdapter();
        // Both meals are in the current month, so there is one group, captioned "MMMM, yyyy", with
        // one child per meal day. The child order is not fixed, so each day's meal is checked by
        // its date.
        assertEquals(1, months.getGroupCount());
        assertEquals(new SimpleDateFormat("MMMM, yyyy").format(NOW.getTime()),
                text(months.getGroupView(0, true, null, null), R.id.captionTextViewDGI));
        assertEquals(2, months.getChildrenCount(0));
        List<String> days = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            View day = months.getChildView(0, i, false, null, null);
            days.add(text(day, R.id.dateTextViewDCI));
            Gallery meals = day.findViewById(R.id.eatingGalleryDCI);
            assertEquals(1, meals.getCount());
            assertEquals(text(day, R.id.dateTextViewDCI).equals(date(TODAY)) ? "Soup" : "Cake",
                    ((Eating) meals.getAdapter().getItem(0)).getName());
        }
        assertTrue(days.contains(date(TODAY)) && days.contains(date(OTHER_DAY)));

        // From the diary, "add" keeps the diary open, "today" closes it, and "home" opens the main
        // screen.
        diary.findViewById(R.id.addEatingLinearLayouDi).performClick();
        assertEquals(AddEatingActivity.class.getName(), shadowOf(diary).getNextStartedActivity().getComponent().getClassName());
        assertFalse(diary.isFinishing());
        diary.findViewById(R.id.todayTextViewFDi).performClick();
        assertEquals(FoodDayActivity.class.getName(), shadowOf(diary).getNextStartedActivity().getComponent().getClassName());
        assertTrue(diary.isFinishing());
        diary.findViewById(R.id.homeLinearLayoutDi).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(diary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mealWithNeitherNameNorPhotoIsNotStoredButOneWithOnlyAPickedPhotoIs() throws Exception {
        FoodDayActivity foodDay = foodToday().get();
        foodDay.findViewById(R.id.addEatingLinearLayouD).performClick();
        AddEatingActivity empty = (AddEatingActivity) next(foodDay);
        // A name of only spaces counts as no name. Save shows a toast and stays open, while back
        // shows the same toast and closes with nothing stored. The count is read from
        // ItemSinglton's data in memory.
        type(empty, R.id.mealNameEditTextAE, "  ");
        type(empty, R.id.addInfoEditTextAE, "only notes");
        empty.findViewById(R.id.saveLinearLayoutAE).performClick();
        assertEquals("Please enter the name of the meal", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        empty.onBackPressed();
        assertEquals("Please enter the name of the meal", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
        assertEquals(0, mealCount(ItemSinglton.getInstance().getAllYear()));

        foodDay.findViewById(R.id.addEatingLinearLayouD).performClick();
        AddEatingActivity photoOnly = (AddEatingActivity) next(foodDay);
        // A meal with only a gallery photo is saved on back with a null name, the plain path as
        // photo id and the default rating of 1.
        gallery(photoOnly);
        photoOnly.onBackPressed();
        assertEquals("Meal saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mealCount(saved(workFile())));
        Eating meal = saved(TODAY).get(0);
        assertNull(meal.getName());
        assertEquals(picked, meal.getPhotoId());
        assertEquals(1, meal.getCaloric());
    }

    @Test
    public void editAsksBeforeLeavingAMealWithoutNameOrPhotoAndDeleteCanBeCancelled() throws Exception {
        ActivityController<FoodDayActivity> foodDay = foodToday();
        save(foodDay.get(), "Tea", MORNING, TODAY, 2);
        EditEatingActivity edit = tapMeal(foodDay, R.id.morningGalleryD);
        // Clearing the name and changing the rating makes back ask first. The negative button
        // leaves without saving, so the rating stays 2.
        type(edit, R.id.mealNameEditTextAE, "");
        edit.findViewById(R.id.star5AE).performClick();
        back(edit);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter the name of the meal", shadowOf(question).getMessage().toString());
        assertFalse(edit.isFinishing());
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(edit.isFinishing());
        assertEquals(2, saved(TODAY).get(0).getCaloric());

        edit = tapMeal(foodDay, R.id.morningGalleryD);
        type(edit, R.id.mealNameEditTextAE, "");
        edit.findViewById(R.id.star5AE).performClick();
        back(edit);
        // The positive button stores the new rating of 5 and keeps the old name "Tea".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(edit.isFinishing());
        Eating meal = saved(TODAY).get(0);
        assertEquals(5, meal.getCaloric());
        assertEquals("Tea", meal.getName());

        edit = tapMeal(foodDay, R.id.morningGalleryD);
        edit.findViewById(R.id.deleteLinearLayoutAE).performClick();
        idle();
        // Cancelling a delete keeps the form open and the meal stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(edit.isFinishing());
        assertEquals(1, mealCount(ItemSinglton.getInstance().getAllYear()));
    }

    @Test
    public void editBackSavesOnlyWhenSomethingChangedStarsOrPhotoIncluded() throws Exception {
        ActivityController<FoodDayActivity> foodDay = foodToday();
        save(foodDay.get(), "Tea", MORNING, TODAY, 3);
        EditEatingActivity edit = tapMeal(foodDay, R.id.morningGalleryD);
        assertEquals(R.drawable.star_yellow, background(edit.getWindow().getDecorView(), R.id.star3AE));
        // The work file is deleted before an unchanged back. It does not come back, which shows
        // that back without changes writes nothing.
        assertTrue(workFile().delete());
        back(edit);
        assertTrue(edit.isFinishing());
        assertFalse(workFile().exists());

        edit = tapMeal(foodDay, R.id.morningGalleryD);
        edit.findViewById(R.id.star1AE).performClick();
        // A changed rating alone is saved on back.
        back(edit);
        assertEquals(1, saved(TODAY).get(0).getCaloric());

        edit = tapMeal(foodDay, R.id.morningGalleryD);
        // A newly picked gallery photo alone is saved on back.
        gallery(edit);
        back(edit);
        assertEquals(picked, saved(TODAY).get(0).getPhotoId());

        edit = tapMeal(foodDay, R.id.morningGalleryD);
        assertTrue(workFile().delete());
        // The camera writes to the meal's current photo path, here picked. The recreated file
        // shows that a new shot counts as a change even though the path stays the same.
        assertEquals(picked, camera(edit));
        back(edit);
        assertEquals(picked, saved(TODAY).get(0).getPhotoId());
    }

    @Test
    public void noPhotoOpensNoPictureAndTheCameraNeedsAMemoryCard() throws Exception {
        FoodDayActivity foodDay = foodToday().get();
        foodDay.findViewById(R.id.addEatingLinearLayouD).performClick();
        AddEatingActivity add = (AddEatingActivity) next(foodDay);
        add.findViewById(R.id.photoImageViewAE).performClick();
        // With no photo, tapping the picture opens nothing.
        assertNull(shadowOf(add).getNextStartedActivity());

        // With storage removed, the camera button starts nothing and a dialog asks for a memory
        // card instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        add.findViewById(R.id.photoLinearLayoutAE).performClick();
        idle();
        assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals("A memory card is required removed",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Totals the meals of every day, month and year in the given tree.
     */
    private static int mealCount(AllYear all) {
        int count = 0;
        for (Year year : all.getAllYear()) {
            for (Month month : year.getYear()) {
                for (Day day : month.getMonth()) {
                    count += day.getEatingList().size();
                }
            }
        }
        return count;
    }
}
