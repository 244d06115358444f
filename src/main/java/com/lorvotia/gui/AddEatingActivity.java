/*
 * Builds and saves one meal entry, an Eating. init either takes an Eating handed over through
 * LorvoTiaApplication or starts a new one, and onCreate wires the photo, gallery, time-of-day,
 * date, star and save controls. Gallery and camera results come back through onActivityResult,
 * which stores a file path as the entry's photoId. On save or back, addEating checks that there is
 * a name or a photo. createEating then copies the fields from the on-screen views into the Eating,
 * adds it to today's day or to the day parsed from the date label, and writes everything out with
 * XMLUtil.writeToXml.
 */
package com.lorvotia.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotia.bean.TimeEnum;
import com.lorvotia.util.CameraHelper;
import com.lorvotia.util.Constants;
import com.lorvotia.util.ImageHelper;
import com.lorvotia.util.ItemSinglton;
import com.lorvotia.util.LorvoTiaApplication;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.UIUtil;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.AllYear;
import com.lorvotia.xmlBean.Eating;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddEatingActivity extends CommonActivity {

    private TextView timeStateText;
    private TextView dateText;
    private EditText mealNameEdit;
    private EditText addInfoEdit;
    /**
     * This is the entry under construction. The photo handlers set its photoId before the save,
     * and createEating fills in the remaining fields from the views.
     */
    private Eating eating;
    private ImageView photoImage;

    /**
     * Resets the rating to one star and sets the date that seeds the date picker. A pending Eating
     * is cleared from the application after it is taken, so the next time this screen opens it
     * starts with a new Eating.
     */
    private void init() {
        countStars = 1;
        date = Calendar.getInstance();

        if (LorvoTiaApplication.getInstance().getNewEating() != null) {
            eating = LorvoTiaApplication.getInstance().getNewEating();
            LorvoTiaApplication.getInstance().setNewEating(null);
        } else {
            eating = new Eating();
        }

    }

    /**
     * Pressing back tries to save first. If there is neither a name nor a photo, only the warning
     * toast appears, and super.onBackPressed still leaves the screen.
     */
    @Override
    public void onBackPressed() {
        addEating();
        super.onBackPressed();
    }
/**
 * Saving is allowed when either a meal name or a photo is present. For example, an empty name with
 * a photoId set still saves, but both empty only shows the save_meal_no_name toast.
 */
private void addEating(){
    if (SelectionUtil.isEmpty(mealNameEdit.getText().toString())
            && SelectionUtil.isEmpty(eating.getPhotoId())) {
        Toast.makeText(AddEatingActivity.this, R.string.save_meal_no_name,
                Toast.LENGTH_LONG).show();
    } else {
        createEating();
        Toast.makeText(AddEatingActivity.this, R.string.save_meal,
                Toast.LENGTH_SHORT).show();
        finish();
    }
}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_eating);
        // init must run before the views are wired, because the photo check below reads
        // eating.getPhotoId().
        init();
        // Keeps the soft keyboard hidden when the screen opens, even though it contains text
        // fields.
        getWindow().setSoftInputMode(
                LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        LinearLayout delete = (LinearLayout) findViewById(R.id.deleteLinearLayoutAE);
        delete.setVisibility(View.GONE);

        LinearLayout homeB = (LinearLayout) findViewById(R.id.homeLinearLayoutAE);
        homeB.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callNewActivityAndFinishCurrent(MainActivity.class);
            }
        });

        LinearLayout galleryButton = (LinearLayout) findViewById(R.id.galleryLinearLayoutAE);
        galleryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CameraHelper.selectFromGallery(AddEatingActivity.this);
            }
        });

        LinearLayout addPhotoButton = (LinearLayout) findViewById(R.id.photoLinearLayoutAE);
        addPhotoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CameraHelper.callCamera(AddEatingActivity.this, eating);
            }
        });

        LinearLayout saveButton = (LinearLayout) findViewById(R.id.saveLinearLayoutAE);
        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addEating();
            }
        });

        photoImage = (ImageView) findViewById(R.id.photoImageViewAE);

        // An Eating handed over with a photo shows that image immediately; otherwise the
        // placeholder meal drawable is shown.
        if (SelectionUtil.notEmpty(eating.getPhotoId())) {
            ImageHelper.displayImage(this, ImageHelper.getUriByFilename(eating.getPhotoId()),
                    photoImage,
                    R.drawable.image_meal);
        } else
            photoImage.setImageResource(R.drawable.image_meal);

        photoImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping opens the full-size view only when there is a photo. The path is passed
                // through LorvoTiaApplication.setBigPhotoUri rather than through the intent.
                if (!SelectionUtil.isEmpty(eating.getPhotoId())) {

                    LorvoTiaApplication.getInstance().setBigPhotoUri(
                            eating.getPhotoId());
                    callNewActivity(PhotoActivity.class);
                }
            }
        });

        timeStateText = (TextView) findViewById(R.id.timeStateTextViewAE);
        // The initial time-of-day label comes from the day part stored in the application.
        timeStateText.setText(LorvoTiaApplication.getInstance()
                .getDayPart().getName(this));
        LinearLayout timeStateLayout = (LinearLayout) findViewById(R.id.timeStateLayout);
        timeStateLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        AddEatingActivity.this);
                final List<String> statusList = new ArrayList<String>();
                for (TimeEnum item : TimeEnum.values()) {
                    statusList.add(item.getName(AddEatingActivity.this));
                }

                builder.setTitle(R.string.time_status);

                // statusList is built in TimeEnum.values() order, so the ordinal of the enum that
                // matches the current label equals its index in the list. That index becomes the
                // preselected choice.
                int selected = TimeEnum.getByName(AddEatingActivity.this,
                        timeStateText.getText().toString()).ordinal();

                builder.setSingleChoiceItems(statusList
                                .toArray(new CharSequence[statusList.size()]), selected,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int item) {
                                timeStateText.setText(statusList
                                        .get(item));
                                // The chosen day part is also stored back in the application, so
                                // it persists beyond this dialog.
                                LorvoTiaApplication
                                        .getInstance()
                                        .setDayPart(
                                                TimeEnum.getByName(
                                                        AddEatingActivity.this,
                                                        statusList
                                                                .get(item)));
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });

        dateText = (TextView) findViewById(R.id.dateTextViewAE);
        // The date label defaults to today in Constants.FORMATTER form. createEating later
        // compares this text with today's formatted date to decide which day receives the entry.
        dateText.setText(Constants.FORMATTER.format(Calendar.getInstance()
                .getTime()));

        LinearLayout changeDay = (LinearLayout) findViewById(R.id.anotherTimeLinearLayoutAE);
        changeDay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This goes through the legacy managed-dialog path, where onCreateDialog builds
                // the DatePickerDialog for DATE_DIALOG_ID.
                showDialog(DATE_DIALOG_ID);
            }
        });

        createStars();
        mealNameEdit = (EditText) findViewById(R.id.mealNameEditTextAE);
        addInfoEdit = (EditText) findViewById(R.id.addInfoEditTextAE);
    }

    /**
     * Holds the star rating, from 1 to 5, which createEating stores as caloric.
     */
    private int countStars;
    private LinearLayout star1;
    private LinearLayout star2;
    private LinearLayout star3;
    private LinearLayout star4;
    private LinearLayout star5;

    /**
     * Each star sets countStars to its own position, and UIUtil.changeStarColor repaints all five
     * stars from that count. For example, tapping star3 sets countStars to 3.
     */
    private void createStars() {
        star1 = (LinearLayout) findViewById(R.id.star1AE);
        star1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                countStars = 1;
                UIUtil.changeStarColor(star1, star2, star3, star4, star5,
                        countStars);
            }
        });

        star2 = (LinearLayout) findViewById(R.id.star2AE);
        star2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                countStars = 2;
                UIUtil.changeStarColor(star1, star2, star3, star4, star5,
                        countStars);
            }
        });

        star3 = (LinearLayout) findViewById(R.id.star3AE);
        star3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                countStars = 3;
                UIUtil.changeStarColor(star1, star2, star3, star4, star5,
                        countStars);
            }
        });

        star4 = (LinearLayout) findViewById(R.id.star4AE);
        star4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                countStars = 4;
                UIUtil.changeStarColor(star1, star2, star3, star4, star5,
                        countStars);
            }
        });

        star5 = (LinearLayout) findViewById(R.id.star5AE);
        star5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                countStars = 5;
                UIUtil.changeStarColor(star1, star2, star3, star4, star5,
                        countStars);
            }
        });
    }

    /**
     * Name and extra info are only copied when non-empty, so blank fields keep any value that a
     * handed-over Eating already had.
     */
    private void createEating() {

        if (!SelectionUtil.isEmpty(mealNameEdit.getText().toString())) {
            eating.setName(mealNameEdit.getText().toString());
        }

        if (!SelectionUtil.isEmpty(addInfoEdit.getText().toString())) {
            eating.setAddInfo(addInfoEdit.getText().toString());
        }
        eating.setDate(dateText.getText().toString());

        // The visible time-of-day label is mapped back to a TimeEnum by name, and the Eating
        // stores that enum's id.
        eating.setTimeState(TimeEnum.getByName(this,
                timeStateText.getText().toString()).getId());

        eating.setCaloric(countStars);

        // When the label still shows today's date, the entry goes to XMLUtil.getWorkDay. Otherwise
        // the label text is parsed back with the same formatter to find the target day.
        if (dateText.getText()
                .toString()
                .equals(Constants.FORMATTER.format(Calendar.getInstance()
                        .getTime()))) {
            XMLUtil.getWorkDay(this).getEatingList().add(eating);
        } else {
            try {
                XMLUtil.getDay(this,
                        Constants.FORMATTER.parse(eating.getDate())).getEatingList()
                        .add(eating);
            } catch (ParseException e) {
                // If parsing fails, the error is handled and the entry is added to no day. The XML
                // write below still runs.
                SelectionUtil.handleError(this, e);
            }
        }
        // Saves the whole data set after the entry has been added in memory.
        XMLUtil.writeToXml(this);
    }

    private Calendar date;

    /**
     * This id links the showDialog call in onCreate to the case in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 0;

     /**
      * Only the date label changes here. Reading the first stored day takes element 0 at every
      * level of AllYear, so each of those lists must hold at least one element or get throws
      * IndexOutOfBoundsException.
      */
     private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                AllYear allYear = ItemSinglton.getInstance().getAllYear();

                int firstYear = allYear.getAllYear()
                        .get(0)
                        .getYear()
                        .get(0)
                        .getYearNumber();

                int firstMonth = allYear.getAllYear()
                        .get(0)
                        .getYear()
                        .get(0)
                        .getMonth()
                        .get(0)
                        .getMonthNumber();

                int firstDay = allYear.getAllYear()
                        .get(0)
                        .getYear()
                        .get(0)
                        .getMonth()
                        .get(0)
                        .getDayNumber();

                Calendar firstCalendar = Calendar.getInstance();
                firstCalendar.set(firstYear, firstMonth, firstDay);

                Calendar selectCalendar = Calendar.getInstance();
                // Both Calendar.set and DatePicker use zero-based months, so a March pick arrives
                // as 2 and is set as 2 without any shift.
                selectCalendar.set(year, monthOfYear, dayOfMonth);

                dateText.setText(Constants.FORMATTER.format(selectCalendar.getTime()));
            }
        };

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d;
        switch (id) {
            case DATE_DIALOG_ID:
                d = new DatePickerDialog(this, mDateSetListener, date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH),
                        date.get(Calendar.DAY_OF_MONTH));
                break;

            default:
                d = null;
                break;
        }
        return d;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result is used only when an intent with a URI came back. The file path is read
        // from the MediaStore DATA column of the first row and stored as photoId.
        if (requestCode == Constants.PICK_IMAGE_REQUEST_CODE && data != null && data.getData() != null) {
            Uri pickureUri = data.getData();
            if (pickureUri != null) {
                Cursor cursor = getContentResolver().query(pickureUri,
                        new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null, null);
                try {
                    cursor.moveToFirst();
                    String imageFilePath = cursor.getString(0);
                    eating.setPhotoId(imageFilePath);
                    ImageHelper.displayImage(this, ImageHelper.getUriByFilename(eating
                                    .getPhotoId()),
                            photoImage,
                            R.drawable.image_meal);
                } catch (Exception e) {
                    // Any failure while reading the cursor or displaying the image is passed to
                    // SelectionUtil.handleError. The finally block closes the cursor in every
                    // case.
                    SelectionUtil.handleError(this, e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        // CameraHelper.callCamera received this eating, and on RESULT_OK a non-empty photoId is
        // shown and passed to CameraHelper.galleryAddPic. Any other result code shows the "not
        // taken" toast.
        if (requestCode == Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (!SelectionUtil.isEmpty(eating.getPhotoId())) {
                    ImageHelper.displayImage(this, ImageHelper.getUriByFilename(eating
                                    .getPhotoId()),
                            photoImage,
                            R.drawable.image_meal);
                    CameraHelper.galleryAddPic(this, eating
                            .getPhotoId());
                } else
                    photoImage.setImageResource(R.drawable.image_meal);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
