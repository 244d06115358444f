/*
 * Today's diary screen. onCreate sets the app typeface on every control, shows the day's weight
 * only when it is above zero, and lists the day's Work entries through a DayAdapter. onResume
 * rebuilds the adapter and the good and bad counters, and DayAdapter calls refreshList again after
 * a deletion. The good and bad buttons put the chosen kind, the day and a current-day flag on the
 * LorvoTiaApplication singleton, clear all selections, then open WorkActivity and finish this
 * screen. The day is fetched from XMLUtil.getWorkDay at each use rather than kept in a field.
 */
package com.lorvotia.gui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotia.util.LorvoTiaApplication;
import com.lorvotia.util.UIUtil;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Work;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class DayActivity extends  CommonActivity  {
    
	private DayAdapter adapter;
	private ListView workList;
	private Button addWeighButton;
	private TextView weighText;
	private Button goodButton;
	private Button badButton;
	private TextView goodWorkText;
	private TextView badWorkText;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.day);
        
        
        Typeface type = UIUtil.getTypeface(this);
        
        addWeighButton = (Button) findViewById(R.id.addWeightButtonD);
        addWeighButton.setTypeface(type);
        addWeighButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The dialog gets the weight label to update and the day as fetched at click time.
				UIUtil.createWeighDialog(DayActivity.this, weighText, XMLUtil.getWorkDay(DayActivity.this));				
			}
		});
        weighText = (TextView) findViewById(R.id.weightTextViewD);  
        weighText.setTypeface(type);
        Day workDay = XMLUtil.getWorkDay(this);
        // Null, zero or negative weights hide the label; INVISIBLE keeps its space in the layout.
        if(workDay != null && workDay.getWeigh() != null && workDay.getWeigh().compareTo(BigDecimal.ZERO) > 0){
        	weighText.setText(" = "+workDay.getWeigh());
        	weighText.setVisibility(View.VISIBLE);
        }else{
        	weighText.setVisibility(View.INVISIBLE);
        }
        
        goodButton = (Button) findViewById(R.id.addGoodButtonD);   
        goodButton.setTypeface(type);
        goodButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// The kind, the day and the current-day flag are placed on the application
				// singleton before the next activity is started, so they travel across the screen
				// switch.
				LorvoTiaApplication.getInstance().setGood(true);
				LorvoTiaApplication.getInstance().setSelectDay(XMLUtil.getWorkDay(DayActivity.this));
				LorvoTiaApplication.getInstance().setCurrentDay(true);
				diselectAll();
				callNewActivityAndFinishCurrent(WorkActivity.class);
				close();
			}
        	
		});    
        badButton = (Button) findViewById(R.id.addBadButtonD); 
        badButton.setTypeface(type);
        badButton.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				
				// Same steps as the good button, except that the kind is set to false.
				LorvoTiaApplication.getInstance().setGood(false);
				LorvoTiaApplication.getInstance().setSelectDay(XMLUtil.getWorkDay(DayActivity.this));
				LorvoTiaApplication.getInstance().setCurrentDay(true);
				diselectAll();
				callNewActivityAndFinishCurrent(WorkActivity.class);
				close();
			}
        	
		});
              
    	LinearLayout helpButton = (LinearLayout) findViewById(R.id.helpButtonD); 
        helpButton.setOnClickListener(new OnClickListener() {			
			
        	
			public void onClick(View v) {
				callNewActivity(HelpActivity.class);	
			}
        	
		});
    	
    	
    	TextView toodayButton = (TextView) findViewById(R.id.todayTextViewD);  
        toodayButton.setTypeface(type); 
        TextView diaryButton = (TextView) findViewById(R.id.diaryTextViewD);  
        diaryButton.setTypeface(type); 
        diaryButton.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {				
				// The diary replaces this screen instead of stacking on top of it.
				callNewActivityAndFinishCurrent(DiaryActivity.class);
			}
		});   
        
        goodWorkText = (TextView) findViewById(R.id.goodWorkTextViewD);
        goodWorkText.setTypeface(type);
        badWorkText = (TextView) findViewById(R.id.badWorkTextViewD);
        badWorkText.setTypeface(type);
        
        // create list
        Day day = XMLUtil.getWorkDay(this);        
        List<Work> works = day.getDay();        
        // The adapter wraps the day's own list rather than a copy, so a removal in DayAdapter
        // changes the day's data directly.
        adapter = new DayAdapter(this, R.layout.day_item, works);

        
        
        workList = (ListView)findViewById(R.id.worksListView);
        
        
         workList.setAdapter(this.adapter);  
         
          
         // Every entry starts unselected whenever the screen is created.
         diselectAll();
         
    }
    
    /**
     * Clears the selected flag on every Work the adapter holds, then sets the list fetched at the
     * start as the days of the month entry found by the current day number.
     */
    private void diselectAll(){
    	// diselect all work
        List<Work> listWork = XMLUtil.getWorkDay(this).getDay();
        Iterator<Work> it = adapter.getListWork().iterator();
         while(it.hasNext()){
         	it.next().setSelected(false);
         }  
         
         int dayNumber = XMLUtil.getWorkDay(this).getDayNumber();
         XMLUtil.getWorkMonthDay(this, dayNumber).setDay(listWork);
    }
    
    
   /**
    * A new adapter is built instead of notifying the old one, so the list always reflects the day
    * as XMLUtil returns it now.
    */
   protected void refreshList(){
    	// create list
    	  adapter = new DayAdapter(this, R.layout.day_item, XMLUtil.getWorkDay(this).getDay());       
         workList.setAdapter(this.adapter);
         workList.invalidate();         
         
         // The counters are recomputed from the day's list each time, so they match the list after
         // an add or a delete.
         goodWorkText.setText(getGoodWorkCount());
         badWorkText.setText(getBadWorkCount());         
         goodWorkText.invalidate();
         badWorkText.invalidate();
    }
   
   /**
    * Counts the entries whose WorkItem is good; for example three entries with two good give "2".
    * The count is returned as a String because TextView.setText with an int would treat the value
    * as a string resource id.
    */
   protected String getGoodWorkCount(){
	   List<Work> worksDay = XMLUtil.getWorkDay(this).getDay();
	   Iterator<Work> it = worksDay.iterator();
	   int i=0;
	   while(it.hasNext()){
		   Work w = it.next();
		   if(w.getWorkItem().isGood()){
			   i++;
		   }
	   }
	  return String.valueOf(i); 
   }
   
  /**
   * Counts the complement of getGoodWorkCount, so the two counts always add up to the size of the
   * day's list.
   */
  protected String getBadWorkCount(){
	   List<Work> worksDay = XMLUtil.getWorkDay(this).getDay();
	   Iterator<Work> it = worksDay.iterator();
	   int i=0;
	   while(it.hasNext()){
		   Work w = it.next();
		   if(!w.getWorkItem().isGood()){
			   i++;
		   }
	   }
	  return String.valueOf(i); 
  }
   
   private void close(){
	   	finish();
   }
    
   
   @Override
    protected void onResume() {
    	super.onResume();    	
    	// Refreshing on every resume makes entries added on other screens appear when the user
    	// comes back.
    	refreshList();  	
    	weighText.invalidate();
   }
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
       MenuInflater inflater = getMenuInflater();
       inflater.inflate(R.menu.menu, menu);
       return true;
   }
   
}
