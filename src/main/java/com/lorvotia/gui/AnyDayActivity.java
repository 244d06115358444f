/*
 * Shows a day picked elsewhere, read from LorvoTiaApplication.getSelectDay, as a DayAdapter list
 * with good and bad work counts and an optional weight. If no day is selected, it goes straight to
 * MainActivity instead. The add-good and add-bad buttons store flags on the application, clear
 * every work's selection, and replace this screen with WorkActivity. refreshList redraws the list
 * and recomputes the counts.
 */
package com.lorvotia.gui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotia.util.LorvoTiaApplication;
import com.lorvotia.util.UIUtil;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Work;

import java.math.BigDecimal;
import java.util.List;

public class AnyDayActivity extends DayActivity {

    private TextView goodWorkText;
    private TextView badWorkText;
    private TextView weighText;
    private Button goodButton;
    private Button badButton;
    private Button addWeighButton;
    private ListView workList;
    private DayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.any_day);
        Typeface type = UIUtil.getTypeface(this);

        Day selectedDay = LorvoTiaApplication.getInstance().getSelectDay();

        // Without a selected day there is nothing to show. In that case the view fields stay unset
        // and the app returns to MainActivity.
        if (selectedDay == null) {
            callNewActivityAndFinishCurrent(MainActivity.class);
        } else {
            adapter = new DayAdapter(this,
                    R.layout.day_item, selectedDay.getDay());

            workList = (ListView) findViewById(R.id.anyDayWorksListView);
            workList.setAdapter(adapter);

            goodButton = (Button) findViewById(R.id.addGoodButtonAD);
            goodButton.setTypeface(type);
            goodButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets application-wide flags for a good work on a day other than the current
                    // one before WorkActivity opens. The bad button below sets good to false
                    // instead.
                    LorvoTiaApplication.getInstance().setGood(true);
                    LorvoTiaApplication.getInstance().setCurrentDay(false);
                    diselectAll();
                    callNewActivityAndFinishCurrent(WorkActivity.class);
                    close();
                }
            });

            badButton = (Button) findViewById(R.id.addBadButtonAD);
            badButton.setTypeface(type);
            badButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    LorvoTiaApplication.getInstance().setGood(false);
                    LorvoTiaApplication.getInstance().setCurrentDay(false);
                    diselectAll();
                    callNewActivityAndFinishCurrent(WorkActivity.class);
                    close();
                }
            });

            goodWorkText = (TextView) findViewById(R.id.goodWorkTextViewAD);
            goodWorkText.setText(getGoodWorkCount());

            badWorkText = (TextView) findViewById(R.id.badWorkTextViewAD);
            badWorkText.setText(getBadWorkCount());

            addWeighButton = (Button) findViewById(R.id.addWeightButtonAD);
            addWeighButton.setTypeface(type);
            addWeighButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hands the weight label and the selected day to UIUtil.createWeighDialog.
                    UIUtil.createWeighDialog(AnyDayActivity.this,
                            weighText,
                            LorvoTiaApplication.getInstance().getSelectDay());
                }
            });

            weighText = (TextView) findViewById(R.id.weightTextViewAD);
            weighText.setTypeface(type);
            BigDecimal weight = selectedDay.getWeigh();
            // The weight is shown only when it is present and greater than zero. A null or 0
            // weight hides the label with INVISIBLE, so it still keeps its layout space.
            if (weight != null && weight.compareTo(new BigDecimal(0)) > 0) {
                weighText.setText(" = " + weight.toString());
                weighText.setVisibility(View.VISIBLE);
            } else
                weighText.setVisibility(View.INVISIBLE);

            diselectAll();
        }
    }

    /**
     * Clears the selected flag on every work in the adapter's list, which holds the selected day's
     * works. It then stores the current work day's list back into the month day that has the same
     * day number.
     */
    private void diselectAll() {
        List<Work> listWork = XMLUtil.getWorkDay(this).getDay();

        for (Work work : adapter.getListWork()) {
            work.setSelected(false);
        }
        int dayNumber = XMLUtil.getWorkDay(this).getDayNumber();
        XMLUtil.getWorkMonthDay(this, dayNumber).setDay(listWork);
    }

    /**
     * Redraws the selected day's list and its counts. DayActivity calls it on every resume, so
     * changes made in WorkActivity show up, and DayAdapter calls it after a delete.
     */
    @Override
    protected void refreshList() {
        adapter.notifyDataSetChanged();
        refreshButton();
    }

    /**
     * Recounts from the selected day each time, so additions and deletions are reflected, and then
     * invalidates both labels so they redraw.
     */
    protected void refreshButton() {
        goodWorkText.setText(getGoodWorkCount());
        badWorkText.setText(getBadWorkCount());

        goodWorkText.invalidate();
        badWorkText.invalidate();
    }

    /**
     * Counts works whose WorkItem is good. getBadWorkCount counts the rest, so the two always add
     * up to the list size: 3 good and 2 bad make a list of 5.
     */
    protected String getGoodWorkCount() {
        int count = 0;
        for (Work item : LorvoTiaApplication.getInstance().getSelectDay()
                .getDay()) {
            if (item.getWorkItem().isGood())
                count++;
        }
        return String.valueOf(count);
    }

    protected String getBadWorkCount() {
        int count = 0;
        for (Work item : LorvoTiaApplication.getInstance().getSelectDay()
                .getDay()) {
            if (!item.getWorkItem().isGood())
                count++;
        }
        return String.valueOf(count);
    }

    private void close() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // Inflates R.menu.menu, and returning true makes that menu show.
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
}
