/*
 * Base activity that runs annotation injection on creation and sends Volley requests with the
 * activity as their tag. It wraps JSON responses so a shared progress dialog is dismissed before
 * the subclass callbacks run. Requests go through executeRequest, and each listener from
 * onSuccessListener or onErrorListener carries a flag so subclasses can tell requests apart.
 * onStop cancels by the same activity argument that executeRequest passes.
 */
package com.cm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cm.annotation.CMInjector;
import com.cm.util.LogUtils;
import com.cm.util.ToastUtils;
import com.cm.volley.VolleyManager;
import com.telrivio.baomi.R;

import org.json.JSONObject;

public abstract class CMInjectActivity extends Activity {

    private ProgressDialog m_progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CMInjector.getInstance().inJectAll(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        VolleyManager.cancelAll(this);
    }

    protected void executeRequest(Request<?> request) {
        VolleyManager.addRequest(request, this);
    }

    protected Response.Listener<JSONObject> onSuccessListener(final String flag) {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("Response______" + response.toString());
                dismissProgressDialog();
                // The dialog is already dismissed by the time the subclass sees the data.
                onVolleySuccess(flag, response);
            }
        };
    }

    protected abstract boolean onVolleySuccess(String flag, JSONObject response);

    protected Response.ErrorListener onErrorListener(final String flag) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                // The subclass returns true to mark the error handled; returning false shows the
                // generic network-disconnect toast.
                if (!onVolleyError(flag, error)) {
                    ToastUtils.toastLong(CMInjectActivity.this, R.string.cm_network_disconnect);
                }
            }
        };
    }

    protected abstract boolean onVolleyError(String flag, VolleyError error);

    /**
     * Creates and shows the dialog only when none exists yet. Later messages go through the reuse
     * branch in showProgressDialog instead.
     */
    private void initProgress(String msg) {
        if (null == m_progressDialog) {
            m_progressDialog = new ProgressDialog(this);
            m_progressDialog.setCanceledOnTouchOutside(false);
            m_progressDialog.setMessage(msg);
            m_progressDialog.show();
        }

    }

    protected void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, so both listeners
        // can call it unconditionally.
        if (null != m_progressDialog && m_progressDialog.isShowing()) {
            m_progressDialog.dismiss();
        }
    }

    protected void showProgressDialog(int resId) {
        // Skipped while the activity is finishing. Otherwise the single dialog is reused with the
        // new message, or created on first use.
        if (!isFinishing()) {

            if (null != m_progressDialog) {
                m_progressDialog.setMessage(getResources().getString(resId));
                m_progressDialog.show();
            } else {
                initProgress(getResources().getString(resId));
            }
        }

    }

    protected void showProgressDialog(String msg) {
        if (!isFinishing()) {

            if (null != m_progressDialog) {
                m_progressDialog.setMessage(msg);
                m_progressDialog.show();
            } else {
                initProgress(msg);
            }
        }

    }

    public void goActivity(Context con, Class<?> cls) {
        goActivity(con, cls, null);
    }

    /**
     * A null bundle starts the activity with no extras. The intent is always started from this
     * activity, even when con is another context.
     */
    public void goActivity(Context con, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(con, cls);

        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

}
