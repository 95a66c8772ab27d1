/*
 * Singleton that loads a native library, trying LibLoadUtils first and falling back to
 * System.loadLibrary.
 */
package com.cm.infoc;

/**
 * 
 * 此单例类用来加载so文件的工具类
 * 
 */
public class LibLoader {

    private static LibLoader mInst = new LibLoader();
    private LibLoadUtils mUtils = null;
    private boolean mUtilsLoaded = false;

    public static LibLoader getInstance() {
        return mInst;
    }
    
    /**
     * @param libToLoad so文件名称，不带lib和.so
     */
    public void loadLibrary(String libToLoad) {
        // If System.loadLibrary throws, mUtilsLoaded stays false, so the next call tries again.
        if (!mUtilsLoaded || (mUtils != null && !mUtils.isLibraryOk())) {
            mUtilsLoaded = false;
            boolean loadResult = false;
            mUtils = new LibLoadUtils(libToLoad);
            loadResult = mUtils.load();
            if (!loadResult) {
                System.loadLibrary(libToLoad);
            }
            mUtilsLoaded = true;
            mUtils.close();

            // mUtils is kept only when its own load succeeded, so the isLibraryOk check on later
            // calls applies only to it.
            if (!loadResult) {
                mUtils = null;
            }
        }
    }
    
}
