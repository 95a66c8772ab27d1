package com.cm.infoc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reporting settings (CMInfocCommon, CMInfocServerController, Commons), kept in one
 * SharedPreferences file of the application.
 */
public class ServiceConfigManager {

	private static final String PREFS_NAME = "infoc_config";
	private static ServiceConfigManager mInstance = null;

	private final Context mContext;
	private final SharedPreferences mPrefs;

	private ServiceConfigManager(Context context) {
		mContext = context;
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * One instance for the application context it was made with.
	 */
	public static synchronized ServiceConfigManager getInstanse(Context context) {
		Context app = context.getApplicationContext();
		if (mInstance == null || mInstance.mContext != app) {
			mInstance = new ServiceConfigManager(app);
		}
		return mInstance;
	}

	public long getLongValue(String key, long defValue) {
		return mPrefs.getLong(key, defValue);
	}

	public void setLongValue(String key, long value) {
		mPrefs.edit().putLong(key, value).commit();
	}

	public boolean getSSLException() {
		return mPrefs.getBoolean("ssl_exception", false);
	}

	public void setSSLException(boolean bException) {
		mPrefs.edit().putBoolean("ssl_exception", bException).commit();
	}

	public long getLastBatchReportTime() {
		return getLongValue("last_batch_report_time", 0L);
	}

	public void setLastBatchReportTime(long time) {
		setLongValue("last_batch_report_time", time);
	}

	public boolean isAllowedReportInfo() {
		return mPrefs.getBoolean("allow_report_info", true);
	}

	/**
	 * The time of the first call, kept from then on.
	 */
	public long getFirstInstallTime() {
		long time = getLongValue("first_install_time", 0L);
		if (time == 0L) {
			time = System.currentTimeMillis();
			setLongValue("first_install_time", time);
		}
		return time;
	}

	public void setInfocPublicData(String secName, String infocPublicData) {
		mPrefs.edit().putString("infoc_public_" + secName, infocPublicData).commit();
	}

	public String getInfocPublicData(String secName) {
		return mPrefs.getString("infoc_public_" + secName, "");
	}

	public int getVersionCode() {
		return mPrefs.getInt("version_code", 0);
	}

	public void setVersionCode(int versionCode) {
		mPrefs.edit().putInt("version_code", versionCode).commit();
	}

	public long getLastReportActiveTime(String actName) {
		return getLongValue("last_report_active_" + actName, 0L);
	}

	public void setLastReportActiveTime(String actName, long time) {
		setLongValue("last_report_active_" + actName, time);
	}

	public boolean getSoFailedCrashReported() {
		return mPrefs.getBoolean("so_failed_crash_reported", false);
	}

	public void setSoFailedCrashReported(boolean bReported) {
		mPrefs.edit().putBoolean("so_failed_crash_reported", bReported).commit();
	}

	/**
	 * In milliseconds; -1 when no campaign time was ever stored.
	 */
	public long getCampaignTrackingTime() {
		return getLongValue("campaign_tracking_time", -1L);
	}

	public int getCMID() {
		return mPrefs.getInt("cmid", 0);
	}

	public void setCMID(int cmid) {
		mPrefs.edit().putInt("cmid", cmid).commit();
	}

	/**
	 * "time-flag" of the last private-data check. Before any check, time 0 makes the first report
	 * ask again, and flag 1 (may report) is what the controller falls back to.
	 */
	public String getInfocRepPrivateDataAval() {
		return mPrefs.getString("infoc_rep_private_data", "0-1");
	}

	public void setInfocRepPrivateDataAval(long time, String flag) {
		mPrefs.edit().putString("infoc_rep_private_data", time + "-" + flag).commit();
	}
}
