/*
 * List adapter for one day's Work entries. Each row shows the entry's label in the app typeface,
 * grey for good items and dark red for the rest, and a long press asks whether to delete that
 * entry. On confirmation the Work is removed from the list the adapter shares with the day data,
 * the XML is written through XMLUtil.writeToXml, and DayActivity.refreshList rebuilds the list and
 * the counters.
 */
package com.lorvotia.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.util.UIUtil;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.Work;
import com.lorvotia.xmlBean.WorkItem;

import java.util.List;

public class DayAdapter extends ArrayAdapter<Work>{

	private List<Work> listWork;

	private DayActivity activity;
	
	
	
	public DayAdapter(DayActivity activity, int textViewResourceId, List<Work> list) {
		super(activity, textViewResourceId, list);
		// The same list given to ArrayAdapter is kept, so getCount and getItem read the live list
		// that deletions change.
		listWork = list;      
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return listWork.size();
	}

	@Override
	public Work getItem(int position) {
		return listWork.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an earlier entry is deleted.
		return position;
	}
	
	public List<Work> getListWork() {
		return listWork;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Typeface type = UIUtil.getTypeface(activity);
		ViewHolder holder ;
		// A row is inflated only when no recycled view is given; its holder is stored in the view
		// tag and reused afterwards.
		if (convertView == null) {
			LayoutInflater vi = activity.getLayoutInflater();

			convertView = vi.inflate(R.layout.day_item, null,true);

			holder = new ViewHolder();

			holder.workNameView = (TextView) convertView.findViewById(R.id.workNameDayItem);

			holder.dayItem = (LinearLayout) convertView.findViewById(R.id.dayItemLayoutDI);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The holder's Work is rebound on every call because a recycled row can show a different
		// entry; the long-click listener reads it at click time.
		holder.work = listWork.get(position);
		WorkItem workItem = holder.work.getWorkItem();
		holder.workNameView.setText(workItem.getTextLable(convertView.getContext()));
		holder.workNameView.setTypeface(type);
		
		// Good items are drawn grey and every other item dark red.
		if(workItem.isGood()){
			holder.workNameView.setTextColor(Color.rgb(108, 108, 108));
        }else{
        	holder.workNameView.setTextColor(Color.rgb(177, 0, 61));
        }
		
		final ViewHolder finalHolder = holder;
		holder.dayItem.setOnLongClickListener(new OnLongClickListener() {			
		
			public boolean onLongClick(View v) {					
				createDeleteDialog(finalHolder.work);		
				// Returning false leaves the long click unconsumed, so other handlers still
				// receive it.
				return false;
			}
		});
		
		return convertView;
	}
	
	
	/**
	 * when user long clicks an item launch delete dialog
	 * @param work the work to delete
	 */
	private void createDeleteDialog(final Work work){

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The dialog cannot be cancelled with Back; the user must pick yes or cancel.
		builder.setMessage(activity.getString(R.string.confirmDelete)+" "+work.getWorkItem().getName()+"?")
		.setCancelable(false)
		.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The entry is removed, then the data is saved, and only then is the screen
				// rebuilt from the saved state.
				listWork.remove(work);
				XMLUtil.writeToXml(activity);
				activity.refreshList();
			}
		})
		.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}


	static class ViewHolder {
		public Work work;
		public TextView workNameView;
		public LinearLayout dayItem;
	}
}
