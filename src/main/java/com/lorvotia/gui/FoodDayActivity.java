/*
 * Shows the day's eatings in four time slots (morning, day, evening, night), each as a header row
 * over a collapsible horizontal gallery. onCreate wires the add, home and diary links and caches
 * each slot's header, list container, toggle icon and gallery. It then builds every gallery from
 * XMLUtil.getTimeList, keyed by the slot's TimeEnum id. Tapping a gallery item stores that Eating
 * on the LorvoTiaApplication instance and opens the edit screen. onRestart rebuilds all four
 * galleries, so the lists are reloaded each time the user comes back to this screen.
 */
package com.lorvotia.gui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.bean.TimeEnum;
import com.lorvotia.util.LorvoTiaApplication;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.Eating;

import java.util.List;

/**
 * 
 * FoodDayActivity shows information about today's eating products
 *
 */
public class FoodDayActivity extends CommonActivity {

	/**
	 * One adapter per time slot, kept as fields because each gallery's click listener looks up the
	 * tapped Eating through its adapter; every rebuild replaces them.
	 */
	private EatingImageAdapter morningAdapter;
	private EatingImageAdapter dayAdapter;
	private EatingImageAdapter evningAdapter;
	private EatingImageAdapter nightAdapter;

	/**
	 * These galleries must be assigned in onCreate before createGallerys runs, since each create
	 * method sets its adapter on them.
	 */
	private Gallery morningGallery;
	private Gallery dayGallery;
	private Gallery evningGallery;
	private Gallery nightGallery;
	/**
	 * Each header row acts as a toggle: the matching ...ListLayout is the collapsible body, and
	 * the ...Image shows plus when the body is collapsed and minus when it is expanded.
	 */
	private LinearLayout nightLayout;
	private LinearLayout evningLayout;
	private LinearLayout dayLayout;
	private LinearLayout morningLayout;
	private LinearLayout morningListLayout;
	private ImageView morningImage;

	private LinearLayout dayListLayout;
	private ImageView dayImage;
	private LinearLayout evningListLayout;
	private ImageView evningImage;
	private LinearLayout nightListLayout;
	private ImageView nightImage;

	/**
	 * Called when the activity is created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.food_day);

		LinearLayout addEatingLL = (LinearLayout) findViewById(R.id.addEatingLinearLayouD);
		addEatingLL.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				callNewActivity(AddEatingActivity.class);
			}
		});
		LinearLayout homeLL = (LinearLayout) findViewById(R.id.homeLinearLayoutD);
		homeLL.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				callNewActivityAndFinishCurrent(MainActivity.class);
			}

		});
		TextView diaryTextView = (TextView) findViewById(R.id.diaryTextViewFD);
		diaryTextView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				callNewActivityAndFinishCurrent(FoodDiaryActivity.class);
			}

		});

		morningLayout = (LinearLayout) findViewById(R.id.morningLinearLayoutD);
		morningListLayout = (LinearLayout) findViewById(R.id.morningListLinearLayoutD);
		morningImage = (ImageView) findViewById(R.id.morningImageViewD);
		morningGallery = (Gallery) findViewById(R.id.morningGalleryD);
		morningLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Visibility is the only open/closed state. GONE means collapsed, so a tap expands
				// the body and switches the icon to minus; any other value (VISIBLE, or INVISIBLE
				// if set elsewhere) collapses it and shows plus. The day, evening and night
				// sections below repeat this pattern.
				if(morningListLayout.getVisibility() == View.GONE) {
					morningListLayout.setVisibility(View.VISIBLE);
					morningImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_minus));
				} else {
					morningListLayout.setVisibility(View.GONE);
					morningImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_plus));
				}
			}
			
		});

		dayLayout = (LinearLayout) findViewById(R.id.dayLinearLayoutD);
		dayListLayout = (LinearLayout) findViewById(R.id.dayListLinearLayoutD);
		dayImage = (ImageView) findViewById(R.id.dayImageViewD);
		dayGallery = (Gallery) findViewById(R.id.dayGalleryD);
		dayLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(dayListLayout.getVisibility() == View.GONE) {
					dayListLayout.setVisibility(View.VISIBLE);
					dayImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_minus));
				} else {
					dayListLayout.setVisibility(View.GONE);
					dayImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_plus));
				}
			}
			
		});

		evningLayout = (LinearLayout) findViewById(R.id.evningLinearLayoutD);
		evningListLayout = (LinearLayout) findViewById(R.id.evningListLinearLayoutD);
		evningImage = (ImageView) findViewById(R.id.evningImageViewD);
		evningGallery = (Gallery) findViewById(R.id.evningGalleryD);
		evningLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(evningListLayout.getVisibility() == View.GONE) {
					evningListLayout.setVisibility(View.VISIBLE);
					evningImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_minus));
				} else {
					evningListLayout.setVisibility(View.GONE);
					evningImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_plus));
				}
			}
			
		});

		nightLayout = (LinearLayout) findViewById(R.id.nightLinearLayoutD);
		nightListLayout = (LinearLayout) findViewById(R.id.nightListLinearLayoutD);
		nightImage = (ImageView) findViewById(R.id.nightImageViewD);
		nightGallery = (Gallery) findViewById(R.id.nightGalleryD);
		nightLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(nightListLayout.getVisibility() == View.GONE) {
					nightListLayout.setVisibility(View.VISIBLE);
					nightImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_minus));
				} else {
					nightListLayout.setVisibility(View.GONE);
					nightImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_plus));
				}
			}
		});
		
		// Runs last because the create methods use the gallery fields found above; calling it
		// earlier would reach galleries that are still null.
		createGallerys();
	}

	/**
	 * Create Gallerys for every Time (Morning, Day, Evning, Night)
	 */
	private void createGallerys() {
		// The order only decides which slot loads first; each call reads its own slot and replaces
		// only that slot's adapter and listener.
		createMorningGallerys();
		createDayGallerys();
		createEvningGallerys();
		createNightGallerys();
	}

