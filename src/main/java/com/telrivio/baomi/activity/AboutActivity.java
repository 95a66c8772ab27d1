/*
 * Builds the about screen from activity_about: a fixed title, a text filled from
 * DeviceUtils.getAndroidVersion, and the title bar's left part, the only click target, which
 * finishes the activity.
 */
package com.telrivio.baomi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.util.DeviceUtils;
import com.telrivio.baomi.R;

/**
 * About page: shows the app's versionName; the title bar's left part goes back.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.title_about));
		TextView versionText = (TextView) findViewById(R.id.about_version);
		versionText.setText(DeviceUtils.getAndroidVersion(this));

		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_left);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view registered here are ignored.
		if (v.getId() == R.id.title_left) {
			finish();
		}
	}
}
