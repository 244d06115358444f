/*
 * Tests for the passcode gate on the launcher screen and for the settings screen's entries.
 * Passcode state lives in the "pref" preferences under "passcode", which tests write directly
 * before opening a screen, so the stored value decides what appears. launch builds the login
 * screen from the package's launch intent. openSettings reaches PreferencesActivity through the
 * main menu. click taps a preference's list row by key, and enter fills both fields of the
 * set-passcode screen and confirms.
 */
package com.lorvotia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvotia.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LockAndSettingsTest extends AppTest {

    /**
     * As the tests use this file, an empty "passcode" string means the passcode was switched off,
     * while a missing key means none was ever stored.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);
    }

    /** Opens the launcher screen from the manifest's launch intent. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launch target is LoginActivity before building that activity
        // with the same intent.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Opens Settings from the main screen's menu. */
    static ActivityController<PreferencesActivity> openSettings() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.settings);
        // The settings screen is built from the intent the menu click produced, so anything the
        // main screen put on it reaches settings.
        return Robolectric.buildActivity(PreferencesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Taps the preference's row in the settings list. */
    static void click(PreferenceActivity settings, String key) {
        // idle runs before the adapter is read and again after the tap, so the rows exist and the
        // tap's effects are done before the caller asserts.
        idle();
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by identity between the adapter item and findPreference(key),
            // because the list holds the Preference objects themselves.
            if (adapter.getItem(i) == settings.findPreference(key)) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // A key with no row fails the test with an AssertionError that names the key.
        throw new AssertionError("no row " + key);
    }

    /**
     * Fills the password and re-enter fields, then clicks loginTextView, which acts as the confirm
     * button of SetloginActivity.
     */
    static void enter(Activity setlogin, String first, String second) {
        ((EditText) setlogin.findViewById(R.id.password)).setText(first);
        ((EditText) setlogin.findViewById(R.id.reEnterPassword)).setText(second);
        setlogin.findViewById(R.id.loginTextView).performClick();
    }

    @Test
    public void launcherOpensMainAtOnceOrOnTheExactPasscode() throws Exception {
        // With no passcode stored, the login screen finishes at once and the main screen opens.
        Activity login = launch();
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof MainActivity);

        prefs().edit().putString("passcode", "1234").commit();
        login = launch();
        assertFalse(login.isFinishing());
        EditText field = login.findViewById(R.id.password);
        // The check runs as text changes, with no button. "12" is shorter than the stored four
        // digits, so no toast appears. "1235" is the same length but wrong, so it gives
        // passcode_wrong and starts nothing. The exact "1234" finishes the login screen and opens
        // the main screen.
        field.setText("12");
        assertNull(ShadowToast.getTextOfLatestToast());
        field.setText("1235");
        assertEquals(login.getString(R.string.passcode_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        field.setText("1234");
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void passcodeCheckboxClearsAndSetsThePasscode() throws Exception {
        // A non-empty stored passcode makes the checkbox start checked.
        prefs().edit().putString("passcode", "9999").commit();
        ActivityController<PreferencesActivity> controller = openSettings();
        PreferencesActivity settings = controller.get();
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("passcode");
        assertTrue(box.isChecked());

        // Unchecking stores an empty string rather than removing the key, and opens no screen.
        click(settings, "passcode");
        assertEquals("", prefs().getString("passcode", null));
        assertFalse(box.isChecked());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Checking the box again opens SetloginActivity; two matching entries store the new
        // passcode and close that screen.
        click(settings, "passcode");
        Activity setlogin = next(settings);
        assertTrue(setlogin instanceof SetloginActivity);
        enter(setlogin, "4321", "4321");
        assertTrue(setlogin.isFinishing());
        assertEquals("4321", prefs().getString("passcode", null));
        // The box is re-read after a pause and resume cycle, and it now shows the stored passcode
        // as set.
        controller.pause().resume();
        assertTrue(box.isChecked());
    }

    @Test
    public void passcodeMismatchOrLeavingStoresNothing() throws Exception {
        ActivityController<PreferencesActivity> controller = openSettings();
        click(controller.get(), "passcode");
        Activity setlogin = next(controller.get());
        // Entries that differ keep the set-passcode screen open and leave the key absent.
        enter(setlogin, "1111", "1112");
        assertFalse(setlogin.isFinishing());
        assertFalse(prefs().contains("passcode"));

        // leaving the screen without a stored passcode: the box shows the stored state again
        setlogin.finish();
        // After the set-passcode screen closes with nothing stored, resuming settings unchecks the
        // box that the tap had checked.
        controller.pause().resume();
        assertFalse(((CheckBoxPreference) controller.get().findPreference("passcode")).isChecked());
    }

    @Test
    public void settingsOpenStorePagesMailAndGoPro() {
        PreferencesActivity settings = openSettings().get();
        // "mark" and "pro" open two different store pages, one for this app and one for the pro
        // app.
        click(settings, "mark");
        assertEquals("https://play.google.com/store/apps/details?id=com.lorvotia.lite",
                shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings, "pro");
        assertEquals("https://play.google.com/store/apps/details?id=com.lorvotia.pro",
                shadowOf(settings).getNextStartedActivity().getDataString());

        click(settings, "mail");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        // Backup is not offered in this version. It shows the limited_version dialog first, and
        // starts nothing until the dialog is answered.
        click(settings, "backup");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getText(R.string.limited_version), shadowOf(dialog).getMessage());
        assertNull(shadowOf(settings).getNextStartedActivity());
        // Only the dialog's positive button leads on, to the pro app's store page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.lorvotia.pro",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
