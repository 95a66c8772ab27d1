/*
 * Compound view that inflates gif_layout and combines a GifImageView, a round progress bar and a
 * start-loading button. setGifUrl tags the image view with the URL, recycles it, and then either
 * handles an animated gif or fetches a still image through Volley's ImageLoader. Gifs download at
 * once on Wi-Fi or play from a local copy otherwise; with no local copy they wait for a tap on the
 * start button, which onClick handles. Both the still-image callback and the inner GifListener
 * compare the current tag or key with the one they started for, so a view reused for another URL
 * ignores late results.
 */
package com.telrivio.baomi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cm.util.Common;
import com.cm.volley.VolleyManager;
import com.cm.widget.RoundProgressBar;
import com.telrivio.baomi.R;

import pl.droidsonroids.gif.GifImageView;

public class GifLayout extends RelativeLayout implements View.OnClickListener{
	private int mDefaultImageRes = R.drawable.ic_stub;
	private String mUrl = null;
	private GifImageView mGifView = null;
	private RoundProgressBar mProgress = null;
	private ImageView mImgStartLoading = null;
	
	public GifLayout(Context context) {
		super(context);
		init();
	}

	public GifLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gif_layout, this, true);
		mGifView = (GifImageView)findViewById(R.id.gif_view);
		mProgress = (RoundProgressBar)findViewById(R.id.gif_progress);
		mImgStartLoading = (ImageView)findViewById(R.id.gif_startloading);
		mImgStartLoading.setOnClickListener(this);
		// This built-in listener drives the progress bar; setGifListener replaces it, and after
		// that progress is shown only if the new listener does so.
		mGifView.setOnGifListener(new GifListener(mGifView, mProgress));
	}
	
	public String getLocalPath(){
		return mGifView.getKey();
	}
	
	public void setImageResource(int resId){
		mGifView.setImageResource(resId);
	}
	public void setImageBitmap(Bitmap bitmap){
		mGifView.setImageBitmap(bitmap);
	}
	
	public void setGifUrl(String url){
		mUrl = url;
		setGifViewTag(url);
		// The tag is set before recycling and loading so that later callbacks can tell whether the
		// view still shows this url.
		mGifView.recyle();
		if(isGifImage(url)){
			displayGif();
		}else{
			mImgStartLoading.setVisibility(View.GONE);
			mProgress.setVisibility(View.GONE);
			loadNormalImage(url);
		}
	}
	private void loadNormalImage(final String url){
		VolleyManager.getImageLoader().get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
				// A later setGifUrl may have changed the tag, in which case this response belongs
				// to an old url and is dropped.
				String imageUrl = (String)mGifView.getTag();
				
				if(url.equals(imageUrl)){
					// A response with no bitmap falls back to the stub drawable, and errors leave
					// the view unchanged.
					if(arg0.getBitmap() != null){
						mGifView.setImageBitmap(arg0.getBitmap());
					}else{
						mGifView.setImageResource(R.drawable.ic_stub);
					}
				}
			
			}
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
				
			}
		});
	}
	private void displayGif(){
		// On Wi-Fi the gif downloads at once, with the progress ring starting from 0.
		if(Common.isWifiAvailable(getContext())){
			mProgress.setProgress(0);
			mProgress.setVisibility(View.VISIBLE);
			mImgStartLoading.setVisibility(View.GONE);
			mGifView.setVisibility(View.VISIBLE);
			mGifView.setGifImageUrl(mUrl);
			
		}else{
		
			mProgress.setVisibility(View.GONE);
			String localPath = mGifView.getGifLocalPath(mUrl);
			// When offline with no local copy, the stub and the start button are shown so the user
			// can start the download by tapping.
			if(TextUtils.isEmpty(localPath)){
				mGifView.setImageResource(R.drawable.ic_stub);
				mImgStartLoading.setVisibility(View.VISIBLE);
			}else{
				mGifView.setGifImagePath(localPath);
				mImgStartLoading.setVisibility(View.GONE);
			}
		}
	}
	public void setGifViewTag(Object tag){
		mGifView.setTag(tag);
	}
	 
	
	public void startPlay(){
		// A null or empty url shows the default stub instead of loading.
		if(TextUtils.isEmpty(mUrl)){
			mGifView.setImageResource(mDefaultImageRes);
		}else{
			mGifView.setGifImageUrl(mUrl);
		}
	}
	
	public void startPlayByPath(String path){
		if(TextUtils.isEmpty(path)){
			mGifView.setImageResource(mDefaultImageRes);
		}else{
			mGifView.setGifImagePath(path);
		}
	}
	
	public GifImageView getGifView(){
		return mGifView;
	}
	
	public void setGifListener(GifImageView.OnGifListener listener){
		mGifView.setOnGifListener(listener);
	}
	class GifListener implements GifImageView.OnGifListener{
		private GifImageView gifView;
		private RoundProgressBar tvProgress;
		public GifListener(GifImageView gif,RoundProgressBar t){
			gifView = gif;
			tvProgress = t;
		}
		@Override
		public void onProgress(GifImageView view, int progress) {
			String progressViewTag = view.getKey();
			String displayViewTag = gifView.getKey();
			// Progress is shown only when the reporting view's key matches the displayed view's
			// key.
			if(displayViewTag.equals(progressViewTag)){
				tvProgress.setProgress(progress);
			}
		}

		@Override
		public void onSuccess(GifImageView view) {
			String progressViewTag = view.getKey();
			String displayViewTag = gifView.getKey();

			if(displayViewTag.equals(progressViewTag)){
				// Hides the progress ring once the current gif has loaded; failures leave it as it
				// is.
				tvProgress.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFail(GifImageView view) {
		
			
		}
	}
	public boolean isGifImage(String url){
		// The check is case sensitive and needs the url to end in ".gif", e.g. "a.GIF" and
		// "a.gif?x=1" both count as still images.
		return (!TextUtils.isEmpty(url) && url.endsWith(".gif"));
	}

	@Override
	public void onClick(View v) {
		String url = mUrl;
		int status = mGifView.getStatus();
		// restart loading only when the gif has not been loaded yet or loading failed
		if(isGifImage(url) && (status == GifImageView.STATUS_INIT || status == GifImageView.STATUS_ERROR)){
			// Resets progress to 0 before retrying so an earlier partial value is not shown.
			mProgress.setProgress(0);
			mProgress.setVisibility(View.VISIBLE);
			mImgStartLoading.setVisibility(View.GONE);
			mGifView.setGifImageUrl(url);
		}
	}
	
}
