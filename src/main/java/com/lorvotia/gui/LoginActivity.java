/*
 * Entry check run before MainActivity. It reads the passcode from private shared preferences and,
 * when none is stored, opens MainActivity and finishes at once. Otherwise it shows the login
 * layout and checks the field after every edit, opening MainActivity as soon as the text equals
 * the passcode.
 */
package com.lorvotia.gui;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotia.util.Constants;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.UIUtil;

/**
 * 
 * LoginActivity asks for the passcode if one is set
 *
 */
public class LoginActivity extends CommonActivity {

	/**
	 * Called when the activity is created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing passcode key reads as "", which means no passcode is set.
		SharedPreferences settings = getApplicationContext().getSharedPreferences(Constants.PREF_FILE, MODE_PRIVATE);
		// Declared final so the anonymous TextWatcher can read it.
		final String password = settings.getString(Constants.PASSCODE, "");
		if (SelectionUtil.isEmpty(password)) {
			callNewActivity(MainActivity.class);
			// finish removes this screen from the back stack, so going back from MainActivity does
			// not return here.
			finish();
		} else {
			setContentView(R.layout.login);

			Typeface type = UIUtil.getTypeface(this);
			TextView passField = (TextView) findViewById(R.id.password);
			passField.setTypeface(type);
			passField.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				public void afterTextChanged(Editable s) {
					// The check runs on every edit, so no submit button is needed; the match must
					// be exact.
					if (s.toString().equals(password)) {
						callNewActivity(MainActivity.class);
						finish();
					} else {
						// The warning appears only when an entry of full length is wrong. With
						// passcode 1234, typing 1235 shows it, while 123 or 12345 do not.
						if (s.toString().length() == password.length()) {
							Toast.makeText(LoginActivity.this, R.string.passcode_wrong, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

			TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
			titleTextView.setTypeface(type);
		}
	}

	/**
	 * Create separate Option Menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the option menu from being shown on this screen.
		return false;
	}

}
