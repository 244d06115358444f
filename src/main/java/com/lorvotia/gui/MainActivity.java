/*
 * Builds the home screen: it shows today's date and wires buttons to the day diary, food diary,
 * help and work screens. It also turns the score from SelectionUtil.calculateGirlStatus into a
 * level from 1 to 4, which picks the status background, text and picture. The two work buttons put
 * three values into the shared LorvoTiaApplication instance before they start WorkActivity:
 * whether the good or bad mode was chosen, the work day from XMLUtil and a current-day flag. A
 * score of -1 also shows an extra message and calls XMLUtil.writeToXml.
 */
package com.lorvotia.gui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.util.LorvoTiaApplication;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.UIUtil;
import com.lorvotia.util.XMLUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends CommonActivity {
    /**
     * Formats the date as two-digit day, two-digit month and four-digit year, separated by dots,
     * using the default locale.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface type = UIUtil.getTypeface(this);
        setContentView(R.layout.main);
        // The score is read once and used twice: calculateLavel groups it into a level, and the
        // picture choice below uses the exact value within that group.
        int girlScore = SelectionUtil.calculateGirlStatus(this);
        TextView dateTextView = (TextView) findViewById(R.id.dateTextViewM);
        dateTextView.setTypeface(type);
        dateTextView.setText(formatter.format(new Date()));
        Button diaryButton = (Button) findViewById(R.id.diaryButtonM);
        diaryButton.setTypeface(type);
        diaryButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                callNewActivity(DayActivity.class);
            }
        });
        Button foodDiaryButton = (Button) findViewById(R.id.foodDiaryButtonM);
        foodDiaryButton.setTypeface(type);
        foodDiaryButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                callNewActivity(FoodDayActivity.class);
            }
        });

        LinearLayout helpButton = (LinearLayout) findViewById(R.id.helpButtonM);
        helpButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                callNewActivity(HelpActivity.class);
            }
        });

        Button goodButton = (Button) findViewById(R.id.loseWaighButtonM);
        goodButton.setTypeface(type);
        goodButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // All three singleton fields are set before callNewActivity, so they already hold
                // these values when the work screen starts.
                LorvoTiaApplication.getInstance().setGood(true);
                LorvoTiaApplication.getInstance().setSelectDay(XMLUtil.getWorkDay(MainActivity.this));
                LorvoTiaApplication.getInstance().setCurrentDay(true);
                callNewActivity(WorkActivity.class);

            }

        });

        Button badButton = (Button) findViewById(R.id.growFatButtonM);
        badButton.setTypeface(type);
        badButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // This differs from the other work button only in setGood(false); the day and
                // current-day flag are set the same way.
                LorvoTiaApplication.getInstance().setGood(false);
                LorvoTiaApplication.getInstance().setSelectDay(XMLUtil.getWorkDay(MainActivity.this));
                LorvoTiaApplication.getInstance().setCurrentDay(true);
                callNewActivity(WorkActivity.class);
            }
        });

        LinearLayout statusLayout = (LinearLayout) findViewById(R.id.statusLinearLayoutM);
        // calculateLavel only returns 1 to 4, so exactly one block below sets the background, and
        // exactly one the status text and the picture.
        int lavel = calculateLavel(girlScore);
        // The background follows the same level as the status text, e.g. 9 (level 2) gives
        // button_normally.
        if (lavel == 4) {
            statusLayout.setBackgroundResource(R.drawable.button_terribly);
        }
        if (lavel == 3) {
            statusLayout.setBackgroundResource(R.drawable.button_badly);
        }
        if (lavel == 2) {
            statusLayout.setBackgroundResource(R.drawable.button_normally);
        }
        if (lavel == 1) {
            statusLayout.setBackgroundResource(R.drawable.button_excellent);
        }

        TextView statusText = (TextView) findViewById(R.id.statusTextViewM);
        // The text is cleared here, and each level block below sets it again.
        statusText.setText("");

        TextView addTextView = (TextView) findViewById(R.id.additionalyTextViewM);
        addTextView.setTypeface(type);
        // The extra text stays hidden unless the score is -1.
        addTextView.setVisibility(View.GONE);

        ImageView imageView = (ImageView) findViewById(R.id.imageViewM);
        if (lavel == 1) {
            statusText.setText(R.string.status_excellent);
            // A score of -1 matches no group in calculateLavel and so lands in level 1. It shows
            // the init message and writes the XML each time the screen is created with that score.
            if (girlScore == -1) {
                imageView.setImageResource(R.drawable.girl1_1);
                addTextView.setText(R.string.init);
                addTextView.setVisibility(View.VISIBLE);
                XMLUtil.writeToXml(this);
            } else if (girlScore == 12 || girlScore == 14) {
                imageView.setImageResource(R.drawable.girl1_2);
            } else {
                imageView.setImageResource(R.drawable.girl1_1);
            }
        }

        if (lavel == 2) {
            statusText.setText(R.string.status_normally);
            // In the range 8 to 11, the even scores 8 and 10 get the second picture and 9 and 11
            // get the first.
            if (girlScore == 8 || girlScore == 10) {
                imageView.setImageResource(R.drawable.girl2_2);
            } else {
                imageView.setImageResource(R.drawable.girl2_1);
            }
        }

        if (lavel == 3) {
            statusText.setText(R.string.status_badly);
            // In the range 4 to 7, scores 6 and 7 get girl3_2, 5 gets girl3_3 and 4 falls through
            // to girl3_1.
            if (girlScore == 6 || girlScore == 7) {
                imageView.setImageResource(R.drawable.girl3_2);
            } else if (girlScore == 5) {
                imageView.setImageResource(R.drawable.girl3_3);
            } else {
                imageView.setImageResource(R.drawable.girl3_1);
            }
        }

        if (lavel == 4) {
            statusText.setText(R.string.status_terribly);
            // In the range 0 to 3, scores 1 and 3 get girl4_2 and scores 0 and 2 get girl4_1.
            if (girlScore == 1 || girlScore == 3) {
                imageView.setImageResource(R.drawable.girl4_2);
            } else {
                imageView.setImageResource(R.drawable.girl4_1);
            }

        }

    }

    /**
     * Maps the score in blocks of four: 0 to 3 gives 4, 4 to 7 gives 3 and 8 to 11 gives 2. Any
     * other value stays at the default of 1, for example 12 or -1.
     */
    private int calculateLavel(int girlScore) {
        int lavel = 1;
        if (girlScore == 0 || girlScore == 1 || girlScore == 2 || girlScore == 3) {
            lavel = 4;
        } else if (girlScore == 4 || girlScore == 5 || girlScore == 6 || girlScore == 7) {
            lavel = 3;
        } else if (girlScore == 8 || girlScore == 9 || girlScore == 10 || girlScore == 11) {
            lavel = 2;
        }
        return lavel;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true after inflating R.menu.menu lets the options menu be shown.
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

}
