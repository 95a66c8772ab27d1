/*
 * Feedback screen that checks the user's text and contact field, then posts them from a background
 * thread. The reply's err and msg are stored in fb, and a message is sent to a main-thread
 * Handler. Message 1 calls result, which clears the form on success or shows the server's msg;
 * message 2 shows a network-error toast. onVolleySuccess fills fb from a Volley JSON reply and
 * reuses message 1. A Flurry session spans onStart to onStop.
 */
package com.telrivio.baomi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cm.util.ToastUtils;
import com.telrivio.baomi.R;
import com.telrivio.baomi.entity.FeedBackBean;
import com.telrivio.baomi.net.NetOperation;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    EditText contentEdit, qqEdit;
    Button sendBtn;
    /**
     * Copied from the edit fields in isSend and then read by the worker thread in initSend.
     */
    String content, qq;
    /**
     * Written by the worker thread or by onVolleySuccess before message 1 is sent; result reads it
     * on the main thread.
     */
    FeedBackBean fb;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                result();
                break;
            case 2:
                ToastUtils.toastShort(FeedBackActivity.this, R.string.cm_error_network);
                break;
            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        initViews();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(getString(R.string.feedback));

        contentEdit = (EditText) findViewById(R.id.edit_content);
        qqEdit = (EditText) findViewById(R.id.edit_qq);

        sendBtn = (Button) findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        // A click on the content field reaches onClick's default branch and does nothing.
        contentEdit.setOnClickListener(this);

        LinearLayout leftBtn = (LinearLayout) findViewById(R.id.title_left);
        leftBtn.setOnClickListener(this);
    }

    private void result() {
        String msg = fb.getMsg();
        int err = fb.getErr();

        // An err of 0 means accepted: both fields are cleared and their hints restored. Any other
        // value shows the server's msg as it is.
        if (err == 0) {
            ToastUtils.toastShort(this, getString(R.string.feedback_success));
            contentEdit.setText("");
            qqEdit.setText("");
            contentEdit.setHint(getResources().getString(R.string.feed_back_content));
            qqEdit.setHint(getResources().getString(R.string.contact_way));
        } else {
            ToastUtils.toastShort(this, msg);
        }
    }

    /**
     * 提交反馈信息检查是否为合法格式.
     * 
     */
    public void isSend() {
        // Checks run in this order: network, empty content, length, empty contact. The first
        // failure shows its toast and nothing is sent.
        if (NetOperation.hasNetwork(this)) {

            content = contentEdit.getText().toString();
            qq = qqEdit.getText().toString();

            if (content == null || "".equals(content)) {
                ToastUtils.toastShort(this, getString(R.string.feedback_content_not_empty));
            } else {
                // Length is counted in UTF-16 units, so 200 characters pass and 201 are rejected
                // with the too-much-text toast.
                if (content.length() > 200) {
                    ToastUtils.toastShort(this, getString(R.string.feedback_content_too_much_text));
                } else {
                    if (qq == null || "".equals(qq)) {
                        ToastUtils.toastShort(this, getString(R.string.feedback_contact_not_empty));
                    } else {
                        initSend();
                    }
                }
            }
        } else {
            ToastUtils.toastShort(this, getString(R.string.no_network));
        }
    }

    /**
     * 反馈信息发送.
     */
    private void initSend() {
        new Thread(new Runnable() {
            public void run() {
                String url = "http://m.feedback.example/app/api/feedBack?";
                String result = "";

                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                pairs.add(new BasicNameValuePair("agent", "Android"));
                // The app name in square brackets is put before the text, giving "[AppName]" plus
                // the user's content.
                pairs.add(new BasicNameValuePair("content", "[" + getString(R.string.app_name) + "]" + content));
                pairs.add(new BasicNameValuePair("qq", qq));
                result = NetOperation.httpPost(url, pairs);

                // A failed post, or a reply that is not JSON or lacks err or msg, sends message 2:
                // the form keeps its text and the user sees the network error.
                try {
                    JSONObject json = new JSONObject(result);
                    System.out.println("FeedBackBean result== " + result);

                    fb = new FeedBackBean();
                    fb.setErr(json.getInt("err"));
                    fb.setMsg(json.getString("msg"));
                    // Message 1 is sent only after both err and msg have been read into fb.
                    mHandler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left:
            finish();
            break;
        case R.id.send_btn:
            isSend();
            break;

        default:
            break;
        }
    }

    @Override
    protected boolean onVolleySuccess(String flag, JSONObject jsonObject) {
        Gson gson = new Gson();
        Type type = new TypeToken<FeedBackBean>() {
        }.getType();
        fb = new FeedBackBean();
        fb = gson.fromJson(jsonObject.toString(), type);
        mHandler.sendEmptyMessage(1);
        return false;
    }

    @Override
    protected boolean onVolleyError(String flag, VolleyError error) {
        // Returning false makes the base error listener show the network-error toast.
        return false;
    }
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
    }

    @Override
    public void onStop() {
        // The session ends before super.onStop, which then hands this activity to
        // VolleyManager.cancelAll.
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
