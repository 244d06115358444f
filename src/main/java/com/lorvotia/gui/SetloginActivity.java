/*
 * Passcode setup screen: the user types a passcode twice. Tapping the login text view stores it
 * under Constants.PASSCODE in the Constants.PREF_FILE preferences and closes the screen.
 */
package com.lorvotia.gui;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.lorvotia.util.Constants;
import com.lorvotia.util.UIUtil;

public class SetloginActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setuplogin);
        Typeface type = UIUtil.getTypeface(this);
        final TextView passwordView = (TextView) findViewById(R.id.password);
        passwordView.setTypeface(type);

        final TextView reEnterPasswordView = (TextView) findViewById(R.id.reEnterPassword);
        reEnterPasswordView.setTypeface(type);
        TextView title = (TextView) findViewById(R.id.titleTextView);
        title.setTypeface(type);
        TextView okButton = (TextView) findViewById(R.id.loginTextView);
        okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String password = passwordView.getText().toString();
                String password2 = reEnterPasswordView.getText().toString();
                // The comparison is exact and case-sensitive. If the fields differ, nothing is
                // stored and the screen stays open with no message. Two empty fields match and
                // store "", which the settings screen treats as no passcode.
                if (password.equals(password2)) {
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences(Constants.PREF_FILE, MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString(Constants.PASSCODE, password);
                    // commit writes synchronously, so the passcode is stored before finish returns
                    // to the settings screen.
                    edit.commit();
                    finish();
                }

            }
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this screen shows no options menu.
        return false;
    }
}
