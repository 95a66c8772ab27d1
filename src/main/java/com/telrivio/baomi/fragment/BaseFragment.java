/*
 * Base fragment that routes Volley requests and their callbacks to subclasses by a caller-chosen
 * flag. executeRequest logs the URL and queues the request with this fragment as its tag, and
 * onStop cancels by that same tag. The listener factories capture a flag, so one fragment can tell
 * several requests apart in onVolleySuccess and onVolleyError.
 */
package com.telrivio.baomi.fragment;

import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cm.util.LogUtils;
import com.cm.util.ToastUtils;
import com.cm.volley.VolleyManager;
import com.telrivio.baomi.R;

import org.json.JSONObject;

/**
 * 封装了使用Volley进行网络请求的业务逻辑代码 目的是避免回调错误的接口
 * 
 */
public abstract class BaseFragment extends Fragment{
    @Override
	public void onStop(){
        super.onStop();
    	// Uses the same tag that executeRequest passes to addRequest, so the requests queued
    	// through it are the ones cancelled here.
    	VolleyManager.cancelAll(this);
	}
    /**
     * 执行网络请求
     * @param request
     */
    protected void executeRequest(Request<?> request) {
        LogUtils.v("Request URL ____" + request.getUrl());
        VolleyManager.addRequest(request, this);
    }

    /**
     * 网络请求结果成功回调
     * @param flag
     * @return
     */
    protected Response.Listener<JSONObject> onSuccessListener(final String flag) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("Response______" + response.toString());
                // The boolean returned by onVolleySuccess is ignored here; a success has no
                // default handling.
                onVolleySuccess(flag, response);
            }
        };
    }

    /**
     * 网络请求操作失败回调
     * @param flag
     * @return
     */
    protected Response.ErrorListener onErrorListener(final String flag) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A false return means the subclass did not handle the error, so a short
                // network-error toast is shown instead.
                if (!onVolleyError(flag, error)) {
                    ToastUtils.toastShort(getActivity(), R.string.cm_error_network);
                } 
            }
        };
    }

    /**
     * @param TAG
     *            标签
     * @param error
     *            请求错误
     * @return true 由子类拦截请求，请求错误处理逻辑由子类自行处理 false
     *         不拦截，直接以ToastUtils工具类处理错误逻辑
     */
    protected abstract boolean onVolleyError(String TAG ,final VolleyError error) ;

    /**
     * @param TAG
     *            标签
     * @param response
     *            返回的json数据
     * @return true 由子类拦截请求，请求成功处理逻辑由子类自行处理 false 不拦截，直接进行相关处理
     */
    protected abstract boolean onVolleySuccess(String TAG, final JSONObject response);
}
