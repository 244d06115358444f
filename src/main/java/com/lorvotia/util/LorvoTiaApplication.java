/*
 * Application subclass used as shared state across screens. onCreate stores the static instance
 * and application context and sets the debug flag from the app's signing certificate. The other
 * fields carry the selected day and month, the meal being added or edited, a large-photo URI and
 * the current part of day. Screens pass these values to one another through the fields, which hold
 * null or false until set.
 */
package com.lorvotia.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.lorvotia.bean.TimeEnum;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Eating;
import com.lorvotia.xmlBean.Month;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;

public class LorvoTiaApplication extends Application {

	private static LorvoTiaApplication instance;
	private static Context context;
	private Day selectDay;
	private boolean isCurrentDay;
	private boolean isGood;
	private Month selectedMonth;
	private boolean debug;
	private Eating newEating;
	private Eating editEating;
	private String bigPhotoUri;
	/**
	 * Null until getDayPart first computes it or setDayPart assigns it.
	 */
	private TimeEnum dayPart;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics are set only here, so getAppContext and getInstance return null before
		// onCreate runs.
		LorvoTiaApplication.context = getApplicationContext();
		instance = this;
		this.debug = checkDevelopmentMode();
	}

	public void setSelectMonth(Month month) {
		this.selectedMonth = month;
	}

	public Month getSelectedMonth() {
		return selectedMonth;
	}

	public static Context getAppContext() {
		return LorvoTiaApplication.context;
	}

	public static LorvoTiaApplication getInstance() {
		return LorvoTiaApplication.instance;
	}

	public boolean isGood() {
		return isGood;
	}

	public void setGood(boolean isGood) {
		this.isGood = isGood;
	}

	public Day getSelectDay() {
		return selectDay;
	}

	public void setSelectDay(Day selectDay) {
		this.selectDay = selectDay;
	}

	public boolean isCurrentDay() {
		return isCurrentDay;
	}

	public void setCurrentDay(boolean isCurrentDay) {
		this.isCurrentDay = isCurrentDay;
	}

	/**
	 * Reads the first signing certificate as X.509 and returns true when its subject contains
	 * "Android Debug", the name used by the Android SDK debug keystore. Errors are passed to
	 * SelectionUtil.handleError.
	 */
	public boolean checkDevelopmentMode() {
		PackageManager pm = getPackageManager();
		String myPackageName = getPackageName();
		int flags = PackageManager.GET_SIGNATURES;

		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(myPackageName, flags);
		} catch (PackageManager.NameNotFoundException e) {
			SelectionUtil.handleError(this, e);
		}
		Signature[] signatures = packageInfo.signatures;
		// Only the first signature is examined.
		byte[] cert = signatures[0].toByteArray();

		InputStream input = new ByteArrayInputStream(cert);
		CertificateFactory cf = null;

		try {
			cf = CertificateFactory.getInstance("X509");
		} catch (CertificateException e) {
			SelectionUtil.handleError(this, e);
		}

		X509Certificate c = null;

		try {
			c = (X509Certificate) cf.generateCertificate(input);
		} catch (CertificateException e) {
			SelectionUtil.handleError(this, e);
		}

		return c.getSubjectDN().toString().contains("Android Debug");
	}

	public boolean isDebug() {
		return debug;
	}

	public Eating getNewEating() {
		return newEating;
	}

	public void setNewEating(Eating newEating) {
		this.newEating = newEating;
	}

	public Eating getEditEating() {
		return editEating;
	}

	public void setEditEating(Eating editEating) {
		this.editEating = editEating;
	}

	public String getBigPhotoUri() {
		return bigPhotoUri;
	}

	public void setBigPhotoUri(String bigPhotoUri) {
		this.bigPhotoUri = bigPhotoUri;
	}

	/**
	 * Computed from the clock on first call and then cached. Hours 7 to 11 give MORNING, 12 to 16
	 * DAY and 17 to 20 EVNING; 21 to 6 stay NIGHT. For example, hour 14 gives DAY.
	 */
	public TimeEnum getDayPart() {
		if (dayPart == null) {
			int houre = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			dayPart = TimeEnum.NIGHT;

			if (houre >= 7 && houre < 12) {
				dayPart = TimeEnum.MORNING;
			}
			if (houre >= 12 && houre < 17) {
				dayPart = TimeEnum.DAY;
			}

			if (houre >= 17 && houre < 21) {
				dayPart = TimeEnum.EVNING;
			}
		}

		return dayPart;
	}

	/**
	 * Setting null makes the next getDayPart recompute from the current hour.
	 */
	public void setDayPart(TimeEnum dayPart) {
		this.dayPart = dayPart;
	}

}
