/*
 * Binds a list of Eating entries to gallery item views, each showing the meal photo or a default
 * meal image, the meal's time-of-day name from TimeEnum, and a five-star caloric rating drawn by
 * UIUtil.changeStarColorSmall. The adapter keeps the same list reference it passes to the
 * superclass and answers count and item lookups from it, so changes made to that list show on the
 * next bind.
 */
package com.lorvotia.gui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.bean.TimeEnum;
import com.lorvotia.util.ImageHelper;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.UIUtil;
import com.lorvotia.xmlBean.Eating;

import java.util.List;

public class EatingImageAdapter extends ArrayAdapter<Eating> {
	private Activity activity;
    int mGalleryItemBackground;
	private LayoutInflater mLayoutInflater;
	private List<Eating> eatingList;
    
    public EatingImageAdapter(Activity activity, int textViewResourceId, List<Eating> objects) {
    	super(activity, textViewResourceId, objects);
    	
    	this.activity = activity;
    	mLayoutInflater = LayoutInflater.from(activity);
    	eatingList = objects;
    }

    public int getCount() {
        return eatingList.size();
    }

    public Eating getItem(int position) {
        return eatingList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Every field of a recycled view is rebound, including resetting the image to the placeholder
     * when the meal has no photo, so a reused cell never keeps the previous meal's picture.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.eating_gallery_item, null);
		}
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.photoLinearLayoutMGI);
		
		if (SelectionUtil.notEmpty(eatingList.get(position).getPhotoId())) {
			ImageHelper.displayImage(activity, ImageHelper.getUriByFilename( eatingList.get(position).getPhotoId()), imageView, R.drawable.image_meal);
		} else {
			imageView.setImageResource(R.drawable.image_meal);
		}	
		
		TextView timeText = (TextView) convertView.findViewById(R.id.timeTextViewEGI);
		timeText.setText(TimeEnum.getById(eatingList.get(position).getTimeState()).getName(activity));
		
		LinearLayout star1 = (LinearLayout) convertView.findViewById(R.id.star1DCI);
		LinearLayout star2 = (LinearLayout) convertView.findViewById(R.id.star2DCI);
		LinearLayout star3 = (LinearLayout) convertView.findViewById(R.id.star3DCI);
		LinearLayout star4 = (LinearLayout) convertView.findViewById(R.id.star4DCI);
		LinearLayout star5 = (LinearLayout) convertView.findViewById(R.id.star5DCI);
		// The star count comes straight from getCaloric; how the five star layouts are coloured is
		// left to UIUtil.
		UIUtil.changeStarColorSmall(star1, star2, star3, star4, star5, eatingList.get(position).getCaloric());
    
        return convertView;
    }
}
