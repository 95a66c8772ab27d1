/*
 * Decides whether private-data reporting is allowed and answers callbacks with REP_PRIVATE_DATA
 * plus a boolean. getInfocRepPrivateDataAval queues the request on an AsyncConsumerTask, and the
 * task's callback calls onInfocReport. onInfocReport answers from a cached "time-flag" value when
 * that value is under four hours old and well formed, or when there is no network. Otherwise it
 * queries the controller URL from buildUrl and caches the result with the current time. Every
 * failure or corrupt cache resolves to "allowed".
 */
package com.cm.infoc;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import com.cm.kinfoc.base.AsyncConsumerTask;
import com.cm.kinfoc.base.InfocServerControllerBase;
import com.telrivio.baomi.App;
import com.telrivio.baomi.net.NetOperation;

public class CMInfocServerController extends InfocServerControllerBase {

	/**
	 * Single instance created lazily by getInstance_2 and returned by both getInstance methods.
	 */
	private static CMInfocServerController mInstance = null;
	private final static String PHPPATH="controller/controller.php";
	/**
	 * Exact response body that switches private-data reporting off; any other body leaves it on.
	 */
	private final static String REPPRIVATEDATAOPENFLAG = "dpr_con";

	// 查询间隔
    private final static long PRIVATEDATA_CHECK_INTERVAL = 4 * AlarmManager.INTERVAL_HOUR;

	public static InfocServerControllerBase getInstance() {
		  return getInstance_2();
	}
	
	public static CMInfocServerController getInstance_2() {
		if (mInstance == null) {
			mInstance = new CMInfocServerController();
		}
		return mInstance;
	}

	/**
	 * 构造函数
	 */
	public CMInfocServerController() {
		
		    // Only items of type 2 with a non-null callback reach onInfocReport; any other item is
		    // dropped silently.
		    mAsyncConsumer = new AsyncConsumerTask.Builder<ConsumerItem>().
                    mWaitTime(17000).
                    mCallback(new AsyncConsumerTask.ConsumerCallback<ConsumerItem>() {

                        @Override
                        public void consumeProduct(ConsumerItem product) {
                            if(product != null && product.mCb != null){
                                switch (product.mCItemType) {                                   
                                    case 2:
                                        onInfocReport(product.mCb);
                                        break;
                                    default:
                                        break;
                                }
                            }                   
                        }} ).build();
		    
				
	}

	@Override
	public void getInfocRepPrivateDataAval(IResultCallback cb) {
		  if(cb != null){                
            // Type 2 is the only case the consumer dispatches. A null callback is never queued, so
            // it gets no answer.
            ConsumerItem item = new ConsumerItem(2, cb);                   
            mAsyncConsumer.addProduct(item);
        }
	}

	private void onInfocReport(IResultCallback cb){
	      if (cb != null)
	        {
	            Context context =  App.getInstance().getApplicationContext();
	            String data = ServiceConfigManager.getInstanse(context).getInfocRepPrivateDataAval();//时间戳+标志本地缓存
	            // The cached value splits on "-" into a timestamp and a flag. It counts as corrupt
	            // when there are fewer than two parts or the timestamp does not parse.
	            String[] dataSplite = data.split("-");

	            boolean isDataError = false;
	            //检查数据是否异常  
	            if( dataSplite.length < 2)
	                isDataError = true;
	             
	            //以缓存中的数据为准
                long lastCheckedTime = 0;
                try {
                    lastCheckedTime = Long.parseLong(dataSplite[0],10);
                } catch (NumberFormatException e) {
                    isDataError = true;
                }
                // Example: cache "T-0" with now − T = 3 h (10,800,000 ≤ 14,400,000) answers false
                // from the cache. With no network the cache is used whatever its age.
                long currentTime = System.currentTimeMillis();
                
                //如果间隔不到4h 或者无网络可以连接，则取本地缓存中值
                if ( (((currentTime - lastCheckedTime) <= PRIVATEDATA_CHECK_INTERVAL) && isDataError == false)
                        || (!NetOperation.hasNetwork(context)) )
                {
                      //数据异常，需要删除本地缓存数据保存默认值1可上报
                      if(isDataError == true)
                      {
                          // A corrupt cache can only reach here when there is no network. It
                          // answers true and is rewritten with the current time and flag "1".
                          cb.onResult(CONTROLLERTYPE.REP_PRIVATE_DATA, true, null);
                          ServiceConfigManager.getInstanse(context).setInfocRepPrivateDataAval(currentTime,"1");
                      }
                      else
                      {
                          // Any flag other than "1" (in any letter case) answers false.
                          boolean canReport = dataSplite[1].equalsIgnoreCase("1");
                          cb.onResult(CONTROLLERTYPE.REP_PRIVATE_DATA, canReport, null);
                      }
                }
                else
                {
                      String url = buildUrl(CONTROLLERTYPE.REP_PRIVATE_DATA);    
                      byte[] bufferRes = null;
                              try {
                                  // Exceptions from the request are printed and swallowed, and a
                                  // null or empty body then counts as failure.
                                  bufferRes = AdwareHttpConnector.GetHttpResult(url);
                              } catch (Exception e) {
                                  e.printStackTrace();
                              }
                              boolean isSuccess;
                              String result = null;
                              if (bufferRes != null && bufferRes.length > 0) {
                                  isSuccess = true;
                                  result = new String(bufferRes);
                              } else {
                                  isSuccess = false;
                              }
                            //服务器返回关闭标志，覆盖本地缓存为0不可上报
                              if(isSuccess && result.equals(REPPRIVATEDATAOPENFLAG) )
                              {
                                     ServiceConfigManager.getInstanse(context).setInfocRepPrivateDataAval(currentTime,"0");
                                     cb.onResult(CONTROLLERTYPE.REP_PRIVATE_DATA, false , null);
                              }
                              else
                              {
                                  //如果返回非结果或者出现异常则保存为默认值
                                  ServiceConfigManager.getInstanse(context).setInfocRepPrivateDataAval(currentTime,"1");
                                  // Failure and any body other than the off flag both store "1"
                                  // with the current time, so the next request within four hours
                                  // is answered from the cache.
                                  cb.onResult(CONTROLLERTYPE.REP_PRIVATE_DATA, true, null);
                              }
                    }
            }     
	        
	 }
	
	
	private String buildUrl(CONTROLLERTYPE type) {
        // Builds the base address plus the controller path for REP_PRIVATE_DATA; any other type
        // gets the base address alone.
        String url = ""; 
        url += "http://www.baidu.com/";
        if (TextUtils.isEmpty(url))
            return null;

        switch (type) {
            case REP_PRIVATE_DATA:
                url += PHPPATH;
                break;
            
            default:
                break;
        }
        return url;
    }    
}
