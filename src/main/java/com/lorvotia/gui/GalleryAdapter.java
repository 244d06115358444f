/*
 * Builds each photo gallery page for a Month: the month name and year, the good and bad day counts
 * from SelectionUtil.calculateMonthWork, the average weight from XMLUtil, and the month's photo
 * loaded through ImageHelper. Views are recycled through a ViewHolder stored as the view's tag, so
 * inflation and findViewById run only when a new view is created.
 */
package com.lorvotia.gui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotia.bean.MonthWorkStatistic;
import com.lorvotia.util.DateUtil;
import com.lorvotia.util.ImageHelper;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.UIUtil;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.Month;

import java.util.List;

/**
 * 
 * GalleryAdapter gives list of photo
 *
 */
public class GalleryAdapter extends ArrayAdapter<Month> {

	/**
	 * The same list is passed to the superclass; getView and getItem index it directly by
	 * position.
	 */
	private List<Month> monthList;
	private GalleryActivity activity;

	public GalleryAdapter(GalleryActivity context, int textViewResourceId, List<Month> monthList) {
		super(context, textViewResourceId, monthList);
		this.activity = context;
		this.monthList = monthList;
	}

	/* view holder class */
	static class ViewHolder {
		public Month month;
		public TextView monthNameText;
		public ImageView photo;
		public TextView goodDayText;
		public TextView badDayText;
		public TextView weighText;
	}

	/**
	 * Return view for every Month photo
	 */
	public View getView(int currentPosition, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		// Fetched on every getView call, and applied only to the month name text.
		Typeface type = UIUtil.getTypeface(activity);
		
		if (convertView == null) {
			LayoutInflater vi = activity.getLayoutInflater();
			convertView = vi.inflate(R.layout.photo_gallery_item, null);
			
			holder = new ViewHolder();	
			holder.monthNameText = (TextView) convertView.findViewById(R.id.monthTextViewPGI);
			holder.photo = (ImageView) convertView.findViewById(R.id.photoImageViewPGI);
			holder.goodDayText = (TextView) convertView.findViewById(R.id.goodTextViewPGI);
			holder.badDayText = (TextView) convertView.findViewById(R.id.badTextViewPGI);
			holder.weighText = (TextView) convertView.findViewById(R.id.weighTextViewPGI);
			
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so only the data below needs to be bound
			// again.
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.month = monthList.get(currentPosition);
		
		// The good and bad day statistics are computed fresh for the month on every bind, with
		// nothing cached between calls.
		MonthWorkStatistic monthStatistic = SelectionUtil.calculateMonthWork(holder.month);
		
		holder.monthNameText.setTypeface(type);
		holder.monthNameText.setText(DateUtil.getMonth(holder.month.getMonthNumber()) + ", " + holder.month.getYearNumber());
		holder.goodDayText.setText(monthStatistic.getGoodDay());
		holder.badDayText.setText(monthStatistic.getBadDay());
		holder.weighText.setText(" = " + XMLUtil.getAverageWeight(holder.month).toString());
		// The stored photo value is a filename, which ImageHelper turns into a Uri before loading
		// it into the holder's image view.
		String photoUrl = holder.month.getPhotoURI();
        if (SelectionUtil.notEmpty(photoUrl)) {
            ImageHelper.displayImage(activity, ImageHelper.getUriByFilename(photoUrl), holder.photo, R.drawable.image_meal);
        }

		return convertView;
	}
	
	/**
	 * Get Month to object by adapterPosition
	 */
	public Month getItem(int adapterPosition) {
		// Reads the field list directly, by the same index that getView uses.
		return monthList.get(adapterPosition);
	}

	
}
