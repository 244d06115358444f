/*
 * Diary screen that lists months as groups and their days as children in an expandable list.
 * initCollections gathers the months of every year from ItemSinglton, sorts them newest first,
 * keeps in each month only days with entries or a non-zero weight, keeps a month only when it has
 * such days or a photo path, and records today's date for the date picker. onResume rebuilds these
 * collections and a new DiaryAdapter every time, and the end line is shown only while some month
 * is listed. Tapping a listed day or picking a date puts that day on the LorvoTiaApplication
 * singleton and opens AnyDayActivity; a picked gallery image is stored as the path of the selected
 * month and the XML is saved.
 */
package com.lorvotia.gui;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.util.Constants;
import com.lorvotia.util.ItemSinglton;
import com.lorvotia.util.LorvoTiaApplication;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.UIUtil;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.AllYear;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Month;
import com.lorvotia.xmlBean.Year;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DiaryActivity extends  CommonActivity  {    
	private ExpandableListView dayList;
	private LinearLayout endLine; 



	/**
	 * groupData and childData are appended together, so the month at index i owns the day list at
	 * the same index.
	 */
	private ArrayList<Month> groupData;
    private ArrayList<ArrayList<Day>> childData;
    /**
     * This field is reassigned for each month while the collections are built.
     */
    private ArrayList<Day> childDataItem;

    private DiaryAdapter adapter;
    static final int DATE_DIALOG_ID = 0;
    private int mYear;
    private int mMonth;
    private int mDay;
    
    /**
     * create collection from xml for adapter input
     */
    private void initCollections(){
    	
    	
    	groupData = new ArrayList<Month>();
    	childData = new ArrayList<ArrayList<Day>>();
        
    	AllYear allYear = ItemSinglton.getInstance().getAllYear();
    	
    	    		
    		
    		List<Month> monthes = new ArrayList<Month>();
    		for(Year year:allYear.getAllYear()){
    			monthes.addAll(year.getYear());
    		}
    			// Sorts a copy of all years' months, newest first by Month's natural order (year, then month).
    			Collections.sort(monthes,Collections.reverseOrder());
    			for(Month month: monthes){
    				childDataItem = new ArrayList<Day>();
    				List<Day> days = new ArrayList<Day>(month.getMonth());
    				// Days are sorted as a copy, descending, so the stored order stays as it is.
    				Collections.sort(days,Collections.reverseOrder());
    				for(Day day:days){
    					// Example: a day with no entries and a null or zero weight is skipped,
    					// while a day with weight 72.5 and no entries is kept; any non-zero
    					// weight, negative included, counts.
    					if(day.getDay().size() > 0 || (day.getWeigh()!= null && day.getWeigh().compareTo(BigDecimal.ZERO) != 0)){
    						childDataItem.add(day);
    					}    					
    				}
    				
    				// A month with no remaining days is still listed when it has a photo path,
    				// with an empty child list.
    				if(childDataItem.size() > 0 || SelectionUtil.notEmpty(month.getPhotoURI())){
	    				groupData.add(month);
	        			childData.add(childDataItem);
    				}
    				
    			}    			
    	
    	 // Today's date becomes the starting date of the picker dialog.
    	 final Calendar c = Calendar.getInstance();
         mYear = c.get(Calendar.YEAR);
         mMonth = c.get(Calendar.MONTH);
         mDay = c.get(Calendar.DAY_OF_MONTH);  
    }
    
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	initCollections();
        // The adapter is rebuilt after the collections, so days changed on other screens show up
        // on return.
        adapter = new DiaryAdapter(this, groupData, childData);
        dayList.setAdapter(adapter);
        endLine.setVisibility(setEndLineState()) ;
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.diary);
        
        dayList = (ExpandableListView)findViewById(R.id.daysListView);
        endLine = (LinearLayout)findViewById(R.id.endLineLinearLayout);
        
       
        
        dayList.setOnChildClickListener(new OnChildClickListener() {
			
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				
				// The child at these positions is the Day object from childData, handed on through
				// the application singleton.
				LorvoTiaApplication.getInstance().setSelectDay(adapter.getChild(groupPosition, childPosition));
				callNewActivity(AnyDayActivity.class);
				// Returning false leaves the click unconsumed.
				return false;				 
			}
		});
        
        
        
        TextView dayButton = (TextView) findViewById(R.id.todayTextViewDi);   
        Typeface type = UIUtil.getTypeface(this);
        dayButton.setTypeface(type);
        dayButton.setOnClickListener(new OnClickListener() {			
			
        	
			public void onClick(View v) {
				callNewActivityAndFinishCurrent(DayActivity.class);
			}
        	
		}); 
        
        Button addDayButton = (Button) findViewById(R.id.addDayButtonDi);   
        addDayButton.setTypeface(type);
        addDayButton.setOnClickListener(new OnClickListener() {			
			
        	
			public void onClick(View v) {
				
				// The id routes through onCreateDialog, which builds the date picker for
				// DATE_DIALOG_ID.
				showDialog(DATE_DIALOG_ID);
			}
        	
		}); 
        
        
        
        LinearLayout helpButton = (LinearLayout) findViewById(R.id.helpButtonDi); 
        helpButton.setOnClickListener(new OnClickListener() {			
			
        	
			public void onClick(View v) {
				callNewActivity(HelpActivity.class);	
			}
        	
		});
        
        Button galleryButton = (Button) findViewById(R.id.galleryButtonD); 
        galleryButton.setOnClickListener(new OnClickListener() {			
			
        	
			public void onClick(View v) {
				callNewActivity(GalleryActivity.class);				
			}
        	
		});
        
    }

    private OnDateSetListener mDateSetListener =
            new OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                	
                	AllYear allYear = ItemSinglton.getInstance().getAllYear();
                	
                	// Each get(0) call expects at least one year, month and day to be stored; an
                	// empty structure throws here.
                	int firstYear = allYear.getAllYear().get(0).getYear().get(0).getYearNumber();
                	int firstMonth = allYear.getAllYear().get(0).getYear().get(0).getMonth().get(0).getMonthNumber();
                	int firstDay = allYear.getAllYear().get(0).getYear().get(0).getMonth().get(0).getDayNumber();
                	
                	Calendar firstCalendar = Calendar.getInstance();
                	firstCalendar.set(firstYear, firstMonth, firstDay);		
                	Calendar selectCalendar = Calendar.getInstance();
                	selectCalendar.set(year, monthOfYear, dayOfMonth);
                	
                	// create calendar day item
                	Day d = XMLUtil.getDay(DiaryActivity.this, year, monthOfYear, dayOfMonth);  
                	LorvoTiaApplication.getInstance().setSelectDay(d);
                	callNewActivity(AnyDayActivity.class);
                }
            };
            
            
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DATE_DIALOG_ID builds a dialog; any other id returns null.
        switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
        }
        return null;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
 
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A gallery result is handled only when it carries a content Uri; the image is attached to
    	// the month stored on the application singleton.
    	if(requestCode == Constants.PICK_IMAGE_REQUEST_CODE && data != null  && data.getData() != null){
    		//import image from gallery then save path in month calendar item
    		Uri pickureUri = data.getData();
    		
    		Month selectedMonth = LorvoTiaApplication.getInstance().getSelectedMonth();
    		
    		if(pickureUri != null && selectedMonth != null){
    		
	    		
	    		 // Only the DATA column is requested, which turns the content Uri into the file
	    		 // path stored as the month's photo.
	    		 Cursor cursor = getContentResolver().query(pickureUri, new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
	    		 try{
		                 // move to first row
		                 cursor.moveToFirst();
		                 // read the file path of the picked image
		                 String imageFilePath = cursor.getString(0);
		                 
		                 
		                 selectedMonth.setPhotoURI(imageFilePath);
		                 
		                 // The adapter is rebuilt from the existing collections; the month object
		                 // is shared with groupData, so its new photo path is shown.
		                 adapter = new DiaryAdapter(this, groupData, childData);
		                 dayList.setAdapter(adapter);
		                 endLine.setVisibility(setEndLineState()) ;
		                 
		                 // The XML is written only after the path is set on the month.
		                 XMLUtil.writeToXml(this);
	    		 }catch (Exception e) {
	    			 SelectionUtil.handleError(this, e);
				}finally {
					// The cursor is closed whether or not reading the path succeeded.
					if (cursor != null) {
						cursor.close();
					}
				}
                 
    		}
    		
    	}
    	// A camera result sets no path in this method; it only rebuilds the list and saves, and
    	// only when the result is RESULT_OK.
    	if(requestCode == Constants.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK){
    		// update list
    		 adapter = new DiaryAdapter(this, groupData, childData);
             dayList.setAdapter(adapter);
             endLine.setVisibility(setEndLineState()) ;
             
             XMLUtil.writeToXml(this);
    	}
    	
    }
    
    
    /**
     * Returns a visibility constant: INVISIBLE when no month is listed, otherwise VISIBLE.
     */
    private int setEndLineState(){
    	if(groupData.size() == 0){
    		return View.INVISIBLE;
    	}else{
    		return View.VISIBLE;
    	}
    }
}
