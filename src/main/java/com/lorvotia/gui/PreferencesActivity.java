/*
 * Settings screen built from R.xml.preferences_header, with a listener attached by key to the
 * passcode, rating, mail, backup, restore and pro entries. The passcode checkbox mirrors whether a
 * non-empty passcode is stored in the Constants.PREF_FILE preferences. Turning it on opens
 * SetloginActivity, turning it off stores an empty string, and onResume reads the stored value
 * again. Restore starts in UIUtil.restoreInit, and the chosen file comes back through
 * onActivityResult to UIUtil.RestoreTask. XMLUtil.init runs in onCreate, onStart and onRestart.
 */
package com.lorvotia.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.bugsense.trace.BugSenseHandler;
import com.lorvotia.ui.filechoser.FileDialog;
import com.lorvotia.util.Constants;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.UIUtil;
import com.lorvotia.util.XMLUtil;

@SuppressWarnings("deprecation")
public class PreferencesActivity extends PreferenceActivity {

    private CheckBoxPreference setPasscode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_header);

        // initialize the bugsense API
        BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");

        // On first creation onStart follows onCreate, so XMLUtil.init runs twice here, and again
        // on every later start.
        XMLUtil.init(this);

        // findPreference returns null for a missing key, and the cast needs the passcode entry to
        // be a CheckBoxPreference.
        setPasscode = (CheckBoxPreference) findPreference("passcode");
        setPasscode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean value = (Boolean) newValue;
                // Checking the box is accepted at once, before any passcode is saved. If
                // SetloginActivity closes without saving, onResume finds an empty passcode and
                // clears the box again.
                if (value) {
                    Intent intent = new Intent(getApplicationContext(), SetloginActivity.class);
                    startActivity(intent);
                } else {
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences(Constants.PREF_FILE, MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    // An empty string counts as no passcode, which matches the default and the
                    // notEmpty check in onResume.
                    edit.putString(Constants.PASSCODE, "");
                    // commit writes synchronously, so the cleared passcode is stored before the
                    // listener returns.
                    edit.commit();
                }
                return true;
            }
        });

        Preference mark = findPreference("mark");
        mark.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The store page is chosen by edition, so a pro install rates the pro package and
                // any other install rates the lite one.
                String marketUri = Constants.MARKET_URL + (SelectionUtil.isProVersion(PreferencesActivity.this) ? Constants.PRO_PACKAGE : Constants.LITE_PACKAGE);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
                startActivity(intent);
                return false;
            }
        });

        Preference mail = findPreference("mail");
        mail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SelectionUtil.sendEmail(PreferencesActivity.this);
                return false;
            }
        });

        Preference backup = findPreference("backup");
        backup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Backup is only offered when the package name is the pro package, ignoring case.
                // Otherwise the go-to-pro dialog is shown.
                if ("com.lorvotia.pro".equalsIgnoreCase(getPackageName())) {
                    UIUtil.backup(PreferencesActivity.this);
                } else {
                    UIUtil.showGotoProDialog(PreferencesActivity.this);
                }
                return false;
            }
        });

        Preference restore = findPreference("restore");
        restore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                UIUtil.restoreInit(PreferencesActivity.this);
                return false;
            }
        });

        Preference pro = findPreference("pro");
        // In the pro edition this entry only gets a summary and no click listener. Otherwise a
        // click opens the pro package's store page.
        if (SelectionUtil.isProVersion(this)) {
            pro.setSummary(R.string.pro_set);
        } else {
            pro.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    String marketUri = Constants.MARKET_URL + Constants.PRO_PACKAGE;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
                    startActivity(intent);
                    return false;
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file picked in FileDialog after restoreInit is restored in the background.
        if (requestCode == UIUtil.REQUEST_SAVE && resultCode == RESULT_OK) {
            // The result path extra carries the file chosen in FileDialog.
            new UIUtil.RestoreTask(this, data.getStringExtra(FileDialog.RESULT_PATH)).execute();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XMLUtil.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XMLUtil.init(this);
    }

    @Override
    public void onResume() {
        // A missing key defaults to "", so the box starts unchecked. setChecked does not call the
        // change listener, so nothing is opened or erased here.
        String password = getApplicationContext().getSharedPreferences(Constants.PREF_FILE, MODE_PRIVATE).getString(Constants.PASSCODE, "");
        setPasscode.setChecked(SelectionUtil.notEmpty(password));
        super.onResume();
    }

    /**
     * Uses the same case-insensitive package-name check as the backup entry.
     */
    public boolean isProVersion() {
        return "com.lorvotia.pro".equalsIgnoreCase(getPackageName());
    }
}
