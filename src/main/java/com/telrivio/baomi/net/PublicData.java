/*
 * Singleton that builds GET query strings for a report request and a message-click callback,
 * fetches them through NetOperation.httpGet and turns the reply into a ReportBean or an error
 * number.
 */
package com.telrivio.baomi.net;

import android.content.Context;
import android.os.Handler;

import com.cm.util.GsonUtils;
import com.telrivio.baomi.entity.CallBackParameter;
import com.telrivio.baomi.entity.ReportBean;
import com.telrivio.baomi.entity.ReportParameter;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 手机公共数据
 */
public class PublicData {
	private static PublicData ps = null;
	public static int cpage = 1;

	private PublicData() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static PublicData getInstance() {
		if (ps == null) {
			ps = new PublicData();
		}
		return ps;
	}

	public ReportBean getReportBean(Context context, ReportParameter reportp, String url, Handler handler) {
		String json;
		ReportBean app = new ReportBean();
		// Parameter values are appended without URL encoding.
		String urlStr = url + "?appflag=" + reportp.getAppflag() + "&did=" + reportp.getDid() + "&version="
				+ reportp.getVersion();
		json = NetOperation.httpGet(urlStr);
		app = GsonUtils.getObj(json, ReportBean.class);
		return app;
	}

	// 点击消息上报
	public int getCallBackMsg(Context context, CallBackParameter cbp, String url) {
		// Stays 0 when the request or parsing fails, for example when httpGet returns null and the
		// JSONObject constructor throws; otherwise holds the reply's errorno.
		int iReturn = 0;
		String jsonStr;
		String msgidStr = String.valueOf(cbp.getMsgid());
		String actionStr = String.valueOf(cbp.getAction());
		String didStr = cbp.getDid();
		String netStr = String.valueOf(cbp.getNet());
		String versionStr = cbp.getVersion();

		String urlStr = url + "?msgid=" + msgidStr + "&action=" + actionStr + "&did=" + didStr + "&net=" + netStr
				+ "&version=" + versionStr;

		jsonStr = NetOperation.httpGet(urlStr);
		System.out.println("push result===" + jsonStr);
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonStr);
			iReturn = jsonObj.getInt("errorno");
		} catch (JSONException e) {
			System.out.println("push 点击上报出现异常");
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("push 点击上报出现异常");
			e.printStackTrace();
		}

		return iReturn;
	}
}
