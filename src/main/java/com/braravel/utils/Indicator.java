/*
 * Builds a progress spinner inside a full-screen RelativeLayout that is laid over the activity's
 * content and starts hidden. displayIndicator shows or hides that overlay and places the spinner
 * either centred or in the bottom-right corner with 20 pixels of padding.
 */
package com.braravel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class Indicator {
	private ProgressBar pBar;
	private RelativeLayout progressBarLayout;

	public Indicator(Context pContext) {
		Init(pContext);
	}

	/**
	 * The context must be an Activity because the layout is added with addContentView. Each call
	 * adds another overlay.
	 */
	public void Init(Context pContext) {
		progressBarLayout = new RelativeLayout(pContext);
		RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		pBar = new ProgressBar(pContext, null,
				android.R.attr.progressBarStyle);
		// Hidden before the layout is attached, so nothing shows until displayIndicator(true, ...)
		// is called.
		displayIndicator(false, false);
		progressBarLayout.addView(pBar);
		((Activity) pContext).addContentView(progressBarLayout, pParams);
	}

	/**
	 * Visibility is set on the whole overlay, while placement is set on the spinner alone.
	 */
	public void displayIndicator(boolean isShow, boolean isCenter) {
		if (isShow) {
			progressBarLayout.setVisibility(View.VISIBLE);
		} else {
			progressBarLayout.setVisibility(View.GONE);
		}
		RelativeLayout.LayoutParams tParams;
		tParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (isCenter) {
			tParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		} else {
			tParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			tParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			// Padding is only set here and stays on the spinner for later centred placements.
			pBar.setPadding(0, 0, 20, 20);
		}
		pBar.setLayoutParams(tParams);
	}
}
