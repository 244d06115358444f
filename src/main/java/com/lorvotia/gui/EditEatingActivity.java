/*
 * Screen for editing or deleting one existing meal, the Eating object held by LorvoTiaApplication
 * as the one being edited. onCreate fills the add_eating layout from that object and hides its
 * save button; edits to name, notes, time of day, date, rating and photo stay in the views and
 * fields until the back key, where onKeyDown decides whether saveEating writes them back. Changing
 * the date moves the meal from the old day's list to the new day's list before the whole XML store
 * is written. Photos arrive from the camera or gallery through onActivityResult, and deletion
 * removes the meal from its day and writes the store at once.
 */
package com.lorvotia.gui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.lorvotia.util.LorvoTiaApplication;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.Eating;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditEatingActivity extends CommonActivity {
	
	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	private Eating eating;
	/**
	 * Set by onActivityResult because a new photo path is put on eating immediately, leaving no
	 * view value that could later be compared with the stored one.
	 */
	private boolean photoWasChange;
	private TextView timeStateText;
	/**
	 * Rating being edited, 0 to 5; starts at the meal's stored caloric value, changes when a star
	 * is tapped, and reaches eating only in saveEating.
	 */
	private int countStars;
	private ImageView photoImage;
	private LinearLayout star1;
	private LinearLayout star2;
	private LinearLayout star3;
	private LinearLayout star4;
	private LinearLayout star5;
	private EditText addInfoEdit;
	private TextView dateText;
	private EditText mealNameEdit;
	
	private void init() {
		eating = LorvoTiaApplication.getInstance().getEditEating();
		countStars = eating.getCaloric();
		photoWasChange = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_eating);
		
		// Must run before the view setup below, which reads eating and countStars.
		init();
		
		// Keeps the keyboard closed on entry even though the screen holds text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
		LinearLayout deleteButton = (LinearLayout) findViewById(R.id.deleteLinearLayoutAE);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDeleteDialog();
			}
		});
		
		LinearLayout homeButton = (LinearLayout) findViewById(R.id.homeLinearLayoutAE);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callNewActivityAndFinishCurrent(MainActivity.class);
			}
		});
		
		LinearLayout galleryButton = (LinearLayout) findViewById(R.id.galleryLinearLayoutAE);
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraHelper.selectFromGallery(EditEatingActivity.this);
			}
		});
		
		LinearLayout rePhotoButton = (LinearLayout) findViewById(R.id.photoLinearLayoutAE);
		rePhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CameraHelper.callCamera(EditEatingActivity.this, eating);
			}
		});
		
		LinearLayout saveButton = (LinearLayout) findViewById(R.id.saveLinearLayoutAE);
		// Saving happens on back instead, so the shared layout's save button is hidden here.
		saveButton.setVisibility(View.GONE);

		photoImage = (ImageView) findViewById(R.id.photoImageViewAE);
		if (SelectionUtil.isEmpty(eating.getPhotoId())) {
			photoImage.setImageResource(R.drawable.image_meal);
		} else {
			ImageHelper.displayImage(this, ImageHelper.getUriByFilename(eating.getPhotoId()), photoImage, R.drawable.image_meal);
		}
		photoImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
					// Only a meal with a photo opens the full-size viewer; the path goes to it
					// through the application object rather than the Intent.
					if (!SelectionUtil.isEmpty(eating.getPhotoId())) {
						LorvoTiaApplication.getInstance().setBigPhotoUri(eating.getPhotoId());
						callNewActivity(PhotoActivity.class);
					}
			}
		});
		
		timeStateText = (TextView) findViewById(R.id.timeStateTextViewAE);
		timeStateText.setText(TimeEnum.getById(eating.getTimeState()).getName(this));
		
		LinearLayout timeStateLayout = (LinearLayout) findViewById(R.id.timeStateLayout);
		timeStateLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(EditEatingActivity.this);
				final List<String> statusList = new ArrayList<String>(); 
				for (TimeEnum item : TimeEnum.values()) {
					statusList.add(item.getName(EditEatingActivity.this));
				}
				builder.setTitle(R.string.time_status);
				// Maps the shown name back to its TimeEnum to preselect it; the ordinal equals the
				// index in statusList because the list was built from values() in the same order.
				int selected = TimeEnum.getByName(EditEatingActivity.this, timeStateText.getText().toString()).ordinal();
				builder.setSingleChoiceItems(statusList.toArray(new CharSequence[statusList.size()]), selected, new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int item) {
				    	// Only the text changes here; saveEating and isNeedToSave derive the time
				    	// id from this text again.
				    	timeStateText.setText(statusList.get(item));
				        dialog.cancel();
				    }
				}).show();
			}
		});
		
		dateText = (TextView) findViewById(R.id.dateTextViewAE);
		dateText.setText(eating.getDate());
		
		LinearLayout dateLayout = (LinearLayout) findViewById(R.id.anotherTimeLinearLayoutAE);
		dateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		// Also paints the stored rating, since createStars ends by calling changeStarColor.
		createStars();
		
		mealNameEdit = ((EditText) findViewById(R.id.mealNameEditTextAE));
		if (!SelectionUtil.isEmpty(eating.getName())) {
			mealNameEdit.setText(eating.getName());
		}
		
		addInfoEdit = (EditText) findViewById(R.id.addInfoEditTextAE);
		if (!SelectionUtil.isEmpty(eating.getAddInfo())) {
			addInfoEdit.setText(eating.getAddInfo());
		}
	}
	
	private void createStars() {
		star1 = (LinearLayout) findViewById(R.id.star1AE);
		star1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				countStars = 1;
				changeStarColor();
			}
		});
		
		star2 = (LinearLayout) findViewById(R.id.star2AE);
		star2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				countStars = 2;
				changeStarColor();
			}
		});
		
		star3 = (LinearLayout) findViewById(R.id.star3AE);
		star3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				countStars = 3;
				changeStarColor();
			}
		});
		
		star4 = (LinearLayout) findViewById(R.id.star4AE);
		star4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				countStars = 4;
				changeStarColor();
			}
		});
		
		star5 = (LinearLayout) findViewById(R.id.star5AE);
		star5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				countStars = 5;
				changeStarColor();
			}
		});
		
		changeStarColor();
	}
	
	/**
	 * Resets all five stars to plain, then colours by count: 1 or 2 stars turn green, 3 or 4 turn
	 * yellow with the earlier greens overwritten, 5 makes all red. For example, countStars 4 gives
	 * stars 1 to 4 yellow and star 5 plain; 0 leaves all plain.
	 */
	private void changeStarColor() {
		
		star1.setBackgroundResource(R.drawable.star);
		star2.setBackgroundResource(R.drawable.star);
		star3.setBackgroundResource(R.drawable.star);
		star4.setBackgroundResource(R.drawable.star);
		star5.setBackgroundResource(R.drawable.star);
		
		if (countStars > 0) {
			star1.setBackgroundResource(R.drawable.star_green);
		}
		if (countStars >= 2) {
			star2.setBackgroundResource(R.drawable.star_green);
		}
		if (countStars >= 3) {
			star1.setBackgroundResource(R.drawable.star_yellow);
			star2.setBackgroundResource(R.drawable.star_yellow);
			star3.setBackgroundResource(R.drawable.star_yellow);
		}
		if (countStars >= 4) {
			star4.setBackgroundResource(R.drawable.star_yellow);
		}
		if (countStars == 5) {
			star1.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star3.setBackgroundResource(R.drawable.star_red);
			star4.setBackgroundResource(R.drawable.star_red);
			star5.setBackgroundResource(R.drawable.star_red);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Handles only the first event of a back press and always consumes it; other keys go to
	    // the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	// A meal with neither name nor photo asks first: OK saves it anyway and closes, Cancel
	    	// closes without saving.
	    	if (SelectionUtil.isEmpty(mealNameEdit.getText().toString()) 
	    			&& SelectionUtil.isEmpty(eating.getPhotoId())) {
	    		AlertDialog.Builder builder = new AlertDialog.Builder(EditEatingActivity.this);
				builder.setMessage(R.string.save_meal_no_name)
				       .setCancelable(false)
				       .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   saveEating();
				        	   finish();
				           }
				       })
				       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				                EditEatingActivity.this.finish();
				           }
				       });
				builder.show();
	    	} else {
	    		// photoWasChange covers a new photo from the camera or the gallery, which isNeedToSave does not compare.
	    		if (photoWasChange || isNeedToSave()) {
	    			saveEating();
	    			Toast.makeText(this, R.string.save_meal, Toast.LENGTH_SHORT).show();
	    		}
	    		finish();	
	    	}
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	private void saveEating() {
		// Empty name or notes never overwrite stored values, so clearing a field in the view keeps
		// the old text.
		if (!SelectionUtil.isEmpty(mealNameEdit.getText().toString())) {
			eating.setName(mealNameEdit.getText().toString());
		}
		if (!SelectionUtil.isEmpty(addInfoEdit.getText().toString())) {
			eating.setAddInfo(addInfoEdit.getText().toString());
		}
		eating.setTimeState(TimeEnum.getByName(this, timeStateText.getText().toString()).getId());							
		eating.setCaloric(countStars);
		// The removal must use the old date, before setDate, and the add the new one; if parsing
		// fails the error is reported and the store is still written below.
		if (!eating.getDate().equals(dateText.getText().toString())) {
			try {
				XMLUtil.getDay(EditEatingActivity.this, Constants.FORMATTER.parse(eating.getDate())).getEatingList().remove(eating);
				eating.setDate(dateText.getText().toString());
				XMLUtil.getDay(EditEatingActivity.this, Constants.FORMATTER.parse(eating.getDate())).getEatingList().add(eating);
			} catch (ParseException e) {
				SelectionUtil.handleError(this, e);
			}					
		}
		XMLUtil.writeToXml(EditEatingActivity.this);
	}
	
	private boolean isNeedToSave() {
			// True when any view or countStars differs from eating. Notes are compared two ways: a
			// null stored value counts as changed only if the field is non-empty, while a stored
			// value must match exactly, so clearing stored notes counts as a change.
			return !mealNameEdit.getText().toString().equals(eating.getName()) 
					|| (eating.getAddInfo() == null && !SelectionUtil.isEmpty(addInfoEdit.getText().toString()))
					|| (eating.getAddInfo() != null && !eating.getAddInfo().equals(addInfoEdit.getText().toString())) 
					|| !eating.getTimeState().equals(TimeEnum.getByName(EditEatingActivity.this, timeStateText.getText().toString()).getId()) 
					|| eating.getCaloric() != countStars
					|| !dateText.getText().toString().equals(eating.getDate());
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
        	// Opens at the meal's stored date; Calendar.MONTH is zero-based, the form
        	// DatePickerDialog expects.
        	Calendar date = SelectionUtil.parseDate(eating.getDate());
            return new DatePickerDialog(this, mDateSetListener, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
        return null;
    }
	
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	// Only the shown text changes; the meal moves to the new date in saveEating.
        	// monthOfYear is zero-based, matching Calendar.set.
        	Calendar calendar = Calendar.getInstance();
        	calendar.set(year, monthOfYear, dayOfMonth);
            dateText.setText(Constants.FORMATTER.format(calendar.getTime()));
        }
    };
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 5656: picture chosen from the gallery
		if (requestCode == Constants.PICK_IMAGE_REQUEST_CODE && data != null && data.getData() != null) {
			Uri mImageUri = data.getData();
			if (mImageUri != null) {
				// The gallery returns a content URI; querying its DATA column gives a file path
				// that becomes the photo id. Any failure reading the cursor goes to handleError,
				// and the cursor is closed in finally.
				Cursor cursor = getContentResolver().query(mImageUri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
				try {					
					cursor.moveToFirst();
					String imageFilePath = cursor.getString(0);
					eating.setPhotoId(imageFilePath);
					photoWasChange = true;
					ImageHelper.displayImage(this, ImageHelper.getUriByFilename(eating.getPhotoId()), photoImage, R.drawable.image_meal);
				} catch (Exception e) {
					SelectionUtil.handleError(this, e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		
		// 5652: picture taken with the camera
		if (requestCode == Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			// On success the photo id already on eating is shown and passed to galleryAddPic, and
			// an empty id falls back to the placeholder; photoWasChange is set either way.
			// Cancelled and other results show the same toast.
			if (resultCode == RESULT_OK) {
				photoWasChange = true;
				if (SelectionUtil.notEmpty(eating.getPhotoId())) {
					ImageHelper.displayImage(this, ImageHelper.getUriByFilename(eating.getPhotoId()), photoImage, R.drawable.image_meal);
					CameraHelper.galleryAddPic(this, eating.getPhotoId());
				} else {
					photoImage.setImageResource(R.drawable.image_meal);
				}				
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void createDeleteDialog() {
		// Confirming removes the meal from the day parsed from its stored date, writes the store
		// and closes; a parse failure is reported and the screen still closes. Cancel only
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(EditEatingActivity.this);
		builder.setMessage(getString(R.string.delete_meal_quest))
		       .setCancelable(false)
		       .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   try {
		        		   List<Eating> eatingList = XMLUtil.getDay(EditEatingActivity.this, Constants.FORMATTER.parse(eating.getDate())).getEatingList();
		        		   eatingList.remove(eating);
		        		   Toast.makeText(EditEatingActivity.this, R.string.delete_meal, Toast.LENGTH_SHORT).show();
		        		   XMLUtil.writeToXml(EditEatingActivity.this);
		           		} catch (ParseException e) {
		           			SelectionUtil.handleError(EditEatingActivity.this, e);
		           		}
		        	   
		        	   	dialog.cancel();
	                	EditEatingActivity.this.finish();
		           }
		       })
		       .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		builder.show();
	}
}
