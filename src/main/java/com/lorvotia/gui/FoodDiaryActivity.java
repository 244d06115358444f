/*
 * Lists past days grouped by month in an expandable list. initCollections walks every Year and
 * Month held by ItemSinglton, keeps only the days that have at least one eating, and drops months
 * left with none. groupData and childData are parallel lists: index i of childData holds the days
 * of month i in groupData, and FoodDiaryAdapter receives both. The collections and the adapter are
 * rebuilt in onCreate, onRestart and onResume, and the header links open the day view, home and
 * add screens.
 */
package com.lorvotia.gui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.util.ItemSinglton;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Month;
import com.lorvotia.xmlBean.Year;

import java.util.ArrayList;

public class FoodDiaryActivity extends CommonActivity {

	private FoodDiaryAdapter adapter;
	private ExpandableListView dayList;
	
	ArrayList<Month> groupData;
	ArrayList<ArrayList<Day>> childData;
	ArrayList<Day> childDataItem;
	
	/**
	 * Collect months that have days with eatings, and those days per month
	 */
	private void initCollections() {
		// Both lists are replaced rather than cleared, so an adapter built earlier keeps its old
		// lists until setAdapter swaps in a new adapter.
		groupData = new ArrayList<Month>();
		childData = new ArrayList<ArrayList<Day>>();
		
		for (Year y : ItemSinglton.getInstance().getAllYear().getAllYear()) {
			for (Month m : y.getYear()) {
				// A fresh child list for each month; the childDataItem field only serves as
				// scratch space during this loop.
				childDataItem = new ArrayList<Day>();
				for (Day d : m.getMonth()) {
					if(d.getEatingList().size() > 0) {
						childDataItem.add(d);
					}
				}
				
				// Adding the month and its days together keeps both lists the same length. For
				// example, a year whose only eating days fall in May yields one group, May,
				// holding just those days.
				if(childDataItem.size() > 0) {
					groupData.add(m);
					childData.add(childDataItem);
				}
			}
		}
	}
	
	static final int DATE_DIALOG_ID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.food_diary);

		initCollections();
		
		adapter = new FoodDiaryAdapter(FoodDiaryActivity.this, groupData, childData);
		
		dayList = (ExpandableListView) findViewById(R.id.eatingListViewDi);
		dayList.setAdapter(adapter);
		dayList.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Returning false reports the child click as not handled.
				return false;
			}
		});
		
		TextView todayTextView = (TextView) findViewById(R.id.todayTextViewFDi);
		todayTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				callNewActivityAndFinishCurrent(FoodDayActivity.class);
			}

		});
		
		LinearLayout homeLL = (LinearLayout) findViewById(R.id.homeLinearLayoutDi);
		homeLL.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				callNewActivityAndFinishCurrent(MainActivity.class);
			}

		});
		LinearLayout addEatingLL = (LinearLayout) findViewById(R.id.addEatingLinearLayouDi);
		addEatingLL.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				callNewActivity(AddEatingActivity.class);
			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		// On a return from another screen, onRestart and then onResume both rebuild; a first
		// launch runs onCreate and then onResume.
		initCollections();		
		adapter = new FoodDiaryAdapter(FoodDiaryActivity.this, groupData, childData);		
		dayList.setAdapter(adapter);	
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initCollections();
		adapter = new FoodDiaryAdapter(FoodDiaryActivity.this, groupData, childData);
		dayList.setAdapter(adapter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

}
