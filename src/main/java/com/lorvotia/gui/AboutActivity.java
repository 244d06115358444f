/*
 * Builds the about screen, showing the app version and applying the shared typeface from UIUtil to
 * each label and to the email button. The email button builds an ACTION_SEND intent and opens it
 * through a chooser. Tapping the rate area opens a market link for either the pro or the lite
 * package, picked by isProVersion from CommonActivity.
 */
package com.lorvotia.gui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotia.util.Constants;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.UIUtil;

public class AboutActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);

        Typeface type = UIUtil.getTypeface(this);

        TextView name = (TextView) findViewById(R.id.nameTextViewA);
        name.setTypeface(type);

        TextView version = (TextView) findViewById(R.id.versionTextViewA);
        // The label reads the versionText resource, a space, and then the value returned by
        // SelectionUtil.getAppVersion.
        final String versionName = SelectionUtil.getAppVersion(this);
        version.setText(getText(R.string.versionText) + " " + versionName);

        TextView design = (TextView) findViewById(R.id.designTextViewA);
        design.setTypeface(type);

        TextView developer = (TextView) findViewById(R.id.developerTextViewA);
        developer.setTypeface(type);

        TextView copyright = (TextView) findViewById(R.id.copyrightTextViewA);
        copyright.setTypeface(type);

        Button sendEmail = (Button) findViewById(R.id.sendEmailButtonA);
        sendEmail.setTypeface(type);
        sendEmail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        TextView rateText = (TextView) findViewById(R.id.rateTextViewA);
        rateText.setTypeface(type);
        LinearLayout rateLayout = (LinearLayout) findViewById(R.id.rateLinearLayoutA);
        rateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The package suffix comes from isProVersion, so the same handler links to the PRO
                // or the LITE package depending on the running edition.
                String marketUri = Constants.MARKET_URL
                        + (isProVersion() ? Constants.PRO_PACKAGE : Constants.LITE_PACKAGE);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(marketUri));
                startActivity(intent);

            }
        });
    }

    /**
     * send to developer
     */
    private void sendEmail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 MIME type narrows the chooser to apps that handle email messages.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL,
                new String[] { "support@mail.example" });
        // The subject is getFullAppTitle followed by " feedback", and the body starts empty.
        i.putExtra(Intent.EXTRA_SUBJECT, getFullAppTitle() + " feedback"); //$NON-NLS-1$
        i.putExtra(Intent.EXTRA_TEXT, ""); //$NON-NLS-1$
        try {
            // Wrapping the send in a chooser lets the user pick a mail app. When no activity can
            // handle it, the catch below shows a short toast instead of letting the exception end
            // the activity.
            Intent intentChooser = Intent.createChooser(i, "Send mail...");
            startActivity(intentChooser);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }

    }
}
