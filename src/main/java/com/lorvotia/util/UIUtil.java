/*
 * Activity-bound UI helpers: alert and upgrade dialogs, a weight entry dialog, star rating
 * backgrounds, ListView sizing, and backup/restore of the app data as XML. The weight dialog
 * writes the parsed value onto the given Day, updates a label, and starts XMLUtil's SaveTask to
 * persist it. Backup writes a timestamped XML file to external storage and offers it through a
 * share chooser. Restore starts in two steps: restoreInit opens FileDialog under REQUEST_SAVE, and
 * RestoreTask then reads a chosen file in the background and rewrites the app's XML before showing
 * the result.
 */
package com.lorvotia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.lorvotia.gui.R;
import com.lorvotia.ui.filechoser.FileDialog;
import com.lorvotia.ui.filechoser.SelectionMode;
import com.lorvotia.xmlBean.Day;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UIUtil {
	
	/**
	 * Request code passed to startActivityForResult by restoreInit; whatever handles the picker's
	 * result must compare against this same value.
	 */
	public static final int REQUEST_SAVE = 2525;
	
	/**
	 * Not cancelable, so back or outside taps do not close it; only the OK button does.
	 */
	public static void showAllertDialog(final Activity activity, String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(string).setCancelable(false)
				.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}
	
	/**
	 * Loads the font from the app's assets on every call; nothing is cached here.
	 */
	public static Typeface getTypeface(Activity activity) {
		Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "Roboto-Condensed.ttf");
		return typeface;
	}
	
	/**
	 * Sets the list's height to the sum of all its rows so the whole list shows, for example
	 * inside a scrolling parent; with no adapter the height is left unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
	    Adapter listAdapter = listView.getAdapter(); 
	    if (listAdapter == null) {
	        return;
	    }

	    int totalHeight = 0;

	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        View listItem = listAdapter.getView(i, null, listView);
	        // Measuring with 0, 0 means unspecified width and height, so each row reports its
	        // natural size; a fresh row view is created for every item on each call.
	        listItem.measure(0, 0);
	        totalHeight += listItem.getMeasuredHeight();
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // Dividers sit only between rows: 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 =
	    // 124 px, and an empty adapter gives 0.
	    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	}
	
	/**
	 * Shows a dialog to enter the day's weight; OK updates the Day, the weighText label and the
	 * saved XML, while Cancel changes nothing.
	 */
	public static void createWeighDialog(final Activity activity, final TextView weighText, final Day day) {
		//creating dialog
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.add_weigh);
		dialog.setTitle(activity.getString(R.string.add_weight) + "                                   ");
		// set edittext value
		final EditText weighEditText = (EditText) dialog.findViewById(R.id.weighEditTextAW);
		// A null or zero weight shows an empty field rather than "0".
		if(day.getWeigh() != null && !(BigDecimal.ZERO.equals(day.getWeigh()))) {
			weighEditText.setText(day.getWeigh().toString());
		} else {
			weighEditText.setText("");
		}
		// Once the field gains focus, the soft keyboard is forced visible; requestFocus below
		// triggers this when the dialog opens.
		weighEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			            @Override
			            public void onFocusChange(View v, boolean hasFocus) {
			                if (hasFocus) {
			                	dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			                }
			            }
			        });
		weighEditText.requestFocus();
		// set cancel action
		Button cancel = (Button) dialog.findViewById(R.id.canselButtonAW);
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				dialog.cancel();
			}

		});
		//set ok action
		final Button add = (Button) dialog.findViewById(R.id.okButtonAW);
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Disabled while handling the click so a second tap cannot start another save.
				add.setEnabled(false);
				String value = weighEditText.getText().toString().trim();
				BigDecimal weigh = null;
				try {
					// The trimmed text must be a plain decimal: "72.5" shows the label " = 72.5",
					// while "" or "abc" throws and leaves weigh null.
					weigh = new BigDecimal(value);
					weighText.setVisibility(View.VISIBLE);
					weighText.setText(" = " + weigh.toString());
					weighText.invalidate();
				} catch (NumberFormatException e) {
					// an unparsable value clears the weight, so its label is hidden
					weighText.setVisibility(View.INVISIBLE);
				}
				// Runs for both outcomes, so an invalid entry clears the day's stored weight.
				day.setWeigh(weigh);
				XMLUtil xmlUtil = new XMLUtil();
				// Saving runs as an AsyncTask, so the dialog closes without waiting for the write
				// to finish.
				xmlUtil.new SaveTask().execute(activity);
				add.setEnabled(true);
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	/**
	 * Offers the Pro version; OK opens the store page built from Constants.MARKET_URL plus
	 * Constants.PRO_PACKAGE through ACTION_VIEW.
	 */
	public static void showGotoProDialog(final Activity activity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getText(R.string.limited_version))
			.setCancelable(true)
			.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					String marketUri = Constants.MARKET_URL + Constants.PRO_PACKAGE;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
					activity.startActivity(intent);
					dialog.cancel();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		builder.show();
	}
	
	/**
	 * Resets all five stars to plain, then applies colours in layers so later thresholds overwrite
	 * earlier ones: 1 star is green, 2 are green, 3 or 4 are yellow, and exactly 5 makes every
	 * star red.
	 */
	public static void changeStarColor(final LinearLayout star1, final LinearLayout star2, final LinearLayout star3, final LinearLayout star4, final LinearLayout star5, int countStars) {
		star1.setBackgroundResource(R.drawable.star);
		star2.setBackgroundResource(R.drawable.star);
		star3.setBackgroundResource(R.drawable.star);
		star4.setBackgroundResource(R.drawable.star);
		star5.setBackgroundResource(R.drawable.star);
		// Zero or negative counts leave all five stars plain.
		if(countStars>0) {
			star1.setBackgroundResource(R.drawable.star_green);
		}
		if(countStars>=2) {
			star2.setBackgroundResource(R.drawable.star_green);
		}
		if(countStars>=3) {
			star1.setBackgroundResource(R.drawable.star_yellow);
			star2.setBackgroundResource(R.drawable.star_yellow);
			star3.setBackgroundResource(R.drawable.star_yellow);
		}
		if(countStars>=4) {
			star4.setBackgroundResource(R.drawable.star_yellow);
		}
		// Only exactly 5 turns all stars red; a count above 5 keeps the four-yellow result with
		// the fifth star plain.
		if(countStars==5) {
			star1.setBackgroundResource(R.drawable.star_red);
			star2.setBackgroundResource(R.drawable.star_red);
			star3.setBackgroundResource(R.drawable.star_red);
			star4.setBackgroundResource(R.drawable.star_red);
			star5.setBackgroundResource(R.drawable.star_red);
		}

	}
	
