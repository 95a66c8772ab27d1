/*
 * Full-screen preview of one image whose URL comes from the "pic" extra. URLs ending in ".gif" go
 * to the GifLayout. Other images are fetched with a Volley ImageRequest and shown in a
 * DragImageView sized to the screen less the status bar. Tapping the root layout closes the
 * screen. onSaveClick writes the GIF or bitmap under the sdcard path and reports the "jokeid"
 * extra through InfoC.
 */
package com.telrivio.baomi.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.cm.infoc.InfoC;
import com.cm.util.Common;
import com.cm.util.FileUtils;
import com.cm.util.ImageUtils;
import com.cm.util.ToastUtils;
import com.cm.volley.VolleyManager;
import com.cm.widget.DragImageView;
import com.telrivio.baomi.App;
import com.telrivio.baomi.R;
import com.telrivio.baomi.widget.GifLayout;

public class ImagePreviewActivity extends Activity {

    /**
     * Stays 0 until the first global layout measures the status bar, then keeps that value.
     */
    private int statusbar_height = 0;
    private String mUrl = null;
    private DragImageView mImageView = null;
    private GifLayout mGifLayout = null;
    private ImageView mImageBg = null;
    /**
     * Taken from the "jokeid" extra, with 0 as the default; it is only used in the save report.
     */
    private int mJokeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepreview);

        RelativeLayout layoutRoot = (RelativeLayout) findViewById(R.id.preview_layout);
        layoutRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImagePreviewActivity.this.finish();
            }
        });
        mGifLayout = (GifLayout) findViewById(R.id.preview_giflayout);
        mImageBg = (ImageView) findViewById(R.id.preimage_bg);
        mImageView = (DragImageView) findViewById(R.id.img_scale);
        mUrl = getIntent().getStringExtra("pic");
        mJokeId = getIntent().getIntExtra("jokeid", 0);
        // A missing or empty URL loads nothing and leaves both views as the layout defines them.
        if (!TextUtils.isEmpty(mUrl)) {
            // The loader is chosen by suffix: ".../a.gif" goes to loadGif and ".../a.jpg" to
            // loadImage.
            if (mUrl.endsWith(".gif")) {
                loadGif();
            } else {
                loadImage();
            }
        }
    }

    private void loadGif() {
        mImageBg.setVisibility(View.GONE);
        mGifLayout.setGifUrl(mUrl);
    }

    private void loadImage() {
        mGifLayout.setVisibility(View.GONE);
        final int screenW = App.getInstance().getScreenWidth();
        final int screenH = App.getInstance().getScreenHeight();
        String imgUrl = mUrl;
        // On Wi-Fi ".src.jpg" is appended, so "x.jpg" becomes "x.jpg.src.jpg"; otherwise the URL
        // is used as given.
        if (Common.isWifiAvailable(this)) {
            imgUrl = imgUrl + ".src.jpg";
        }
        // The decoded bitmap is bounded to the screen width and twice the screen height, so a
        // 1080x1920 screen allows up to 1080x3840.
        ImageRequest imgRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bmp) {
                mImageBg.setVisibility(View.GONE);
                // The background placeholder is hidden only on success; on error it stays and a
                // toast appears.
                mImageView.setImageBitmapByScale(bmp, screenW, screenH);
            }
        }, App.getInstance().getScreenWidth(), App.getInstance().getScreenHeight() * 2, Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.toastShort(ImagePreviewActivity.this, R.string.cm_error_network);
                    }
                });
        VolleyManager.addRequest(imgRequest, this);

        mImageView.setActivity(ImagePreviewActivity.this);

        ViewTreeObserver viewTreeObserver = mImageView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered and fires on every layout pass, so this guard
                // makes the measurement happen once.
                if (statusbar_height == 0) {
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // The top of the visible display frame is taken as the status bar height; for
                    // example 1920 - 72 gives a usable height of 1848.
                    statusbar_height = frame.top;
                    mImageView.setScreen_H(screenH - statusbar_height);
                    mImageView.setScreen_W(screenW);
                }
            }
        });
    }

    public void onSaveClick(View v) {
        // With no sdcard path a toast is shown; an empty file name returns without any message.
        String sdcard = FileUtils.getSdcardPath();
        if (TextUtils.isEmpty(sdcard)) {
            ToastUtils.toastShort(this, R.string.note_no_sdcard);
        } else {
            String fName = FileUtils.getFileName(mUrl);
            if (!TextUtils.isEmpty(fName)) {
                String path = sdcard + "/baomihua/bmimage" + "/" + fName;
                boolean ret;
                // The branch follows the file name: GIFs use FileUtils.copyFile with the
                // GifLayout's local file, and other images use ImageUtils.saveImage on the
                // DragImageView's bitmap.
                if (fName.endsWith(".gif")) {
                    ret = FileUtils.copyFile(path, mGifLayout.getLocalPath());
                } else {
                    ret = ImageUtils.saveImage(mImageView.getBitmap(), path);
                }

                // A failed save shows nothing. On success the path is formatted into the message
                // and the jokeid is reported.
                if (ret) {
                    String msg = getString(R.string.note_save_image_success);
                    msg = String.format(msg, path);
                    ToastUtils.toastShort(this, msg);
                    InfoC.getInstance().reportImageSave(mJokeId);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // DragImageView's destory is called after super.onDestroy.
        mImageView.destory();
    }
}
