/*
 * Supplies an expandable list with one caption row per month and one row per recorded day under
 * it. Group rows print the month's name in the default locale with its year. Child rows print the
 * day's full date and fill a Gallery with that day's eating entries through a new
 * EatingImageAdapter. Both row kinds reuse an offered view when there is one. Every bind sets the
 * typeface that the constructor loads once.
 */
package com.lorvotia.gui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.lorvotia.util.DateUtil;
import com.lorvotia.util.UIUtil;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Month;

import java.util.ArrayList;

/**
 * Each group is a Month, and its child rows are the Day list at the same index in children, so
 * both lists must stay the same length and in the same order.
 */
public class FoodDiaryAdapter extends BaseExpandableListAdapter {

	/**
	 * Read by index on every call and held by reference, so changes the caller makes to these
	 * lists show on the next getter call; a position out of range throws from ArrayList.get.
	 */
	private ArrayList<Month> groups;
	private ArrayList<ArrayList<Day>> children;
	/**
	 * Loaded once from UIUtil and set on each caption and date text, reused views included.
	 */
	private Typeface type;
	/**
	 * Passed as the context of each EatingImageAdapter made in getChildView.
	 */
	private FoodDiaryActivity activity;
	private LayoutInflater mLayoutInflater;

	public FoodDiaryAdapter(FoodDiaryActivity activity,
			ArrayList<Month> groups, ArrayList<ArrayList<Day>> children) {
		this.activity = activity;
		this.groups = groups;
		this.children = children;
		type = UIUtil.getTypeface(activity);
		mLayoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public Day getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so a child id is unique only inside its own group.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Month getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Day day = children.get(groupPosition).get(childPosition);

		if (convertView == null) {
			// Inflated only when no view is offered for reuse; a reused view keeps its old text
			// and gallery adapter until the lines below overwrite them, so every field must be set
			// on each call.
			convertView = mLayoutInflater.inflate(R.layout.food_diary_child_item, null);
		}

		TextView dateText = (TextView) convertView.findViewById(R.id.dateTextViewDCI);
		dateText.setTypeface(type);
		// The year comes from the group Month, the month and day from the Day; with 0-based
		// months, year 2013, month 11 and day 5 give "05.12.2013".
		dateText.setText(DateUtil.getDate(
				groups.get(groupPosition).getYearNumber(),
				day.getMonthNumber(),
				day.getDayNumber()));

		Gallery eatingGallery = (Gallery) convertView.findViewById(R.id.eatingGalleryDCI);
		// A new adapter is made on every bind, reused rows included, so the gallery shows the
		// eating list of the day now bound.
		eatingGallery.setAdapter(new EatingImageAdapter(activity, R.layout.eating_gallery_item, day.getEatingList()));

		return convertView;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.food_diary_group_item, null);
		}

		TextView captionText = (TextView) convertView.findViewById(R.id.captionTextViewDGI);
		// Month 11 of 2013 shows as "December, 2013" in an English default locale.
		captionText.setText(DateUtil.getMonth(groups.get(groupPosition).getMonthNumber())
				+ ", " + groups.get(groupPosition).getYearNumber());
		captionText.setTypeface(type);

		return convertView;
	}
}
