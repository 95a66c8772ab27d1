/*
 * Base class for activities that make Volley JSON requests and show a progress dialog.
 * executeRequest queues a request together with this activity, and onStop passes the same activity
 * to VolleyManager.cancelAll. The listener factories wrap each request's flag, dismiss the shared
 * dialog and forward the reply to the subclass's onVolleySuccess or onVolleyError. The single
 * ProgressDialog is created on first show and then reused.
 */
package com.telrivio.baomi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cm.util.LogUtils;
import com.cm.util.ToastUtils;
import com.cm.volley.VolleyManager;
import com.telrivio.baomi.R;

import org.json.JSONObject;

public abstract class BaseActivity extends Activity {
    /**
     * Created once and never set back to null; dismissing only hides it, so a later show reuses
     * the same instance.
     */
    private ProgressDialog m_progressDialog = null;

    @Override
    public void onStop() {
        super.onStop();
        // Matches executeRequest, which hands this same activity to VolleyManager.addRequest.
        VolleyManager.cancelAll(this);
    }

    protected void executeRequest(Request<?> req) {
        LogUtils.v("Request URL ____" + req.getUrl());
        VolleyManager.addRequest(req, this);
    }

    /**
     * Return true if the subclass handled the error; false makes the error listener show the
     * generic network-error toast.
     */
    protected abstract boolean onVolleyError(String flag, VolleyError error);

    /**
     * The return value is ignored by onSuccessListener.
     */
    protected abstract boolean onVolleySuccess(String flag, JSONObject jsonObject);

    /**
     * The flag is captured per request, so a subclass can tell which request a reply belongs to.
     */
    protected Response.Listener<JSONObject> onSuccessListener(final String flag) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("Response______" + response.toString());
                // The dialog is dismissed before the subclass callback, so the callback can show
                // it again and it stays visible.
                dismissProgressDialog();
                onVolleySuccess(flag, response);
            }
        };
    }

    protected Response.ErrorListener onErrorListener(final String flag) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                if (!onVolleyError(flag, error)) {
                    ToastUtils.toastLong(BaseActivity.this, R.string.cm_error_network);
                }
            }
        };
    }

    private void initProgressDialog(String message) {
        // This guard keeps a single dialog; outside touches do not cancel it.
        if (m_progressDialog == null) {
            m_progressDialog = new ProgressDialog(this);
            m_progressDialog.setCanceledOnTouchOutside(false);
            m_progressDialog.setMessage(message);
            m_progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (m_progressDialog != null) {
            if (m_progressDialog.isShowing()) {
                m_progressDialog.dismiss();
            }
        }
    }

    protected void showProgressDialog(int stringId) {
        // Nothing is shown while the activity is finishing, so a dialog is never put on a window
        // that is being torn down.
        if (!BaseActivity.this.isFinishing()) {
            if (m_progressDialog != null) {
                m_progressDialog.setMessage(getResources().getString(stringId));
                m_progressDialog.show();
            } else {
                initProgressDialog(getResources().getString(stringId));
            }
        }
    }

    protected void showProgressDialog(String message) {
        if (!BaseActivity.this.isFinishing()) {
            if (m_progressDialog != null) {
                m_progressDialog.setMessage(message);
                m_progressDialog.show();
            } else {
                initProgressDialog(message);
            }
        }
    }

    public void goActivity(Context con, Class<?> obj) {
        // con only supplies the Intent's package context; this activity always performs the start.
        Intent intent = new Intent(con, obj);
        startActivity(intent);
    }

    public void goActivity(Context con, Class<?> obj, Bundle bundle) {
        Intent intent = new Intent(con, obj);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