	/**
	 * Create Morning Gallery
	 */
	private void createMorningGallerys() {
		// Loads the eatings whose time matches the morning id; the returned list becomes the
		// adapter's backing data, so gallery positions map one to one onto list indexes.
		List<Eating> eatingList = XMLUtil.getTimeList(this, TimeEnum.MORNING.getId());
		morningAdapter = new EatingImageAdapter(this, R.layout.eating_gallery_item, eatingList);
		morningGallery.setAdapter(morningAdapter);
		morningGallery.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// callNewActivity receives only the target class, so the tapped Eating is placed
				// on the shared application object instead, and it must be set before the edit
				// screen is started. The listener reads the morningAdapter field at tap time, so
				// it always uses the adapter currently in place.
				LorvoTiaApplication.getInstance().setEditEating(morningAdapter.getItem(position));
				callNewActivity(EditEatingActivity.class);
			}
		});
	}

	/**
	 * Create Day Gallery
	 */
	private void createDayGallerys() {
		// Same flow as the morning slot, keyed by TimeEnum.DAY; taps hand dayAdapter's item to the
		// edit screen.
		List<Eating> eatingList = XMLUtil.getTimeList(this, TimeEnum.DAY.getId());
		dayAdapter = new EatingImageAdapter(this, R.layout.eating_gallery_item, eatingList);
		dayGallery.setAdapter(dayAdapter);
		dayGallery.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LorvoTiaApplication.getInstance().setEditEating(dayAdapter.getItem(position));
				callNewActivity(EditEatingActivity.class);
			}
		});
	}

	/**
	 * Create Evning Gallery
	 */
	private void createEvningGallerys() {
		// Same flow as the morning slot, keyed by TimeEnum.EVNING.
		List<Eating> eatingList = XMLUtil.getTimeList(this, TimeEnum.EVNING.getId());
		evningAdapter = new EatingImageAdapter(this, R.layout.eating_gallery_item, eatingList);
		evningGallery.setAdapter(evningAdapter);
		evningGallery.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LorvoTiaApplication.getInstance().setEditEating(evningAdapter.getItem(position));
				callNewActivity(EditEatingActivity.class);
			}
		});
	}

	/**
	 * Create Night Gallery
	 */
	private void createNightGallerys() {
		// Same flow as the morning slot, keyed by TimeEnum.NIGHT.
		List<Eating> eatingList = XMLUtil.getTimeList(this, TimeEnum.NIGHT.getId());
		nightAdapter = new EatingImageAdapter(this, R.layout.eating_gallery_item, eatingList);
		nightGallery.setAdapter(nightAdapter);
		nightGallery.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LorvoTiaApplication.getInstance().setEditEating(nightAdapter.getItem(position));
				callNewActivity(EditEatingActivity.class);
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
		return true;
	}

	/**
	 * Reloads by recreating all four adapters and listeners rather than updating the existing
	 * lists in place.
	 */
	private void refreshMealGroup() {
		createGallerys();
	}

	/**
	 * Reload the galleries when the activity is shown again
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs when the stopped activity comes back to the front, so the galleries are
		// rebuilt from XMLUtil on every return; a first launch goes through onCreate instead.
		refreshMealGroup();
	}

}
