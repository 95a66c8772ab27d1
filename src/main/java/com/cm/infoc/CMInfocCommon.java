/*
 * Supplies the app-specific values that the InfocCommonBase reporting code asks for. Each
 * context-based method takes its Context from the App singleton returned by getApplication. Stored
 * report state (SSL failure flag, batch and per-activity report times, public data sections,
 * version code, report permission, crash flag) is written to and read back from the
 * ServiceConfigManager singleton, so each getter returns what its setter last stored there.
 * Device, screen and random values come from DeviceUtils, DimenUtils and Commons, and native
 * library paths come from LibLoadUtils. Several overrides return fixed values (false, 0, "" or
 * null) instead of computing anything.
 */
package com.cm.infoc;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cm.CMConfig;
import com.cm.kinfoc.base.InfocCommonBase;
import com.cm.util.DeviceUtils;
import com.telrivio.baomi.App;
import com.telrivio.baomi.R;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

public class CMInfocCommon extends InfocCommonBase {

    @Override
    public boolean isServiceProcess() {
        // Fixed true, whatever process the code actually runs in.
        return true;
    }

    @Override
    public Application getApplication() {
        // Every method below that needs a Context derives it from this application singleton.
        return App.getInstance();
    }

    @Override
    public boolean getSSLException() {
        Context context = getApplication().getApplicationContext();
        // Returns the flag last written by setSSLException through the same ServiceConfigManager
        // instance.
        return ServiceConfigManager.getInstanse(context).getSSLException();
    }

    @Override
    public void setSSLException(boolean bException) {
        Context context = getApplication().getApplicationContext();
        ServiceConfigManager.getInstanse(context).setSSLException(bException);
    }

    @Override
    public long getLastBatchReportTime() {
        Context context = getApplication().getApplicationContext();
        // Paired with setLastBatchReportTime: both go through the same ServiceConfigManager
        // instance.
        return ServiceConfigManager.getInstanse(context).getLastBatchReportTime();
    }

    @Override
    public void setLastBatchReportTime(long time) {
        Context context = getApplication().getApplicationContext();
        ServiceConfigManager.getInstanse(context).setLastBatchReportTime(time);
    }

    @Override
    public File getFilesDir() {
        Context context = getApplication().getApplicationContext();
        // The files directory is resolved by FileUtils from the application context, not by
        // Context.getFilesDir directly.
        return FileUtils.getFilesDir(context);
    }

    @Override
    public String getFileMD5(File file) {
        return Md5Util.getFileMD5(file);
    }

    @Override
    public String getStreamMD5(InputStream in) {
        return Md5Util.getStreamMD5(in);
    }

    @Override
    public boolean doLoad(boolean load) {
        // Loading of the native library is delegated to KcmutilSoLoader, and its result is passed
        // through unchanged.
        return KcmutilSoLoader.doLoad(load);
    }

    @Override
    public String getLibName() {
        // This name matches the "kcmutil" string used to build LibLoadUtils in both path methods
        // below.
        return "kcmutil";
    }

    @Override
    public String getOwnCopySoPath() {
        // Builds a new LibLoadUtils on each call; getOwnCopySoPath and getSystemCopySoPath differ
        // only in which path getter they call.
        LibLoadUtils loadutil = new LibLoadUtils("kcmutil");
        return loadutil.GetOwnCopySoPath();
    }

    @Override
    public String getSystemCopySoPath() {
        LibLoadUtils loadutil = new LibLoadUtils("kcmutil");
        return loadutil.GetSystemCopySoPath();
    }

    @Override
    public boolean isAllowedReportInfo() {
        Context context = getApplication().getApplicationContext();
        return ServiceConfigManager.getInstanse(context).isAllowedReportInfo();
    }

    @Override
    public long getFirstInstallTime() {
        Context context = getApplication().getApplicationContext();
        return ServiceConfigManager.getInstanse(context).getFirstInstallTime();
    }

    @Override
    public void setInfocPublicData(String secName, String infocPublicData) {
        Context context = getApplication().getApplicationContext();
        ServiceConfigManager.getInstanse(context).setInfocPublicData(secName, infocPublicData);
    }

    @Override
    public String getInfocPublicData(String secName) {
        Context context = getApplication().getApplicationContext();
        return ServiceConfigManager.getInstanse(context).getInfocPublicData(secName);
    }

    @Override
    public int getVersionCodeOld() {
        Context context = getApplication().getApplicationContext();
        // Returns the version code last stored through setVersionCode, not the installed one.
        // getVersionCode reads the installed code from PackageManager.
        return ServiceConfigManager.getInstanse(context).getVersionCode();
    }

