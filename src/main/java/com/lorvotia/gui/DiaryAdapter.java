/*
 * Feeds an ExpandableListView with a diary grouped by month: groups holds the Month entries and
 * children holds, at the same index, that month's Day entries. Each group row shows the month name
 * and year, an average weight from XMLUtil, good and bad day counts from
 * SelectionUtil.calculateMonthWork, and a photo whose frame opens a viewing dialog when tapped.
 * Each child row shows a date, that day's weight and good and bad work counts from
 * SelectionUtil.calculateDayWork. Both row kinds reuse a recycled view when one is passed in and
 * set the shared condensed typeface on every text field.
 */
package com.lorvotia.gui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.bean.DayWorkStatistic;
import com.lorvotia.bean.MonthWorkStatistic;
import com.lorvotia.util.CameraHelper;
import com.lorvotia.util.DateUtil;
import com.lorvotia.util.ImageHelper;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Month;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DiaryAdapter extends BaseExpandableListAdapter {
	
	private ArrayList<Month> groups;
	/**
	 * Parallel to groups: children.get(i) lists the days of groups.get(i), so both lists must keep
	 * the same size and order or getChildView pairs a day with another month's year.
	 */
	private ArrayList<ArrayList<Day>> children;
	/**
	 * Created once per adapter from the Roboto-Condensed.ttf asset and applied to every text view
	 * in both row layouts, so binding a row never reloads the font.
	 */
	private Typeface type;
	private DiaryActivity activity;
	private LayoutInflater mLayoutInflater;
	
	public DiaryAdapter(DiaryActivity activity,
			ArrayList<Month> groups, ArrayList<ArrayList<Day>> children) {
		this.activity = activity;
		this.groups = groups;
		this.children = children;
		type = Typeface.createFromAsset(activity.getAssets(), "Roboto-Condensed.ttf");
		mLayoutInflater = LayoutInflater.from(activity);
	}		
	
	@Override
	public Day getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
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
		
		// Recomputed on every bind and never cached, so each time a row scrolls back into view the
		// day's statistic is calculated again.
		DayWorkStatistic dayStatistic = SelectionUtil.calculateDayWork(children.get(groupPosition).get(childPosition));
		
		// A non-null convertView is a recycled row of this layout; every field below is
		// overwritten so nothing from the previously shown day stays in it.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.diary_child_item, null);
		}
		
		TextView dateText = (TextView) convertView.findViewById(R.id.dateTextViewDCI);
		dateText.setTypeface(type);
		// The label uses the month's year together with the day's own month and day numbers.
		dateText.setText(DateUtil.getDate(
				groups.get(groupPosition).getYearNumber(), 
				children.get(groupPosition).get(childPosition).getMonthNumber(), 
				children.get(groupPosition).get(childPosition).getDayNumber()));
		
		TextView weighText = (TextView) convertView.findViewById(R.id.weighTextViewDCI);
		BigDecimal weigth = children.get(groupPosition).get(childPosition).getWeigh();
		// A day with no recorded weight shows " = 0" instead of the " = null" that string
		// concatenation would give.
		if (weigth == null) {
			weighText.setText(" = 0");
		} else {
			weighText.setText(" = " + weigth);
		}
		weighText.setTypeface(type);
		
		TextView badWorkText = (TextView) convertView.findViewById(R.id.badWorkCountTextViewDCI);
		badWorkText.setText(dayStatistic.getBadWork());
		badWorkText.setTypeface(type);
		
		TextView goodWorkText = (TextView) convertView.findViewById(R.id.goodWorkCountTextViewDCI);
		goodWorkText.setText(dayStatistic.getGoodWork());
		goodWorkText.setTypeface(type);
		
		return convertView;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		MonthWorkStatistic monthStatistic = SelectionUtil.calculateMonthWork(groups.get(groupPosition));
		
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.diary_group_item, null);
		}
		
		TextView monthText = (TextView) convertView.findViewById(R.id.monthTextViewDGI);
		monthText.setText(DateUtil.getMonth(groups.get(groupPosition).getMonthNumber())
				+ ", " + groups.get(groupPosition).getYearNumber());
		monthText.setTypeface(type);
		
		TextView weighText = (TextView) convertView.findViewById(R.id.weighTextViewDGI);
		// Group rows show the month's average weight rather than any single day's value.
		weighText.setText(" = " + XMLUtil.getAverageWeight(groups.get(groupPosition)));
		weighText.setTypeface(type);
		
		TextView goodDayText = (TextView) convertView.findViewById(R.id.goodWorkCountTextViewDGI);
		goodDayText.setText(monthStatistic.getGoodDay());
		goodDayText.setTypeface(type);
		
		TextView badDayText = (TextView) convertView.findViewById(R.id.badWorkCountTextViewDGI);
		badDayText.setText(monthStatistic.getBadDay());
		badDayText.setTypeface(type);
		
		LinearLayout frame = (LinearLayout) convertView.findViewById(R.id.frameLinearLayoutDGI);
		// A listener is attached on every bind and replaces the old one, so a recycled row opens
		// the photo dialog of the month it now shows, captured through the final groupPosition.
		frame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CameraHelper.callViewPhotoDialog(activity, groups.get(groupPosition));
			}
		});
		
		ImageView photo = (ImageView) convertView.findViewById(R.id.photoMonthImageViewDGI);
		// The photo is loaded only when the month has a non-empty photo URI. R.drawable.contact is
		// the placeholder passed to the loader, and shown for a month without a photo.
		if (SelectionUtil.notEmpty(groups.get(groupPosition).getPhotoURI())) {
			// The stored photo URI is turned into a loadable Uri before being handed to the
			// loader.
			ImageHelper.displayImage(activity, ImageHelper.getUriByFilename(groups.get(groupPosition).getPhotoURI()), photo, R.drawable.contact);
		} else {
			photo.setImageResource(R.drawable.contact);
		}
		
		return convertView;
	}
}
