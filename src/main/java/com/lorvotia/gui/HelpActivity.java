/*
 * Help screen with four collapsible sections: idea, work, diary and menu. onCreate applies the
 * UIUtil typeface to the caption and to each section title, then hides every section body. Each
 * title row gets a click listener that flips its body between GONE and VISIBLE. The option menu
 * inflates the shared menu resource.
 */
package com.lorvotia.gui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.util.UIUtil;

/**
 * 
 * HelpActivity is Help information about application
 *
 */
public class HelpActivity extends CommonActivity {

	/**
	 * The section bodies are kept as fields because the anonymous click listeners toggle them
	 * after onCreate has returned.
	 */
	private LinearLayout workLayout;
	private LinearLayout ideaLayout;
	private LinearLayout diaryLayout;
	private LinearLayout menuLayout;
	/**
	 * Loaded once in onCreate and reused for the caption and all four section titles.
	 */
	private Typeface type;

	/**
	 * Called when the activity is created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		type = UIUtil.getTypeface(this);
		TextView captionTextView = (TextView) findViewById(R.id.captionTextViewH);
		captionTextView.setTypeface(type);
		captionTextView.setText(R.string.help_caption);

		TextView ideaWorkTextView = (TextView) findViewById(R.id.ideaWorkTextViewH);
		ideaWorkTextView.setTypeface(type);
		ideaLayout = (LinearLayout) findViewById(R.id.ideaWorkLinearLayoutH);
		// Every section starts collapsed whatever the layout file sets, so the screen opens
		// showing only the titles.
		ideaLayout.setVisibility(View.GONE);
		LinearLayout ideaWorkTitleLayout = (LinearLayout) findViewById(R.id.ideaWorkLinearLayoutTitleH);
		ideaWorkTitleLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// GONE is the collapsed state; any other visibility, including INVISIBLE, counts
				// as open, and a tap hides the body. The work, diary and menu sections below
				// follow the same pattern.
				if (ideaLayout.getVisibility() == View.GONE) {
					ideaLayout.setVisibility(View.VISIBLE);
				} else {
					ideaLayout.setVisibility(View.GONE);
				}
			}
		});

		TextView workTextView = (TextView) findViewById(R.id.workTextViewH);
		workTextView.setTypeface(type);
		workLayout = (LinearLayout) findViewById(R.id.workLinearLayoutH);
		workLayout.setVisibility(View.GONE);
		LinearLayout workTitleLayout = (LinearLayout) findViewById(R.id.workLinearLayoutTitleH);
		workTitleLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (workLayout.getVisibility() == View.GONE) {
					workLayout.setVisibility(View.VISIBLE);
				} else {
					workLayout.setVisibility(View.GONE);
				}
			}
		});

		TextView diaryViewTextView = (TextView) findViewById(R.id.diaryViewTextViewH);
		diaryViewTextView.setTypeface(type);
		diaryLayout = (LinearLayout) findViewById(R.id.diaryViewLinearLayoutH);
		diaryLayout.setVisibility(View.GONE);
		LinearLayout diaryTitleYearLayout = (LinearLayout) findViewById(R.id.diaryLinearLayoutTitleH);
		diaryTitleYearLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (diaryLayout.getVisibility() == View.GONE) {
					diaryLayout.setVisibility(View.VISIBLE);
				} else {
					diaryLayout.setVisibility(View.GONE);
				}
			}
		});

		TextView menuTextView = (TextView) findViewById(R.id.menuTextViewH);
		menuTextView.setTypeface(type);
		menuLayout = (LinearLayout) findViewById(R.id.menuLinearLayoutH);
		menuLayout.setVisibility(View.GONE);
		LinearLayout menuTitleLayout = (LinearLayout) findViewById(R.id.menuLinearLayoutTitleH);
		menuTitleLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (menuLayout.getVisibility() == View.GONE) {
					menuLayout.setVisibility(View.VISIBLE);
				} else {
					menuLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Create separate Option Menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