    @Override
    public int getVersionCode() {
        PackageManager pm = getApplication().getPackageManager();
        // Stays 1 when the lookup of this app's own package throws NameNotFoundException.
        int currentVersion = 1;
        // 得到当前apk的版本号
        try {
            PackageInfo info = pm.getPackageInfo(getApplication()
                    .getPackageName(), 0);
            currentVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersion;
    }

    @Override
    public void setVersionCode(int versionCode) {
        Context context = getApplication().getApplicationContext();
        ServiceConfigManager.getInstanse(context).setVersionCode(versionCode);
    }

    @Override
    public long getLastReportActiveTime(String actName) {
           Context context = getApplication().getApplicationContext();
        // Times are kept separately for each activity name, written by setLastReportActiveTime
        // under the same name.
        return ServiceConfigManager.getInstanse(context).getLastReportActiveTime(actName);
    }

    @Override
    public void setLastReportActiveTime(String actName, long time) {
        Context context = getApplication().getApplicationContext();
        ServiceConfigManager.getInstanse(context).setLastReportActiveTime(actName, time);
    }

    @Override
    public void ipcRequestBatchReport() {
    }

    @Override
    public boolean checkInfocFile() {
         // Always false, so no infoc file is reported as present.
         return false;
    }

    @Override
    public void setSoFailedCrashReported(boolean bReported) {
        Context context = getApplication().getApplicationContext();
        ServiceConfigManager.getInstanse(context).setSoFailedCrashReported(bReported);
    }

    @Override
    public boolean getSoFailedCrashReported() {
        Context context = getApplication().getApplicationContext();
        return ServiceConfigManager.getInstanse(context).getSoFailedCrashReported();
    }

    @Override
    public boolean isDebug() {
        // Debug mode follows the build-wide CMConfig.DEBUG flag.
        return CMConfig.DEBUG;
    }

    @Override
    public double random() {
        // All three random overloads delegate to Commons with their arguments unchanged.
        return Commons.random();
    }

    @Override
    public int getCampaignTrackingTimeSeconds() {
        return Commons.getCampaignTrackingTimeSeconds();
    }

    @Override
    public boolean beInstalledInSystem(Context context) {
        return Commons.beInstalledInSystem(context);
    }

    @Override
    public int getCompeteProductMask(Context ctx) {
        return Commons.getCompeteProductMask(ctx);
    }

    @Override
    public int getDataVersionInt() {
        return Commons.getDataVersionInt();
    }

    @Override
    public String getCMIDString() {
        return Commons.getCMIDString();
    }

    @Override
    public boolean isGPAvailable() {
        Context context = getApplication().getApplicationContext();
        return Commons.isGPAvailable(context);
    }

    @Override
    public boolean hasShortcut(String shortcutLabel, String shortcutIntent) {
        return false;
    }

    @Override
    public String getApplicationName() {
        // The name comes from the app_name string resource, so it follows the device locale.
        return getApplication().getApplicationContext().getString(R.string.app_name);
    }

    @Override
    public String getChannelId2String() {
        return CMConfig.getSubChannel(getApplication());
    }

    @Override
    public String getChannelIdString() {
        return CMConfig.getChannel(getApplication());
    }

    @Override
    public boolean dump(String text, File file, boolean bFlag) {
        return false;
    }

    @Override
    public int random(int max) {
        return Commons.random(max);
    }

    @Override
    public int random(int min, int max) {
        return Commons.random(min, max);
    }

    @Override
    public boolean isMobileRoot() {
        // Any exception from the root check is printed and reported as not rooted.
        boolean bret = false;
        try {
            bret = DeviceUtils.isRooted();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bret;
    }

    @Override
    public String getAndroidID() {
        return DeviceUtils.getAndroidId(getApplication());
    }

    @Override
    public String brand() {
        return DeviceUtils.getAndroidBrand();
    }

    @Override
    public String model() {
        return DeviceUtils.getAndroidModel();
    }

    @Override
    public int getSDKLevel() {
        return DeviceUtils.getAndroidSDKLevel();
    }

    @Override
    public int getProductId() {
        // Fixed product id 0.
        return 0;
    }

    @Override
    public String SERIAL() {
        return DeviceUtils.getAndroidSerial();
    }

    @Override
    public String getCurrentLauncherName(boolean bFlag) {
           // Launcher queries always answer empty or unsupported.
           return "";
    }

    @Override
    public boolean isSupportedLauncher(String launcherName) {
        return false;
    }

    @Override
    public String acquireMainActivityClassPath() {
        return "";
    }

    @Override
    public int getActType() {
        return 0;
    }

    /**
     * Compares local calendar year, month and day through the deprecated Date getters, so the
     * device's default time zone decides the day. For example, sdate 0 falls in 1970 (or 1969 west
     * of UTC) and is never today.
     */
    private static boolean isToday(long sdate) {
        boolean b = false;
        Date time = new Date(sdate);
        Date today = new Date();
        if (time != null) {
            if ((time.getYear() == today.getYear()) &&
                            (time.getMonth() == today.getMonth()) && (time.getDate() == today.getDate())) {
                    b = true;
            }
        }
        return b;
    }

    @Override
    public boolean isTodayFirstReport() {
          Context context = getApplication().getApplicationContext();
          // Millisecond time of the last first report of a day; 0 when nothing has been stored
          // yet.
          long daynow = ServiceConfigManager.getInstanse(context).getLongValue("isTodayFirstReport__", 0L);
          // Calling this has a side effect. The first call on a calendar day returns true and
          // stores the current time, so later calls that day return false until the local date
          // changes.
          boolean isFirst = !isToday(daynow);
          if(isFirst)
          {
                  ServiceConfigManager.getInstanse(context).setLongValue("isTodayFirstReport__", System.currentTimeMillis());
          }
        return isFirst;
    }

    @Override
    public double getDiagonalInch() {
        return DimenUtils.getDiagonalInch();
    }

    @Override
    public int getWindowWidth() {
        return DimenUtils.getWindowWidth();
    }

    @Override
    public int getWindowHeight() {
        return DimenUtils.getWindowHeight();
    }

    @Override
    public String getCoreNumStr() {
        // Returns null rather than a core-count string.
        return null;
    }

    @Override
    public int getDensityDpi() {
        return DeviceUtils.getDensityDpi(getApplication());
    }

    @Override
    public String getMem() {
        return DeviceUtils.getMemory(getApplication());
    }

    @Override
    public boolean isPreInstallRom() {

        // Always false.
        return false;
    }
}
