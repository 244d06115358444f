/*
 * Shows one gallery page per month that has a photo. init scans every Year and Month from
 * ItemSinglton and keeps the months whose photo URI is not empty. GalleryAdapter then renders that
 * list in the order the years and months are stored.
 */
package com.lorvotia.gui;

import android.os.Bundle;
import android.widget.Gallery;

import com.lorvotia.util.ItemSinglton;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.xmlBean.Month;
import com.lorvotia.xmlBean.Year;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * GalleryActivity shows information about created photos for some months
 *
 */
public class GalleryActivity extends CommonActivity {

	List<Month> monthList;
	
	/**
	 * Prepare all photos
	 */
	private void init() {
		
		monthList = new ArrayList<Month>();
		
		for (Year y : ItemSinglton.getInstance().getAllYear().getAllYear()) {
			for (Month m : y.getYear()) {
				// Months without a photo are left out entirely, so if no month has one the gallery
				// is empty.
				if(!SelectionUtil.isEmpty(m.getPhotoURI())) {
					monthList.add(m);
				}
			}
		}
	}
	
	/**
	 * Called when the activity is created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_gallery);
		
		init();
		
		GalleryAdapter adapter = new GalleryAdapter(this, R.layout.photo_gallery_item, monthList);
		
		Gallery photoGallery = (Gallery) findViewById(R.id.photoGalleryPG);
		
		photoGallery.setAdapter(adapter);		
	}
}