/**
 * Same thresholds and layering as changeStarColor, using the small drawables.
 */
public static void changeStarColorSmall(final LinearLayout star1, final LinearLayout star2, final LinearLayout star3, final LinearLayout star4, final LinearLayout star5, int countStars) {
	star1.setBackgroundResource(R.drawable.star_s);
	star2.setBackgroundResource(R.drawable.star_s);
	star3.setBackgroundResource(R.drawable.star_s);
	star4.setBackgroundResource(R.drawable.star_s);
	star5.setBackgroundResource(R.drawable.star_s);
	if(countStars>0) {
		star1.setBackgroundResource(R.drawable.star_green_s);
	}
	if(countStars>=2) {
		star2.setBackgroundResource(R.drawable.star_green_s);
	}
	if(countStars>=3) {
		star1.setBackgroundResource(R.drawable.star_yellow_s);
		star2.setBackgroundResource(R.drawable.star_yellow_s);
		star3.setBackgroundResource(R.drawable.star_yellow_s);
	}
	if(countStars>=4) {
		star4.setBackgroundResource(R.drawable.star_yellow_s);
	}
	if(countStars==5) {
		star1.setBackgroundResource(R.drawable.star_red_s);
		star2.setBackgroundResource(R.drawable.star_red_s);
		star3.setBackgroundResource(R.drawable.star_red_s);
		star4.setBackgroundResource(R.drawable.star_red_s);
		star5.setBackgroundResource(R.drawable.star_red_s);
	}

}

	/**
	 * Writes the data to a new XML file in the external storage root, then shares it through a
	 * chooser; any failure is reported through handleError and shown in an alert with the
	 * exception's message.
	 */
	public static void backup(Activity activity) {
		try {
			File root = Environment.getExternalStorageDirectory();
			// Names the file from the current time in yyyyMMdd_HHmmss form, so each backup gets
			// its own file unless two run within the same second.
			String fileName = "lorvotia_backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".xml";
			File backUpFile = new File(root, fileName);
			
			XMLUtil.backupInXml(activity, backUpFile);
			Uri uri = Uri.fromFile(backUpFile);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/xml");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Backup");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			Intent intentChooser = Intent.createChooser(intent, activity.getText(R.string.share));
			activity.startActivity(intentChooser);
		} catch (Exception e) {
			SelectionUtil.handleError(activity, e);
			showAllertDialog(activity, activity.getText(R.string.cant_create_backup) + "\n" + e.getLocalizedMessage());
		}
	}

	/**
	 * Opens the file picker in open mode at the external storage root, showing only files with the
	 * xml extension and not allowing directories to be selected.
	 */
	public static void restoreInit(final Activity activity) {
		Intent intent = new Intent(activity, FileDialog.class);
		intent.putExtra("START_PATH", Environment.getExternalStorageDirectory().getPath());
		//can user select directories or not
		intent.putExtra("CAN_SELECT_DIR", false);
		intent.putExtra("FORMAT_FILTER", new String[] { "xml" });
		intent.putExtra("SELECTION_MODE", SelectionMode.MODE_OPEN);
		activity.startActivityForResult(intent, REQUEST_SAVE);
	}
	
	/**
	 * Restores data from a backup file off the UI thread: a progress dialog covers the work, and
	 * an alert reports the result.
	 */
	public static class RestoreTask extends AsyncTask<Activity, Void, Exception> {
		private Activity parent;
		private ProgressDialog dialog;
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the value set on
		 * the worker thread visible on the UI thread.
		 */
		private int count;
		private String fileName;
		
		public RestoreTask(Activity context, String file) {
			this.parent = context;
			this.fileName = file;
		}
		
		protected void onPreExecute() {
			dialog = ProgressDialog.show(parent, "", parent.getText(R.string.restoring), true);
		}
		/**
		 * Ignores its parameter and uses the activity passed to the constructor. Errors are
		 * returned instead of thrown so onPostExecute, on the UI thread, can choose the alert.
		 */
		protected Exception doInBackground(Activity... param) {
			Exception res = null;
			try {
				// Reading must succeed before writing: if readFromBackup throws, writeToXml is
				// skipped and the exception becomes the result.
				count = XMLUtil.readFromBackup(parent, fileName);
				XMLUtil.writeToXml(parent);
			} catch (Exception e) {
				e.printStackTrace();
				res = e;
				try {
					BugSenseHandler.sendExceptionMessage("backup file name:" +  fileName, getClass().getCanonicalName(), e);
				} catch (Exception ee) {
					e.printStackTrace();
				}
			}
			return res;
		}
		
		/**
		 * Closes the progress dialog, then shows the restored count and file name on success, or
		 * reports the error and shows a failure alert.
		 */
		protected void onPostExecute(Exception ex) {
			// Guarded so that a failure closing the dialog is passed to handleError and the result
			// alert is still shown.
			try {
				dialog.cancel();
			} catch (Exception e) {
				SelectionUtil.handleError(this, e);
			}
			if (ex == null) {
				showAllertDialog(parent, parent.getText(R.string.restored) + " (" + count + ") " + fileName);
			} else {
				BugSenseHandler.sendExceptionMessage("backup file name:" +  fileName, getClass().getCanonicalName(), ex);
				showAllertDialog(parent, parent.getText(R.string.not_restored) + " " + fileName);
			}
			
		}
	}
}
