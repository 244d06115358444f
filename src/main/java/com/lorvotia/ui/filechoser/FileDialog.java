package com.lorvotia.ui.filechoser;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotia.gui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick an existing file. Started with the extras START_PATH (the first folder shown)
 * and FORMAT_FILTER (extensions without the dot; all files are listed without it). The chosen
 * file's absolute path is returned with RESULT_OK in the extra RESULT_PATH.
 */
public class FileDialog extends ListActivity {

	public static final String RESULT_PATH = "RESULT_PATH";

	private static final String ITEM_IMAGE = "image";
	private static final String ITEM_NAME = "name";

	private TextView pathText;
	private String[] formatFilter;
	private File currentDir;
	// The file behind each list row, in row order; the ".." row holds the parent folder.
	private List<File> rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog_main);
		pathText = (TextView) findViewById(R.id.path);

		formatFilter = getIntent().getStringArrayExtra("FORMAT_FILTER");
		String startPath = getIntent().getStringExtra("START_PATH");
		showDir(new File(startPath != null ? startPath : "/"));
	}

	/**
	 * An unreadable folder is not opened; only the first one is shown anyway, with no entries.
	 */
	private void showDir(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			Toast.makeText(this, R.string.cant_read_folder, Toast.LENGTH_SHORT).show();
			if (currentDir != null) {
				return;
			}
			files = new File[0];
		}
		currentDir = dir;
		pathText.setText(dir.getAbsolutePath());

		List<File> dirs = new ArrayList<File>();
		List<File> matchingFiles = new ArrayList<File>();
		for (File file : files) {
			if (file.isDirectory()) {
				dirs.add(file);
			} else if (accepts(file.getName())) {
				matchingFiles.add(file);
			}
		}
		Comparator<File> byName = new Comparator<File>() {
			@Override
			public int compare(File first, File second) {
				return first.getName().compareToIgnoreCase(second.getName());
			}
		};
		Collections.sort(dirs, byName);
		Collections.sort(matchingFiles, byName);

		rows = new ArrayList<File>();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		File parent = dir.getParentFile();
		if (parent != null) {
			rows.add(parent);
			items.add(createItem(R.drawable.folder, ".."));
		}
		for (File file : dirs) {
			rows.add(file);
			items.add(createItem(R.drawable.folder, file.getName()));
		}
		for (File file : matchingFiles) {
			rows.add(file);
			items.add(createItem(R.drawable.file, file.getName()));
		}

		setListAdapter(new SimpleAdapter(this, items, R.layout.file_dialog_row,
				new String[] { ITEM_IMAGE, ITEM_NAME }, new int[] { R.id.fdrowimage, R.id.fdrowtext }));
	}

	private boolean accepts(String fileName) {
		if (formatFilter == null) {
			return true;
		}
		String lowerName = fileName.toLowerCase();
		for (String extension : formatFilter) {
			if (lowerName.endsWith("." + extension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	private Map<String, Object> createItem(int imageId, String name) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put(ITEM_IMAGE, imageId);
		item.put(ITEM_NAME, name);
		return item;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = rows.get(position);
		if (file.isDirectory()) {
			showDir(file);
		} else {
			Intent result = new Intent();
			result.putExtra(RESULT_PATH, file.getAbsolutePath());
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
