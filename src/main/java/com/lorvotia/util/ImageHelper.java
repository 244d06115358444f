/*
 * Shows an image URI in an ImageView through Universal Image Loader, with one fallback drawable
 * for the loading, empty and failed states. Both display methods cache in memory and on disc and
 * respect EXIF orientation, and each first initialises the shared loader with the default
 * configuration. One overload also sets a BitmapFactory sample size to decode at reduced
 * resolution. getUriByFilename turns a file path into a URI string the loader accepts.
 */
package com.lorvotia.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class ImageHelper {

	/**
	 * dimension is the decode sample size: with 8, a 4000x3000 photo is decoded at about 500x375.
	 */
	public static void displayImage(Context context, String photoUri, ImageView iImageView, int resource, int dimension) {
		initImageDownloader(context);

		// When SelectionUtil.notEmpty rejects the URI the loader is skipped and the fallback
		// drawable is shown directly.
		if (SelectionUtil.notEmpty(photoUri)) {
			try {
				Log.d(Constants.APP_TAG, "photoURI: " + photoUri);
				ImageLoader imageLoader = ImageLoader.getInstance();

				BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
				decodingOptions.inSampleSize = dimension;

				DisplayImageOptions options = new DisplayImageOptions.Builder()
				        .showImageOnLoading(resource)
				        .showImageForEmptyUri(resource)
				        .showImageOnFail(resource)
				        .resetViewBeforeLoading(true)
				        .cacheInMemory(true)
						.cacheOnDisc(true)
						.decodingOptions(decodingOptions)
						.considerExifParams(true).build();

				imageLoader.displayImage(photoUri, iImageView, options);
			} catch (Exception e) {
				SelectionUtil.handleError(context, e);
				iImageView.setImageResource(resource);
			}
		} else {
			iImageView.setImageResource(resource);
		}
	}

	public static void displayImage(Context context, String photoUri, ImageView iImageView, int resource) {
		initImageDownloader(context);

		if (SelectionUtil.notEmpty(photoUri)) {
			try {
				Log.d(Constants.APP_TAG, "photoURI: " + photoUri);
				ImageLoader imageLoader = ImageLoader.getInstance();

				DisplayImageOptions options = new DisplayImageOptions.Builder()
				        .showImageOnLoading(resource)
				        .showImageForEmptyUri(resource)
				        .showImageOnFail(resource)
				        .resetViewBeforeLoading(true)
				        .cacheInMemory(true)
						.cacheOnDisc(true)
						.considerExifParams(true).build();

				imageLoader.displayImage(photoUri, iImageView, options);
			} catch (Exception e) {
				SelectionUtil.handleError(context, e);
				iImageView.setImageResource(resource);
			}
		} else {
			iImageView.setImageResource(resource);
		}
	}

	/**
	 * Runs at the start of both display methods so the loader is configured before getInstance is
	 * used to display.
	 */
	public static void initImageDownloader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
		imageLoader.init(config);
	}

	public static String getUriByFilename(String toAppend) {
		return Uri.fromFile(new File(toAppend)).toString();
	}

}
