/*
 * Keeps one in-memory AllYear tree, held by ItemSinglton, as XML written with the Simple XML
 * Persister. It goes to app-private storage and, when the directory can be written, to a copy
 * under external storage. readFromXml picks which copy to load from existence and modification
 * time, renames unreadable copies aside, builds a fresh tree if nothing loaded, then runs upgrade
 * passes. Each read rewrites both copies through writeInXml, which holds the singleton's lock. The
 * static year, month and day accessors walk the tree, loading it first when it is null, and append
 * missing nodes that the next save will include.
 */
package com.lorvotia.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.solbevia.core.utils.XMLUtilBase;
import com.lorvotia.bean.BadWorkEnum;
import com.lorvotia.bean.CategoryEnum;
import com.lorvotia.bean.GoodWorkEnum;
import com.lorvotia.xmlBean.AllYear;
import com.lorvotia.xmlBean.Category;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Eating;
import com.lorvotia.xmlBean.Month;
import com.lorvotia.xmlBean.WorkItem;
import com.lorvotia.xmlBean.Year;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XMLUtil extends XMLUtilBase {

	@Override
	protected String getFileName() {
		// The same name is used for the private file and for the file in the external directory,
		// so both copies hold the same tree.
		return "work_file";
	}

	@Override
	protected String getDir() {
		// This is joined to the external storage path by plain string concatenation, which is why
		// it begins with a separator.
		return "/lorvotia";
	}

	public static void writeToXml(Context context) {
		// SaveTask is an inner class and needs an outer instance, so a throwaway XMLUtil is made;
		// the call returns before the write finishes.
		new XMLUtil().new SaveTask().execute(context);
	}

	protected void writeInXml(Context context) {
		Serializer serializer = new Persister();
		try {
			// Locking on the singleton keeps a background save and a synchronous save from writing
			// the same tree at the same time.
			synchronized (ItemSinglton.getInstance()) {
				// The external copy has its own catch, so a failure there still lets the private
				// copy be written below.
				if (isSdcardPresent()) {
					try {

						File sdcard = getSdcardFile();
						serializer.write(ItemSinglton.getInstance().getAllYear(), sdcard);
						Log.i(Constants.APP_TAG, "save in sdcard : " + sdcard.getCanonicalPath());
					} catch (Exception ex) {
						SelectionUtil.handleError(context, ex);
					}
				}

				File workFile = new File(context.getFilesDir(), getFileName());
				// workFile is only used for the log; openFileOutput writes to the same location
				// under getFilesDir and replaces the old contents.
				FileOutputStream fos = context.openFileOutput(getFileName(), Context.MODE_PRIVATE);
				serializer.write(ItemSinglton.getInstance().getAllYear(), fos);
				fos.close();
				Log.v(Constants.APP_TAG, workFile.getAbsolutePath() + " updated");
			}
		} catch (Exception e) {
			SelectionUtil.handleError(this, e);
		}
	}

	private void checkAndCreateXml(Context context) {
		// The tree is null here only when no copy could be read, so a new one is created and saved
		// at once.
		if (ItemSinglton.getInstance().getAllYear() == null) {
			Log.v(Constants.APP_TAG, "File created");
			ItemSinglton.getInstance().createAllYear(context);
			writeInXml(context);
		}
	}

	private void readFromSdcard(Context context) throws Exception {
		Serializer serializer = new Persister();
		File sdcardFile = getSdcardFile();
		Log.v(Constants.APP_TAG, "File reading " + sdcardFile.getCanonicalPath());

		ItemSinglton.getInstance().setAllYear(serializer.read(AllYear.class, sdcardFile));
		// Rewriting after the read syncs the other copy with what was loaded and gives both files
		// a new modification time.
		writeInXml(context);
	}

	private void readFromAppCache(Context context) throws Exception {
		Serializer serializer = new Persister();
		Log.v(Constants.APP_TAG, "File reading " + getFileName());

		FileInputStream fis = context.openFileInput(getFileName());
		try {
			ItemSinglton.getInstance().setAllYear(serializer.read(AllYear.class, fis));
		} finally {
			fis.close();
		}
		writeInXml(context);
	}

	public void readFromXml(Context context) {
		// Runs before loading, so it logs the private file as it is on disk.
		printXml(context);
		long startTime = System.currentTimeMillis();
		try {
			File workFile = new File(context.getFilesDir(), getFileName());

			File sdcardFile = getSdcardFile();
			// first in project
			if (workFile.exists() && !sdcardFile.exists()) {
				try {
					readFromAppCache(context);
				} catch (Exception exp) {
					SelectionUtil.handleError(context, exp);
					// A renamed file no longer exists under its usual name, so the next start will
					// not pick it again.
					renameBrokenFile(workFile, context);
				}
			}
			// from sdcard
			else if (!workFile.exists() && sdcardFile.exists()) {
				try {
					readFromSdcard(context);
				} catch (Exception exp) {
					SelectionUtil.handleError(context, exp);
					renameBrokenFile(sdcardFile, context);
				}
			}
			// check timestamp
			else if (workFile.exists() && sdcardFile.exists()) {
				// A strictly newer private file wins. On a tie or an older private file, the
				// sdcard copy is read first. Either way the other copy is the fallback.
				if (workFile.lastModified() - sdcardFile.lastModified() > 0) {
					try {
						readFromAppCache(context);
					} catch (Exception exp) {
						SelectionUtil.handleError(context, exp);
						renameBrokenFile(workFile, context);
						try {
							readFromSdcard(context);
						} catch (Exception expt) {
							SelectionUtil.handleError(context, expt);
							renameBrokenFile(sdcardFile, context);
						}
					}
				} else {
					try {
						readFromSdcard(context);
					} catch (Exception exp) {
						SelectionUtil.handleError(context, exp);
						renameBrokenFile(sdcardFile, context);
						try {
							readFromAppCache(context);
						} catch (Exception expt) {
							SelectionUtil.handleError(context, expt);
							renameBrokenFile(workFile, context);
						}
					}
				}
			}

			// If every read failed, the tree may still be null here, and this call makes sure it
			// exists before the upgrade passes dereference it.
			checkAndCreateXml(context);
			Log.v(Constants.APP_TAG, "File readed " + workFile.getAbsolutePath());

			// The passes run oldest first; each writes only when it reports a change.
			mergeFromV1_1_to_V1_2(context);
			mergeFromV1_2_to_V2_0(context);
		} catch (Exception e) {
			SelectionUtil.handleError(this, e);
		}
		Log.i(Constants.APP_TAG, "load time: " + (System.currentTimeMillis() - startTime) % 1000);
		// Covers an exception thrown in the block above before the tree was created, such as from
		// getSdcardFile.
		if (ItemSinglton.getInstance().getAllYear() == null) {
			ItemSinglton.getInstance().createAllYear(context);
			writeInXml(context);
		}
	}
	
	

	public static void renameBrokenFile(File file, Context context) {
		try {
			// For example, "work_file" becomes "work_file.broken" in the same directory.
			File newFile = new File(file.getAbsolutePath() + ".broken");
			file.renameTo(newFile);
		} catch (Exception e) {
			SelectionUtil.handleError(context, e);
		}
	}

	private void mergeFromV1_2_to_V2_0(Context context) {
		boolean changed = false;
		for (Year year : ItemSinglton.getInstance().getAllYear().getAllYear()) {
			for (Month month : year.getYear()) {
				// Copies each parent's number into its children, so a month's year number and a
				// day's month number match their place in the tree.
				month.setYearNumber(year.getYearNumber());
				for (Day day : month.getMonth()) {
					day.setMonthNumber(month.getMonthNumber());
				}
			}
		}
		if (changed) {
			Log.i(Constants.APP_TAG, "merged from version 1.2 to version 2.0");
			writeInXml(context);
		}
	}

	private void mergeFromV1_1_to_V1_2(Context context) {
		boolean changed = false;
		for (Category category : ItemSinglton.getInstance().getAllYear().getAllCategory().getAllCategory()) {
			// A category with no id is matched by its stored name; unmatched names fall back to
			// ANOTHER, and the name is cleared once the id is set.
			if (SelectionUtil.isEmpty(category.getId())) {
				CategoryEnum categoryEnum = CategoryEnum.getByName(context, category.getName());
				if (categoryEnum == null) {
					categoryEnum = CategoryEnum.ANOTHER;
				}
				category.setId(categoryEnum.getId());
				category.setName("");
				changed = true;
			}
		}

		for (WorkItem workItem : ItemSinglton.getInstance().getAllYear().getAllWorkItem().getAllWorkItem()) {
			if (SelectionUtil.isEmpty(workItem.getCategoryId())) {
				CategoryEnum categoryEnum = CategoryEnum.getByName(context, workItem.getCategoryName());
				if (categoryEnum == null) {
					categoryEnum = CategoryEnum.ANOTHER;
				}
				workItem.setCategoryId(categoryEnum.getId());
				workItem.setCategoryName("");
				changed = true;
			}
			// The name is tried against the good list first, then the bad list; if neither
			// matches, the id stays empty, and it is tried again on the next load.
			if (SelectionUtil.isEmpty(workItem.getId())) {
				GoodWorkEnum goodWorkEnum = GoodWorkEnum.getByName(context, workItem.getName());
				if (goodWorkEnum != null) {
					workItem.setId(goodWorkEnum.getId());
					changed = true;
				} else {
					BadWorkEnum badWorkEnum = BadWorkEnum.getByName(context, workItem.getName());
					if (badWorkEnum != null) {
						workItem.setId(badWorkEnum.getId());
						changed = true;
					}
					
				}
			}
		}
		// All changes from both loops are saved with a single write.
		if (changed) {
			Log.i(Constants.APP_TAG, "merged from version 1.1 to version 1.2");
			writeInXml(context);
		}
	}

	public void printXml(Context context) {
		// Dumps the private file line by line only in debug builds; a missing file goes to
		// handleError.
		if (LorvoTiaApplication.getInstance().isDebug()) {
			try {
				File workFile = new File(context.getFilesDir(), getFileName());
				Log.v(Constants.APP_TAG, "file: " + workFile.getAbsolutePath());
				BufferedReader reader = new BufferedReader(new FileReader(workFile));
				// log every line until end of file
				String mLine;
				while ((mLine = reader.readLine()) != null) {
					Log.v(Constants.APP_TAG, mLine + " ");
				}
				reader.close();
			} catch (Exception e) {
				SelectionUtil.handleError(this, e);
			}
		}
	}

	/**
	 * Writes the whole tree to any given file, for example a user-chosen backup path, without
	 * taking the lock writeInXml uses.
	 */
	public static void backupInXml(Context context, File file) {
		long startTime = System.currentTimeMillis();
		Serializer serializer = new Persister();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			serializer.write(ItemSinglton.getInstance().getAllYear(), fos);
			fos.close();
			Log.v(Constants.APP_TAG, file.getAbsolutePath() + " updated");
			Log.i(Constants.APP_TAG, "backup time: " + (System.currentTimeMillis() - startTime) % 1000);
		} catch (Exception e) {
			Log.e(Constants.APP_TAG, " " + e.getMessage());
			SelectionUtil.handleError(context, e);
		}
	}

	/**
	 * Replaces the tree with the file's contents and returns its number of years, for example 2
	 * for a backup covering two years. If parsing throws, setAllYear is never reached, so the old
	 * tree stays. The result is not saved here, and exceptions go to the caller.
	 */
	public static int readFromBackup(Context activity, String restoreFileName) throws Exception {
		Log.v(Constants.APP_TAG, "try to restore from file: " + restoreFileName);
		Serializer serializer = new Persister();
		FileInputStream fis = new FileInputStream(restoreFileName);
		try {
			ItemSinglton.getInstance().setAllYear(serializer.read(AllYear.class, fis));
		} finally {
			fis.close();
		}
		int count = ItemSinglton.getInstance().getAllYear().getAllYear().size();
		Log.v(Constants.APP_TAG, "Restored from backup : " + count + " " + restoreFileName);
		return count;
	}

	/* Asynchronous part */
	// ///////////////////////////////////////////////////////////////////////

	protected class SaveTask extends AsyncTask<Context, Void, Context> {

		@Override
		protected Context doInBackground(Context... contexts) {
			// Runs the save off the main thread; onPostExecute only logs.
			writeInXml(contexts[0]);
			return contexts[0];
		}

		@Override
		protected void onPostExecute(Context context) {
			Log.i(Constants.APP_TAG, "data updated");
		}
	}

	/* Synchronous part USE WITH CAUTION */
	// ///////////////////////////////////////////////////////////////////////

	// /YEAR

	public static Year getYear(Context context, int year) {
		// If nothing is loaded yet, the tree is read from storage on the calling thread.
		AllYear allYears = ItemSinglton.getInstance().getAllYear();
		if (allYears == null) {
			new XMLUtil().readFromXml(context);
			allYears = ItemSinglton.getInstance().getAllYear();
		}
		for (Year item : allYears.getAllYear()) {
			if (item.getYearNumber() == year) {
				return item;
			}
		}
		// A year that is not found is added to the tree, for example an empty Year for 2030. It
		// stays in memory until the next writeInXml.
		Year result = new Year();
		result.setYearNumber(year);
		result.setYear(new ArrayList<Month>());
		ItemSinglton.getInstance().getAllYear().getAllYear().add(result);
		return result;
	}

	public static Year getWorkYear(Context context) {
		return getYear(context, DateUtil.getCurrentYear());
	}

	public static Month getMonth(Context context, int year, int month) {
		Year trueYear = getYear(context, year);
		for (Month item : trueYear.getYear()) {
			if (item.getMonthNumber() == month) {
				return item;
			}
		}
		// A missing month is added to its year the same way, with an empty day list.
		Month result = new Month();
		result.setYearNumber(year);
		result.setMonthNumber(month);
		result.setMonth(new ArrayList<Day>());
		trueYear.getYear().add(result);
		return result;
	}

	public static Month getWorkYearMonth(Context context, int month) {
		return getMonth(context, DateUtil.getCurrentYear(), month);
	}

	public static Month getWorkMonth(Context context) {
		return getMonth(context, DateUtil.getCurrentYear(), DateUtil.getCurrentMonth());
	}

	public static Day getDay(Context context, int year, int month, int day) {
		Month trueMonth = getMonth(context, year, month);

		for (Day item : trueMonth.getMonth()) {
			if (item.getDayNumber() == day) {
				return item;
			}
		}
		// A new day gets its month number, day number and an empty eating list so that callers can
		// add to it directly.
		Day result = new Day();
		result.setMonthNumber(month);
		result.setDayNumber(day);
		result.setEatingList(new ArrayList<Eating>());
		trueMonth.getMonth().add(result);
		return result;
	}

	public static Day getWorkYearDay(Context context, int month, int day) {
		return getDay(context, DateUtil.getCurrentYear(), month, day);
	}

	public static Day getWorkMonthDay(Context context, int day) {
		return getWorkYearDay(context, DateUtil.getCurrentMonth(), day);
	}

	public static Day getDay(Context context, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is zero-based, January being 0, and that value is passed unchanged as the
		// month.
		return getDay(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DAY_OF_MONTH));
	}

	public static Day getWorkDay(Context context) {
		int day = DateUtil.getCurrentDay();
		return getWorkMonthDay(context, day);
	}

	/**
	 * With getBadList, this splits the items by isGood, so each item lands in exactly one list;
	 * neither method loads the tree first.
	 */
	public static List<WorkItem> getGoodList() {
		List<WorkItem> result = new ArrayList<WorkItem>();
		for (WorkItem item : ItemSinglton.getInstance().getAllYear().getAllWorkItem().getAllWorkItem()) {
			if (item.isGood()) {
				result.add(item);
			}
		}
		return result;
	}

	public static List<WorkItem> getBadList() {
		List<WorkItem> result = new ArrayList<WorkItem>();
		for (WorkItem item : ItemSinglton.getInstance().getAllYear().getAllWorkItem().getAllWorkItem()) {
			if (!item.isGood()) {
				result.add(item);
			}
		}
		return result;
	}

	public static BigDecimal getAverageWeight(Month month) {
		BigDecimal summa = new BigDecimal(0);
		int countDayWithWeight = 0;
		// For example, weights 70.0, 0, null and 71.5 give 141.5 over 2 days, which is 70.75.
		for (Day day : month.getMonth()) {
			if (day.getWeigh() != null && day.getWeigh().compareTo(new BigDecimal(0)) > 0) {
				summa = summa.add(day.getWeigh());
				countDayWithWeight++;
			}
		}
		// The average has two decimals, rounded half up. Only days with a positive, non-null
		// weight count, and a month with none gives 0.
		return countDayWithWeight != 0 ? summa.divide(new BigDecimal(countDayWithWeight), 2, RoundingMode.HALF_UP) : new BigDecimal(0);
	}

	public static void init(Context context) {
		// Loads only when the singleton reports it is empty, so repeated calls do not reread the
		// files.
		if (ItemSinglton.isSingletonEmpty()) {
			new XMLUtil().readFromXml(context);
		}
	}

	/**
	 * Creates the directory as a side effect and reports true when it exists and can be written.
	 */
	public boolean isSdcardPresent() {
		File sdcard = Environment.getExternalStorageDirectory();
		File dir = new File(sdcard.getAbsolutePath() + getDir());
		dir.mkdirs();
		return dir.exists() && dir.canWrite();
	}

	/**
	 * Also creates the directory; the returned path may point to a file that does not exist yet.
	 */
	public File getSdcardFile() {
		File sdcard = Environment.getExternalStorageDirectory();
		File dir = new File(sdcard.getAbsolutePath() + getDir());
		dir.mkdirs();
		File file = new File(dir, getFileName());
		return file;
	}

	public static boolean importFromSdcardDialog(Context activity) {
		return true;
	}

	/**
	 * Filters today's eatings by exact string match on time state; if there is no day or no eating
	 * list, it returns an empty list.
	 */
	public static ArrayList<Eating> getTimeList(Context context, String time) {
		ArrayList<Eating> resultList = new ArrayList<Eating>();
		Day workDay = getWorkDay(context);
		if (workDay == null || workDay.getEatingList() == null) {
			return resultList;
		}
		for (Eating item : workDay.getEatingList()) {
			if (item.getTimeState().equals(time)) {
				resultList.add(item);
			}
		}

		return resultList;
	}
}
