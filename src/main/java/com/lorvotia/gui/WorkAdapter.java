/*
 * Binds a list of Work entries to list rows, each showing a selection indicator image and a label
 * coloured by whether its work item is good. Tapping a row's selection layout flips that Work's
 * selected flag and swaps the indicator at once. The list therefore holds the selection state,
 * which callers read back through getListWork. Row views handed back by the framework are reused.
 */
package com.lorvotia.gui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotia.util.UIUtil;
import com.lorvotia.xmlBean.Work;

import java.util.List;

public class WorkAdapter extends ArrayAdapter<Work> {

	private LayoutInflater mLayoutInflater;
	private List<Work> listWork;
	private Activity activity;

	public WorkAdapter(Activity activity, int textViewResourceId, List<Work> listWork) {
		super(activity, textViewResourceId, listWork);
		mLayoutInflater = LayoutInflater.from(activity);
		this.listWork = listWork;
		this.activity = activity;
	}

	public List<Work> getListWork() {
		return listWork;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {

		Typeface type = UIUtil.getTypeface(activity);

		// A recycled row still shows the previous item's image, text and listener, so every step
		// below must overwrite all three.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.item, null);
		}
		final Work workItem = getItem(position);

		final ImageView selectImage = (ImageView) view.findViewById(R.id.itemImageViewI);

		// The indicator is set from the model on every bind so a reused row never keeps the image
		// of the item it showed before.
		if (workItem.isSelected()) {
			selectImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_select));
		} else {
			selectImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_select_not));
		}

		TextView workNameView = (TextView) view.findViewById(R.id.itemNameTextViewI);
		workNameView.setText(workItem.getWorkItem().getTextLable(view.getContext()));
		workNameView.setTypeface(type);

		if (workItem.getWorkItem().isGood()) {
			workNameView.setTextColor(Color.rgb(108, 108, 108));
		} else {
			workNameView.setTextColor(Color.rgb(177, 0, 61));
		}

		LinearLayout dayItem = (LinearLayout) view.findViewById(R.id.itemSelectLinearLayoutI);

		// A new listener replaces the old one on each bind, so a tap always acts on the Work now
		// bound to this row.
		dayItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The drawable is chosen from the flag's old value, before it is flipped below:
				// selected shows the unselected image and the reverse.
				if (workItem.isSelected()) {
					selectImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_select_not));
				} else {
					selectImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_select));
				}

				workItem.setSelected(!workItem.isSelected());

			}
		});

		return view;
	}
}
