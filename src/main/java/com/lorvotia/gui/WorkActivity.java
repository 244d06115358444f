/*
 * Lets the user mark work items of the screen's good-or-bad kind for the selected day. Items come
 * from the shared ItemSinglton store and are grouped into six category sections, each with a
 * header that expands or collapses its list. onCreate binds every view, reads the good flag and
 * then calls createLists, which builds fresh unselected Work wrappers per category and hides empty
 * sections. The add and delete dialogs change the shared list, write XML and call createLists
 * again. Save or back copies the selected wrappers into the selected Day, writes XML and moves to
 * one of two day screens.
 */
package com.lorvotia.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotia.bean.CategoryEnum;
import com.lorvotia.util.ItemSinglton;
import com.lorvotia.util.LorvoTiaApplication;
import com.lorvotia.util.SelectionUtil;
import com.lorvotia.util.UIUtil;
import com.lorvotia.util.XMLUtil;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Work;
import com.lorvotia.xmlBean.WorkItem;

import java.util.ArrayList;
import java.util.List;

public class WorkActivity extends CommonActivity {
	private LinearLayout foodLayout;
	private LinearLayout alcoholLayout;
	private LinearLayout careLayout;
	private LinearLayout sportLayout;
	private LinearLayout lifestyleLayout;
	private LinearLayout anotherLayout;
	private LinearLayout helpButton;
	private LinearLayout deleteButton;
	private LinearLayout addButton;
	/**
	 * One adapter per category, replaced on every createLists call; isEmptySelected, deleteWork
	 * and doWork read selection state only from whichever adapters are current.
	 */
	private WorkAdapter foodAdapter;
	private WorkAdapter alcoholAdapter;
	private WorkAdapter sportAdapter;
	private WorkAdapter careAdapter;
	private WorkAdapter lifestyleAdapter;
	private WorkAdapter anotherAdapter;
	private ImageView foodButton;
	private ImageView alcoholButton;
	private ImageView sportButton;
	private ImageView careButton;
	private ImageView lifestyleButton;
	private ImageView anotherButton;
	private ListView foodList;
	private ListView alcoholList;
	private ListView sportList;
	private ListView careList;
	private ListView lifestyleList;
	private ListView anotherList;
	/**
	 * Containers whose visibility the header clicks toggle; createLists never touches them, so a
	 * section stays expanded or collapsed across list rebuilds.
	 */
	private LinearLayout foodListLayout;
	private LinearLayout alcoholListLayout;
	private LinearLayout careListLayout;
	private LinearLayout sportListLayout;	
	private LinearLayout anotherListLayout;
	private LinearLayout lifestyleListLayout;
	/**
	 * Read once in onCreate; getWorkList shows only items whose own flag equals it, and addNewWork
	 * stamps it on each new item.
	 */
	private boolean isGood;
	/**
	 * Separator rows that createLists hides or shows together with the matching category header.
	 */
	private LinearLayout lineAlcohol;
	private LinearLayout lineAnother;
	private LinearLayout lineCare;
	private LinearLayout lineSport;
	private LinearLayout lineLifeStyle;
	private LinearLayout lineFood;
	private LinearLayout saveLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a selected day, control is handed to MainActivity through
		// callNewActivityAndFinishCurrent; the rest of onCreate still runs after that call
		// returns.
		Day day = LorvoTiaApplication.getInstance().getSelectDay();
		if(day == null){
			callNewActivityAndFinishCurrent(MainActivity.class);
		}
		setContentView(R.layout.work);
		// Must be read before createLists, since getWorkList filters on it.
		isGood = LorvoTiaApplication.getInstance().isGood();
		// One typeface, fetched once, is applied to each of the six header texts.
		Typeface type = UIUtil.getTypeface(this);
		foodLayout = (LinearLayout) findViewById(R.id.foodLinearLayoutW);
		foodListLayout = (LinearLayout) findViewById(R.id.foodListLinearLayoutW);
		lineFood = (LinearLayout) findViewById(R.id.foodLineLinearLayoutW);
		foodButton = (ImageView) findViewById(R.id.foodButtonW);
		foodList = (ListView) findViewById(R.id.foodListViewW);
		TextView foodText = (TextView) findViewById(R.id.foodTextViewW);
		foodText.setTypeface(type);
		// Toggle rule: a GONE list becomes VISIBLE and the icon turns to minus; any other state,
		// including INVISIBLE, counts as open, so the list is hidden and the icon turns to plus.
		foodLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (foodListLayout
						.getVisibility() == View.GONE) {
					foodListLayout
							.setVisibility(View.VISIBLE);
					foodButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_minus));
				} else {
					foodListLayout
							.setVisibility(View.GONE);
					foodButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_plus));
				}
			}
		});
		// Same expand and collapse wiring as the food section, applied to the alcohol views.
		alcoholLayout = (LinearLayout) findViewById(R.id.alcoholLinearLayoutW);
		lineAlcohol = (LinearLayout) findViewById(R.id.alcoholLineLinearLayoutW);
		TextView alcoholText = (TextView) findViewById(R.id.alcoholTextViewW);
		alcoholText.setTypeface(type);
		alcoholButton = (ImageView) findViewById(R.id.alcoholButtonW);
		alcoholListLayout = (LinearLayout) findViewById(R.id.alcoholListLinearLayoutW);
		alcoholList = (ListView) findViewById(R.id.alcoholListViewW);
		alcoholLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alcoholListLayout
						.getVisibility() == View.GONE) {
					alcoholListLayout
							.setVisibility(View.VISIBLE);
					alcoholButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_minus));
				} else {
					alcoholListLayout
							.setVisibility(View.GONE);
					alcoholButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_plus));
				}
			}
		});
		
		// Same expand and collapse wiring, for the sport views.
		sportLayout = (LinearLayout) findViewById(R.id.sportLinearLayoutW);
		lineSport = (LinearLayout) findViewById(R.id.sportLineLinearLayoutW);
		TextView sportText = (TextView) findViewById(R.id.sportTextViewW);
		sportText.setTypeface(type);
		sportButton = (ImageView) findViewById(R.id.sportButtonW);
		sportListLayout = (LinearLayout) findViewById(R.id.sportListLinearLayoutW);
		sportList = (ListView) findViewById(R.id.sportListViewW);
		sportLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sportListLayout
						.getVisibility() == View.GONE) {
					sportListLayout
							.setVisibility(View.VISIBLE);
					sportButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_minus));
				} else {
					sportListLayout
							.setVisibility(View.GONE);
					sportButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_plus));
				}
			}
		});
		
		// Same expand and collapse wiring, for the care views.
		careLayout = (LinearLayout) findViewById(R.id.careLinearLayoutW);
		lineCare = (LinearLayout) findViewById(R.id.careLineLinearLayoutW);
		TextView careText = (TextView) findViewById(R.id.careTextViewW);
		careText.setTypeface(type);
		careButton = (ImageView) findViewById(R.id.careButtonW);
		careListLayout = (LinearLayout) findViewById(R.id.careListLinearLayoutW);
		careList = (ListView) findViewById(R.id.careListViewW);
		careLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (careListLayout
						.getVisibility() == View.GONE) {
					careListLayout
							.setVisibility(View.VISIBLE);
					careButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_minus));
				} else {
					careListLayout
							.setVisibility(View.GONE);
					careButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_plus));
				}
			}
		});
		
		// Same expand and collapse wiring, for the lifestyle views.
		lifestyleLayout = (LinearLayout) findViewById(R.id.lifestyleLinearLayoutW);
		lineLifeStyle = (LinearLayout) findViewById(R.id.lifestyleLineLinearLayoutW);
		TextView lifestyleText = (TextView) findViewById(R.id.lifestyleTextViewW);
		lifestyleText.setTypeface(type);
		lifestyleButton = (ImageView) findViewById(R.id.lifestyleButtonW);
		lifestyleListLayout = (LinearLayout) findViewById(R.id.lifestyleListLinearLayoutW);
		lifestyleList = (ListView) findViewById(R.id.lifestyleListViewW);
		lifestyleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lifestyleListLayout
						.getVisibility() == View.GONE) {
					lifestyleListLayout
							.setVisibility(View.VISIBLE);
					lifestyleButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_minus));
				} else {
					lifestyleListLayout
							.setVisibility(View.GONE);
					lifestyleButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_plus));
				}
			}
		});
		
		// Same expand and collapse wiring, for the other-category views.
		anotherLayout = (LinearLayout) findViewById(R.id.anotherLinearLayoutW);
		lineAnother = (LinearLayout) findViewById(R.id.anotherLineLinearLayoutW);
		TextView anotherText = (TextView) findViewById(R.id.anotherTextViewW);
		anotherText.setTypeface(type);
		anotherButton = (ImageView) findViewById(R.id.anotherButtonW);
		anotherListLayout = (LinearLayout) findViewById(R.id.anotherListLinearLayoutW);
		anotherList = (ListView) findViewById(R.id.anotherListViewW);
		anotherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (anotherListLayout
						.getVisibility() == View.GONE) {
					anotherListLayout
							.setVisibility(View.VISIBLE);
					anotherButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_minus));
				} else {
					anotherListLayout
							.setVisibility(View.GONE);
					anotherButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button_plus));
				}
			}
		});
		createLists();
		helpButton = (LinearLayout) findViewById(R.id.helpButtonW);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callNewActivity(HelpActivity.class);
			}
		});
		deleteButton = (LinearLayout) findViewById(R.id.deleteButtonW);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog itself checks whether anything is selected and decides between an
				// info message and a confirmation.
				createDeleteDialog();
			}
		});
		addButton = (LinearLayout) findViewById(R.id.addButtonW);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createAddDialog();
			}
		});
		saveLinearLayout = (LinearLayout) findViewById(R.id.saveLinearLayoutAE);
		// Save takes the same path as the back key, so both store selections and leave the screen.
		saveLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveWork();
			}
		});
	}

	/**
	 * Rebuilds all six sections the same way: fetch the filtered items, wrap them in a new
	 * adapter, size the ListView to its rows through UIUtil and invalidate it. The header and
	 * separator are then hidden when the category is empty. For example, after the last care item
	 * is deleted, careList gets an empty adapter and careLayout and lineCare become GONE. Because
	 * every call makes new unselected wrappers, any ticks the user has not yet saved are lost.
	 */
	private void createLists() {
		List<Work> workList = getWorkList(CategoryEnum.FOOD);
		foodAdapter = new WorkAdapter(this, R.layout.item, workList);
		foodList.setAdapter(foodAdapter);
		UIUtil.setListViewHeightBasedOnChildren(foodList);
		foodList.invalidate();
		if (workList.size() != 0) {
			foodLayout.setVisibility(View.VISIBLE); // food
			lineFood.setVisibility(View.VISIBLE);
		} else {
			foodLayout.setVisibility(View.GONE); // food
			lineFood.setVisibility(View.GONE);
		}
		workList = getWorkList(CategoryEnum.ALCOHOL);
		alcoholAdapter = new WorkAdapter(this, R.layout.item, workList);
		alcoholList.setAdapter(alcoholAdapter);
		UIUtil.setListViewHeightBasedOnChildren(alcoholList);
		alcoholList.invalidate();
		if (workList.size() != 0) {
			alcoholLayout.setVisibility(View.VISIBLE);
			lineAlcohol.setVisibility(View.VISIBLE);
		} else {
			alcoholLayout.setVisibility(View.GONE);
			lineAlcohol.setVisibility(View.GONE);
		}
		workList = getWorkList(CategoryEnum.SPORT);
		sportAdapter = new WorkAdapter(this, R.layout.item, workList);
		sportList.setAdapter(sportAdapter);
		UIUtil.setListViewHeightBasedOnChildren(sportList);
		sportList.invalidate();
		if (workList.size() != 0) {
			sportLayout.setVisibility(View.VISIBLE);
			lineSport.setVisibility(View.VISIBLE);
		} else {
			sportLayout.setVisibility(View.GONE);
			lineSport.setVisibility(View.GONE);
		}
		workList = getWorkList(CategoryEnum.CARE);
		careAdapter = new WorkAdapter(this, R.layout.item, workList);
		careList.setAdapter(careAdapter);
		UIUtil.setListViewHeightBasedOnChildren(careList);
		careList.invalidate();
		if (workList.size() != 0) {
			careLayout.setVisibility(View.VISIBLE);
			lineCare.setVisibility(View.VISIBLE);
		} else {
			careLayout.setVisibility(View.GONE);
			lineCare.setVisibility(View.GONE);
		}
		workList = getWorkList(CategoryEnum.LIFESTYLE);
		lifestyleAdapter = new WorkAdapter(this, R.layout.item, workList);
		lifestyleList.setAdapter(lifestyleAdapter);
		UIUtil.setListViewHeightBasedOnChildren(lifestyleList);
		lifestyleList.invalidate();
		if (workList.size() != 0) {
			lifestyleLayout.setVisibility(View.VISIBLE);
			lineLifeStyle.setVisibility(View.VISIBLE);
		} else {
			lifestyleLayout.setVisibility(View.GONE);
			lineLifeStyle.setVisibility(View.GONE);
		}
		workList = getWorkList(CategoryEnum.ANOTHER);
		anotherAdapter = new WorkAdapter(this, R.layout.item, workList);
		anotherList.setAdapter(anotherAdapter);
		UIUtil.setListViewHeightBasedOnChildren(anotherList);
		anotherList.invalidate();
		if (workList.size() != 0) {
			anotherLayout.setVisibility(View.VISIBLE);
			lineAnother.setVisibility(View.VISIBLE);
		} else {
			anotherLayout.setVisibility(View.GONE);
			lineAnother.setVisibility(View.GONE);
		}
	}

	/**
	 * Walks the whole shared item list and keeps items whose good flag equals isGood and whose
	 * category id matches the requested one, ignoring letter case. Each kept item gets a new Work
	 * wrapper with selection false and rating 0. A new list is returned on every call, and it is
	 * empty when nothing matches, which createLists uses to hide the section.
	 */
	private List<Work> getWorkList(final CategoryEnum category) {
		final List<WorkItem> workItemList = ItemSinglton.getInstance()
				.getAllYear().getAllWorkItem().getAllWorkItem();
		final List<Work> resultList = new ArrayList<Work>();
		Work work;
		for (final WorkItem item : workItemList) {
			if (isGood == item.isGood()) {
				if (item.getCategoryId().equalsIgnoreCase(category.getId())) {
					work = new Work();
					work.setWorkItem(item);
					work.setSelected(false);
					work.setRating(0);
					resultList.add(work);
				}
			}
		}
		return resultList;
	}

	/**
	 * Both variants are non-cancelable, so the user must press a button to close them.
	 */
	private void createDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (isEmptySelected()) {
			// Nothing is ticked in any section, so only an information message with a single
			// dismiss button is shown.
			builder.setMessage(getString(R.string.dontSelect))
					.setCancelable(false)
					.setNegativeButton("\u041ek",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									dialog.cancel();
								}
							});
		} else {
			// At least one item is ticked, so a confirmation is shown and only the positive button
			// deletes.
			builder.setMessage(getString(R.string.confirmDelete) + "?")
					.setCancelable(false)
					.setPositiveButton(getString(R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									deleteWork();
								}
							})
					.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									dialog.cancel();
								}
							});
		}
		builder.show();
	}

	/**
	 * Lists category names in CategoryEnum.values() order, so a row's index equals the constant's
	 * ordinal. This lets the current text be preselected by the ordinal of the constant getByName
	 * matches. For example, if the text names the third constant, selected is 2 and that row is
	 * checked.
	 */
	private void showCategoryDialog(final TextView categoryEdit) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final List<String> categoryList = new ArrayList<String>();
		for (final CategoryEnum cat : CategoryEnum.values()) {
			categoryList.add(cat.getNameById(this));
		}
		builder.setTitle(R.string.category);
		final int selected = CategoryEnum.getByName(this,
				categoryEdit.getText().toString()).ordinal();
		builder.setSingleChoiceItems(
				categoryList.toArray(new CharSequence[categoryList.size()]),
				selected, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int item) {
						// The chosen name is written back into the caller's text view, which
						// createAddDialog later passes to addNewWork as the category.
						categoryEdit.setText(categoryList.get(item));
						dialog.cancel();
					}
				});
		builder.show();
	}

	/**
	 * Builds a custom dialog from the add_work layout. The category text view starts with whatever
	 * text that layout supplies and is changed only through showCategoryDialog.
	 */
	private void createAddDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.add_work);
		dialog.setTitle(getString(R.string.addWork)
				+ "                                   ");
		final TextView categoryTextView = (TextView) dialog
				.findViewById(R.id.categoryTextViewAW);
		final Button categoryButton = (Button) dialog
				.findViewById(R.id.categoryButtonAW);
		categoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showCategoryDialog(categoryTextView);
			}
		});
		final EditText nameText = (EditText) dialog
				.findViewById(R.id.createWorkEditTextAW);
		Button cancel = (Button) dialog.findViewById(R.id.canselButtonAW);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				dialog.cancel();
			}
		});
		final Button add = (Button) dialog.findViewById(R.id.okButtonAW);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The add button is disabled while the item is stored, lists are rebuilt and XML
				// is written, then re-enabled before the dialog closes.
				add.setEnabled(false);
				// Trimmed so leading and trailing spaces are not stored and do not stop the first
				// letter from being capitalized.
				final String value = nameText.getText().toString().trim();
				addNewWork(value, categoryTextView.getText().toString());
				add.setEnabled(true);
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * Does nothing when SelectionUtil reports the name as empty. Otherwise it appends a new item
	 * to the shared list, writes the whole store to XML and rebuilds every section, which also
	 * clears any ticks not yet saved.
	 */
	private void addNewWork(final String name, final String category) {
		if (!SelectionUtil.isEmpty(name)) {
			final WorkItem newWorkItem = new WorkItem();
			newWorkItem.setGood(isGood);
			// Upper-cases only the first character and keeps the rest as typed: "walk daily"
			// becomes "Walk daily".
			newWorkItem.setName(name.substring(0, 1).toUpperCase()
					+ name.substring(1));
			// The category text is turned back into an id through the enum's display names, so it
			// must match one of the names showCategoryDialog offers.
			newWorkItem.setCategoryId(CategoryEnum.getByName(this, category)
					.getId());
			ItemSinglton.getInstance().getAllYear().getAllWorkItem()
					.getAllWorkItem().add(newWorkItem);
			XMLUtil.writeToXml(this);
			createLists();
		}
	}

	/**
	 * Returns false at the first ticked wrapper found in any of the six adapters, and true only
	 * when all of them are scanned without a hit. Empty adapters simply contribute nothing.
	 */
	private boolean isEmptySelected() {
		for (int i = 0; i < foodAdapter.getCount(); i++) {
			if (foodAdapter.getItem(i).isSelected())
				return false;
		}
		for (int i = 0; i < alcoholAdapter.getCount(); i++) {
			if (alcoholAdapter.getItem(i).isSelected())
				return false;
		}
		for (int i = 0; i < sportAdapter.getCount(); i++) {
			if (sportAdapter.getItem(i).isSelected())
				return false;
		}
		for (int i = 0; i < careAdapter.getCount(); i++) {
			if (careAdapter.getItem(i).isSelected())
				return false;
		}
		for (int i = 0; i < lifestyleAdapter.getCount(); i++) {
			if (lifestyleAdapter.getItem(i).isSelected())
				return false;
		}
		for (int i = 0; i < anotherAdapter.getCount(); i++) {
			if (anotherAdapter.getItem(i).isSelected())
				return false;
		}
		return true;
	}

	/**
	 * Gathers the WorkItem of every ticked wrapper across all sections, removes them from the
	 * shared list, stores that list back, writes XML and rebuilds the sections.
	 */
	private void deleteWork() {
		final List<WorkItem> listWork = ItemSinglton.getInstance()
				.getAllYear().getAllWorkItem().getAllWorkItem();
		final List<WorkItem> removeWorkList = new ArrayList<WorkItem>();
		for (final Work work : foodAdapter.getListWork()) {
			if (work.isSelected())
				removeWorkList.add(work.getWorkItem());
		}
		for (final Work work : alcoholAdapter.getListWork()) {
			if (work.isSelected())
				removeWorkList.add(work.getWorkItem());
		}
		for (final Work work : sportAdapter.getListWork()) {
			if (work.isSelected())
				removeWorkList.add(work.getWorkItem());
		}
		for (final Work work : careAdapter.getListWork()) {
			if (work.isSelected())
				removeWorkList.add(work.getWorkItem());
		}
		for (final Work work : lifestyleAdapter.getListWork()) {
			if (work.isSelected())
				removeWorkList.add(work.getWorkItem());
		}
		for (final Work work : anotherAdapter.getListWork()) {
			if (work.isSelected())
				removeWorkList.add(work.getWorkItem());
		}
		// removeAll drops every element equal to any collected item, so an equal item appearing
		// twice in the shared list is removed both times.
		listWork.removeAll(removeWorkList);
		ItemSinglton.getInstance().getAllYear().getAllWorkItem()
				.setAllWorkItem(listWork);
		XMLUtil.writeToXml(this);
		createLists();
	}

	/**
	 * Appends each ticked wrapper to the selected day's list in section order: food, alcohol,
	 * sport, care, lifestyle, then the other category. The list is created on the first append
	 * when the day has none. For example, with two food items ticked and getDay() null, the first
	 * creates a one-entry list and the second makes it two. Entries already in the day are kept,
	 * and XML is written even when nothing was ticked.
	 */
	private void doWork() {
		Day day = LorvoTiaApplication.getInstance().getSelectDay();
		if (foodAdapter.getListWork() != null) {
			for (Work work : foodAdapter.getListWork()) {
				if (work.isSelected()) {
					if (day.getDay() == null) {
						List<Work> workList = new ArrayList<Work>();
						workList.add(work);
						day.setDay(workList);
					} else {
						day.getDay().add(work);
					}
				}
			}
		}
		if (alcoholAdapter.getListWork() != null) {
			for (Work work : alcoholAdapter.getListWork()) {
				if (work.isSelected()) {
					if (day.getDay() == null) {
						List<Work> workList = new ArrayList<Work>();
						workList.add(work);
						day.setDay(workList);
					} else {
						day.getDay().add(work);
					}
				}
			}
		}
		if (sportAdapter.getListWork() != null) {
			for (Work work : sportAdapter.getListWork()) {
				if (work.isSelected()) {
					if (day.getDay() == null) {
						List<Work> workList = new ArrayList<Work>();
						workList.add(work);
						day.setDay(workList);
					} else {
						day.getDay().add(work);
					}
				}
			}
		}
		if (careAdapter.getListWork() != null) {
			for (Work work : careAdapter.getListWork()) {
				if (work.isSelected()) {
					if (day.getDay() == null) {
						List<Work> workList = new ArrayList<Work>();
						workList.add(work);
						day.setDay(workList);
					} else {
						day.getDay().add(work);
					}
				}
			}
		}
		if (lifestyleAdapter.getListWork() != null) {
			for (Work work : lifestyleAdapter.getListWork()) {
				if (work.isSelected()) {
					if (day.getDay() == null) {
						List<Work> workList = new ArrayList<Work>();
						workList.add(work);
						day.setDay(workList);
					} else {
						day.getDay().add(work);
					}
				}
			}
		}
		if (anotherAdapter.getListWork() != null) {
			for (Work work : anotherAdapter.getListWork()) {
				if (work.isSelected()) {
					if (day.getDay() == null) {
						List<Work> workList = new ArrayList<Work>();
						workList.add(work);
						day.setDay(workList);
					} else {
						day.getDay().add(work);
					}
				}
			}
		}
		XMLUtil.writeToXml(this);
	}

	/**
	 * Ends this activity once saveWork has started the next screen.
	 */
	private void close() {
		finish();
	}

	/**
	 * The default back behaviour is replaced, so leaving with back also stores the ticked items
	 * and opens a day screen.
	 */
	@Override
	public void onBackPressed() {
		saveWork();
	}
	
	/**
	 * The ticked items must be copied into the day before navigating. The current-day flag then
	 * picks DayActivity or AnyDayActivity, and close finishes this screen afterwards.
	 */
	private void saveWork() {
		doWork();
		if (LorvoTiaApplication.getInstance().isCurrentDay()) {
			callNewActivityAndFinishCurrent(DayActivity.class);
		} else {
			callNewActivityAndFinishCurrent(AnyDayActivity.class);
		}
		close();
	}

	/**
	 * Inflates the shared menu resource; returning true makes the menu display.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
}
