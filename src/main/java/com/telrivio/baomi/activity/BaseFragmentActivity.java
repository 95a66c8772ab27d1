/*
 * Gives screens built on the support FragmentActivity the same Volley and dialog plumbing as the
 * plain activity base. Requests are queued with this activity through executeRequest and handed to
 * VolleyManager.cancelAll in onStop. The success and error listeners close the shared dialog, then
 * call the abstract onVolleySuccess or onVolleyError with the flag captured when the listener was
 * made. A ProgressDialog built on first use is reused for every later show.
 */
package com.telrivio.baomi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cm.util.LogUtils;
import com.cm.util.ToastUtils;
import com.cm.volley.VolleyManager;
import com.telrivio.baomi.R;

import org.json.JSONObject;

public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Lazily built and kept for the activity's lifetime; dismiss hides it but leaves the reference
     * in place.
     */
    private ProgressDialog m_progressDialog = null;

    @Override
    public void onStop() {
        super.onStop();
        // Receives the same object that executeRequest passed to VolleyManager.addRequest.
        VolleyManager.cancelAll(this);
    }

    protected void executeRequest(Request<?> req) {
        LogUtils.v("Request URL ____" + req.getUrl());
        VolleyManager.addRequest(req, this);
    }

    /**
     * Returning false lets onErrorListener fall back to a long network-error toast; true
     * suppresses it.
     */
    protected abstract boolean onVolleyError(String flag, VolleyError error);

    /**
     * The listener does not look at this return value.
     */
    protected abstract boolean onVolleySuccess(String flag, JSONObject jsonObject);

    protected Response.Listener<JSONObject> onSuccessListener(final String flag) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("Response______" + response.toString());
                // Dismissing first means a subclass that calls showProgressDialog inside
                // onVolleySuccess keeps its dialog on screen.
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
                    ToastUtils.toastLong(BaseFragmentActivity.this, R.string.cm_error_network);
                }
            }
        };
    }

    private void initProgressDialog(String message) {
        // Only the first call builds the dialog, with outside-touch cancelling turned off.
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
        // The dialog is skipped when the activity is finishing, so it is not shown on a window
        // that is going away.
        if (!BaseFragmentActivity.this.isFinishing()) {
            if (m_progressDialog != null) {
                m_progressDialog.setMessage(getResources().getString(stringId));
                m_progressDialog.show();
            } else {
                initProgressDialog(getResources().getString(stringId));
            }
        }
    }

    protected void showProgressDialog(String message) {
        if (!BaseFragmentActivity.this.isFinishing()) {
            if (m_progressDialog != null) {
                m_progressDialog.setMessage(message);
                m_progressDialog.show();
            } else {
                initProgressDialog(message);
            }
        }
    }

    public void goActivity(Context con, Class<?> obj) {
        // The Intent is built against con, but this activity is the one that starts it.
        Intent intent = new Intent(con, obj);
        startActivity(intent);
    }

    public void goActivity(Context con, Class<?> obj, Bundle bundle) {
        Intent intent = new Intent(con, obj);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
