/*
 * Shared base for the app's screens. onCreate starts a crash-reporting session and an analytics
 * tracker and runs XMLUtil.init, which onStart and onRestart run again; onResume reports the
 * screen as an app view and builds or hides the ad banner; onDestroy releases the banner, tracker
 * and session. The package name decides lite versus pro, and that choice sets the tracking id, the
 * app title and whether a banner appears. It also handles the about, help and settings menu items,
 * offers two helpers that launch another activity with or without finishing this one, and keeps a
 * 30-day food-diary trial in shared preferences.
 */
package com.lorvotia.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.bugsense.trace.BugSenseHandler;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.lorvotia.util.Constants;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.UIUtil;
import com.lorvotia.util.XMLUtil;

public class CommonActivity extends Activity {
	

	protected EasyTracker tracker;
	
	protected AdView adView;
	
	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		
		
		tracker = EasyTracker.getInstance(this);
		if(tracker !=null){
			tracker.activityStart(this);
			// The tracking id follows the package name, so lite and pro installs report under
			// different ids.
			tracker.set(Fields.TRACKING_ID, getTrackingNo());
		}
		XMLUtil.init(this);
	}
	  
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean handled = false;
	        
	        // Subclasses that inflate R.menu.menu get these three items handled here; any other
	        // item goes to the framework default.
	        if (item.getItemId() == R.id.about) {
	        	callNewActivity(AboutActivity.class);
	            handled = true;
	        }else if (item.getItemId() == R.id.help) {
	        	callNewActivity(HelpActivity.class);
	            handled = true;
	        }else if (item.getItemId() == R.id.settings) {
	        	callNewActivity(PreferencesActivity.class);
	            handled = true;
	        }else {
	            handled = super.onOptionsItemSelected(item);
	        }
	 
	        return handled;
	    }
	 
	// navigation methods 
	protected void callNewActivityAndFinishCurrent(Class<? extends Activity> activityClass){
		Intent intent = new Intent(getApplicationContext(), activityClass);			
		startActivity(intent);
		// Finishing after startActivity takes this screen off the back stack, so Back from the new
		// screen does not return here.
		this.finish();			
	}
	
	protected void callNewActivity(Class<? extends Activity> activityClass){
		Intent intent = new Intent(getApplicationContext(), activityClass);			
		startActivity(intent);
	}
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// XMLUtil.init runs again on start and restart as well as on create, so it is repeated
    	// each time the activity comes back into view.
    	XMLUtil.init(this);
    }
    @Override
    protected void onRestart() {
    	super.onRestart();
    	XMLUtil.init(this);
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// The runtime subclass name is used, so each screen that extends this class is reported
    	// separately.
    	tracker.set(Fields.SCREEN_NAME, this.getClass().getCanonicalName());
    	tracker.send(MapBuilder.createAppView()
    			.build());
    	// This runs on every resume; an existing AdView is reused and only a new ad request is
    	// made.
    	createBanner();
    }
    
    protected void killBanner(){
    	if(adView != null){
    		adView.destroy();
    		// Clearing the field makes the next createBanner build a fresh AdView, and the null
    		// check lets this be called more than once.
    		adView = null;
    	}
    }
    
    @Override
    protected void onDestroy() {
    	killBanner();
    	EasyTracker.getInstance(this).activityStop(this);
    	try{
    		BugSenseHandler.closeSession(this);
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    	super.onDestroy();
    }
    
    public boolean isProVersion(){
    	// The package name is compared without regard to case; any other package counts as the
    	// lite build.
    	return "com.lorvotia.pro".equalsIgnoreCase(getPackageName());
    }
    
    public String getTrackingNo(){
    	return isProVersion()? "UA-00000000-2": "UA-00000000-1";
    }
    
    public String getFullAppTitle(){		
    	return isProVersion()? getText(R.string.app_name_pro).toString(): getText(R.string.app_name_lite).toString();
    }
    
    
    public void createBanner(){
    	LinearLayout lv = (LinearLayout) findViewById(R.id.banner);
    	// Layouts without an R.id.banner container skip all ad work.
    	if(lv != null){
    		try{
				if(isProVersion()){
					lv.setVisibility(View.GONE);
					killBanner();
				}else{
					if(adView == null){
						// The AdView is created and attached to the container only once; later
						// resumes just load a new ad into it.
						adView = new AdView(this, AdSize.BANNER, Constants.MY_AD_UNIT_ID);
						lv.addView(adView);
					}
					        AdRequest request = new AdRequest();
					        adView.loadAd(request);
				}
    		}catch (Exception e) {
    			// Failures while creating or loading the ad go to SelectionUtil.handleError
    			// instead of leaving this method.
    			SelectionUtil.handleError(this, e);
			}
    	}
    }
    
    //try food diary for month before buy
	protected void tryFoodDiary(){
		SharedPreferences prefs = getSharedPreferences("fooddiary", 0);
		SharedPreferences.Editor editor = prefs.edit();
		// A stored 0 means the trial has not started; the first call stores the current time,
		// which is committed at the end of the method.
		Long date_firstLaunch = prefs.getLong("date_food", 0);
		if ( date_firstLaunch == 0 ){
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_food", date_firstLaunch);
		}
		// 30 days, 30*24 hours, 60 minutes, 60 seconds, 1000 ms
		long timeLeft = (date_firstLaunch + (1000L * 60L * 60L * 24L * 30L)) - System.currentTimeMillis();
		// Example: a trial started 20.5 days ago leaves about 9.5 days in milliseconds, and
		// integer division by 86400000 gives 9. After 30 days the go-to-pro dialog is shown
		// instead.
		if ( timeLeft > 0 ){
			// show trial info
			long days = timeLeft/86400000;
			trialDialog(days);
		}else{
			UIUtil.showGotoProDialog(this);
		}
		
		// The commit runs after either dialog, so the first-launch time is saved on the first call
		// whichever branch was taken.
		editor.commit();
	}
	
	protected void trialDialog(long days){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The remaining whole days are formatted into trial_function; OK opens AddEatingActivity
		// and then closes the dialog.
		builder.setMessage(getString(R.string.trial_function, days))
		.setCancelable(true)
		.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int id) {
				callNewActivity(AddEatingActivity.class);
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
