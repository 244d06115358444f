/*
 * Starts a photo capture or gallery pick for a meal or a month, and asks the media scanner to
 * index a saved file. Both callCamera methods build a timestamped jpg path in an album folder
 * under the public Pictures directory, or reuse the path already stored on the object. They write
 * that path back onto the object before opening the camera with the file as output, and show an
 * alert when external storage is not mounted. callViewPhotoDialog records the month on the
 * application object, then offers camera or gallery. Results return to the activity under the
 * request codes from Constants.
 */
package com.lorvotia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.lorvotia.gui.R;
import com.lorvotia.xmlBean.Eating;
import com.lorvotia.xmlBean.Month;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraHelper {

	private static final String ALBUM_NAME_DAIRY = "dairy_lorvotia";
	private static final String ALBUM_NAME_EATING = "food_lorvotia";
	private static final String IMAGE_PREFIX = "lorvotia_";
	private static final String TIMESTEMP = "yyyyMMdd_HHmmss";

	/**
	 * Only builds the File; the folder is created later in callCamera, just before the camera is
	 * opened.
	 */
	private static File getStorageDir(String albumName) {
		File storageDir;
		try {
			storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
		} catch (Throwable e) {
			// falls back to the current directory if the public pictures directory is unavailable
			storageDir = new File(".");
		}
		return storageDir;
	}

	public static void galleryAddPic(Activity ownerActivity, String photoPath) {
		Log.v(Constants.APP_TAG, "add to gallery: " + photoPath);
		try {
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// The path is parsed as given, so it should already be a URI string for the scanner to
			// find the file.
			Uri contentUri = Uri.parse(photoPath);
			mediaScanIntent.setData(contentUri);
			ownerActivity.sendBroadcast(mediaScanIntent);
		} catch (Exception e) {
			SelectionUtil.handleError(ownerActivity, e);
		}
	}

	public static void selectFromGallery(Activity ownerActivity) {
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// The picked image comes back to the activity's onActivityResult under
		// PICK_IMAGE_REQUEST_CODE.
		ownerActivity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), Constants.PICK_IMAGE_REQUEST_CODE);
	}

	public static void callCamera(Activity activity, Eating eating) {
		File storageDir = CameraHelper.getStorageDir(ALBUM_NAME_EATING);
		// The name resolves to the second, so two new captures in the same second would get the
		// same file name.
		String timeStamp = new SimpleDateFormat(TIMESTEMP).format(new Date());
		String imageFileName = IMAGE_PREFIX + timeStamp + ".jpg";
		File image = new File(storageDir.getAbsolutePath() + File.separatorChar + imageFileName);

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			String photoURIS = null;

			// A meal that already has a photo path keeps it, so taking a new picture overwrites
			// the same file.
			if (SelectionUtil.isEmpty(eating.getPhotoId())) {
				photoURIS = image.getAbsolutePath();

			} else {
				photoURIS = eating.getPhotoId();
				image = new File(photoURIS);
			}

			// The path is stored before the camera starts, so the meal refers to it even if the
			// user cancels the capture.
			eating.setPhotoId(photoURIS);

			if (!image.exists()) {
				// The camera app writes to this path and needs its parent folder to exist.
				image.getParentFile().mkdirs();
			}
			Log.v(Constants.APP_TAG, "image path: " + photoURIS);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera writes the full-size picture to this file rather
			// than relying on the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));

			activity.startActivityForResult(intent, Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			// The raw storage state string is appended so the user sees why storage is
			// unavailable.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity).setMessage(activity.getText(R.string.sdcard_required) + " " + state)
					.setCancelable(true);
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		}
	}

	public static void callViewPhotoDialog(final Activity activity, final Month month) {
		// Stored so the code handling the activity result can find the month the photo belongs to.
		LorvoTiaApplication.getInstance().setSelectMonth(month);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.select_photo_dialog);

		LinearLayout cameraLayout = (LinearLayout) dialog.findViewById(R.id.callCameraLinearLayoutSPD);
		LinearLayout galleryLayout = (LinearLayout) dialog.findViewById(R.id.callLibraryLinearLayoutSPD);

		cameraLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Resolves to the private Month overload below, not the public Eating one.
				callCamera(activity, month);
				dialog.dismiss();
			}
		});

		galleryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				selectFromGallery(activity);
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * Same steps as the Eating version, but uses the diary album and the month's photo URI.
	 */
	private static void callCamera(Activity activity, Month month) {
		File storageDir = CameraHelper.getStorageDir(ALBUM_NAME_DAIRY);
		String timeStamp = new SimpleDateFormat(TIMESTEMP).format(new Date());
		String imageFileName = IMAGE_PREFIX + timeStamp + ".jpg";
		File image = new File(storageDir.getAbsolutePath() + File.separatorChar + imageFileName);

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			String photoURIS = null;

			if (SelectionUtil.isEmpty(month.getPhotoURI())) {
				photoURIS = image.getAbsolutePath();

			} else {
				photoURIS = month.getPhotoURI();
				image = new File(photoURIS);
			}

			month.setPhotoURI(photoURIS);

			if (!image.exists()) {
				image.getParentFile().mkdirs();
			}
			Log.v(Constants.APP_TAG, "image path: " + photoURIS);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));

			activity.startActivityForResult(intent, Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity).setMessage(activity.getText(R.string.sdcard_required) + " " + state)
					.setCancelable(true);
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();

		}
	}
}
