/*
 * Robolectric tests for the help, about, food-diary trial and ad-banner screens, driven by clicks
 * as a user would make them. Each test checks fold states, started intents, trial dialog messages
 * or the stored trial start. fromMenu starts the main screen, clicks a menu item and returns the
 * screen that click opens, as handed back by next. message reads the text of the most recent alert
 * dialog, so it must follow the call that showed one.
 */
package com.lorvotia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.lorvotia.AppTest;
import com.lorvotia.util.LorvoTiaApplication;
import com.lorvotia.util.XMLUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class HelpAboutTrialAdsTest extends AppTest {

    /**
     * The returned screen is whatever next reports for the main screen after the menu click, so
     * the item must start an activity.
     */
    static Activity fromMenu(int item) throws Exception {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(item);
        return next(main);
    }

    /**
     * Reads whichever alert dialog Robolectric saw last and turns its message into a String; it
     * fails if no dialog has been shown yet.
     */
    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void helpFoldsAndUnfoldsItsFourSections() throws Exception {
        Activity help = fromMenu(R.id.help);
        // Each row pairs a clickable title id at index 0 with the body it folds at index 1; all
        // four bodies must start GONE, and two title clicks must bring a body back to GONE.
        int[][] sections = { { R.id.ideaWorkLinearLayoutTitleH, R.id.ideaWorkLinearLayoutH },
                { R.id.workLinearLayoutTitleH, R.id.workLinearLayoutH },
                { R.id.diaryLinearLayoutTitleH, R.id.diaryViewLinearLayoutH },
                { R.id.menuLinearLayoutTitleH, R.id.menuLinearLayoutH } };
        for (int[] section : sections) {
            View body = help.findViewById(section[1]);
            assertEquals(View.GONE, body.getVisibility());
            help.findViewById(section[0]).performClick();
            assertEquals(View.VISIBLE, body.getVisibility());
            help.findViewById(section[0]).performClick();
            assertEquals(View.GONE, body.getVisibility());
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensMailAndStorePage() throws Exception {
        Activity about = fromMenu(R.id.about);
        // The label is the versionText string, one space, then "2.0".
        assertEquals(about.getString(R.string.versionText) + " 2.0",
                ((TextView) about.findViewById(R.id.versionTextViewA)).getText().toString());

        about.findViewById(R.id.sendEmailButtonA).performClick();
        // getNextStartedActivity takes started intents off in order, so the mail chooser is read
        // before the rating click queues the store intent.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its message/rfc822 type
        // limits the choice to mail apps.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        about.findViewById(R.id.rateLinearLayoutA).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.lorvotia.lite",
                shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void foodDiaryTrialCountsThirtyDaysThenOffersPro() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The first use is kept as milliseconds under "date_food" in the "fooddiary" preferences;
        // 0 is the default read when nothing is stored.
        SharedPreferences trial = main.getSharedPreferences("fooddiary", 0);
        // The first call stores the start time and shows a dialog whose positive button opens the
        // add-meal screen.
        main.tryFoodDiary();
        long firstLaunch = trial.getLong("date_food", 0);
        assertNotEquals(0, firstLaunch);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(next(main) instanceof AddEatingActivity);

        // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        // This moves the start back 10 days and one hour (day / 24). The expected 19 rather than
        // 20 of 30 shows that a partly passed day already counts as used.
        trial.edit().putLong("date_food", firstLaunch - 10 * day - day / 24).commit();
        main.tryFoodDiary();
        assertEquals(main.getString(R.string.trial_function, 19L), message());

        // One millisecond past 30 days switches to the limited_version message. The check below
        // shows the stored start is left as it was, so the trial does not restart.
        trial.edit().putLong("date_food", firstLaunch - 30 * day - 1).commit();
        main.tryFoodDiary();
        assertEquals(main.getText(R.string.limited_version).toString(), message());
        assertEquals(firstLaunch - 30 * day - 1, trial.getLong("date_food", 0));
    }

    @Test
    public void aBannerLayoutGetsOneAdViewOnResume() {
        // The selected day is set on the application singleton to XMLUtil's work day before
        // AnyDayActivity is built.
        LorvoTiaApplication.getInstance().setSelectDay(XMLUtil.getWorkDay(LorvoTiaApplication.getInstance()));
        ActivityController<AnyDayActivity> controller = Robolectric.buildActivity(AnyDayActivity.class).setup();
        LinearLayout banner = controller.get().findViewById(R.id.banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // A pause and resume cycle must not add a second AdView; the banner keeps exactly one
        // child.
        controller.pause().resume();
        assertEquals(1, banner.getChildCount());
    }
}
