/*
 * Builds a small popup tip with a close icon and scrollable text. The constructor measures the
 * text height to size the icon and builds a d from that height and a b made from this tip.
 * createContentView must run before show can change the text, since only it sets textView. show
 * then passes the given view to popup.a, and isShowing returns false when popup or popup.a() is
 * null.
 */
package com.unionpay.mobile.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class PopupTip {
	Context context = null;
	d popup = null;
	TextView textView = null;
	int iconSize = 0;
	public PopupTip(Context ctx, String text) {
		this.context = ctx;
		// The icon is twice the measured text height; text 20 pixels tall gives a 40 by 40 icon,
		// and null text gives 0.
		iconSize = measureHeight(text) * 2;
		b event = new b(this);
		int height = measureHeight(text);
		popup = new d(height, event);
	}
	
	private int measureHeight(String text) {
		// A throwaway TextView with the tip's 14 sp style supplies the paint, so the measurement
		// matches the displayed text.
		TextView textView = createTextView();
		TextPaint paint = textView.getPaint();
		Rect r = null;
		if (paint != null && text != null) {
			r = new Rect();
			paint.getTextBounds(text, 0, text.length(), r);
			return r.height();
		}
		return 0;
	}

	// Builds the tip content: a close icon on the right and the scrollable text to its left
	static View createContentView(PopupTip tip, int drawableId) {
		RelativeLayout layout = new RelativeLayout(tip.context);
		layout.setBackgroundColor(-503584328);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Drawable drawable = com.unionpay.mobile.android.resource.c.a(tip.context).a(drawableId);
		ImageView closeView = new ImageView(tip.context);
		// The hash code becomes the view id so that the text's LEFT_OF rule can point at this
		// icon.
		closeView.setId(closeView.hashCode());
		// Falls back to the platform delete icon when the resource lookup returns null.
		if (drawable != null) {
			closeView.setBackgroundDrawable(drawable);
		} else {
			closeView.setBackgroundResource(android.R.drawable.ic_delete);
		}
		closeView.setOnClickListener(new c(tip));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(tip.iconSize, tip.iconSize);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layout.addView(closeView, closeParams);
		tip.textView = tip.createTextView();
		ScrollView scrollView = new ScrollView(tip.context);
		scrollView.addView(tip.textView);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		textParams.addRule(RelativeLayout.LEFT_OF, closeView.getId());
		textParams.leftMargin = com.unionpay.mobile.android.global.a.c_2;
		layout.addView(scrollView, textParams);
		return layout;
	}
	
	final TextView createTextView() {
		TextView textView = new TextView(context);
		textView.setTextColor(-10466801);
		textView.setTextSize(14);
		return textView;
	}
	public final void show(View view, String text) {
		// Without a text view from createContentView, or with null text, the earlier text is kept
		// and only the popup is shown.
		if (text != null && textView != null) {
			textView.setText(text);
		}
		popup.a(view);
	}
	
	public final boolean isShowing() {
		if (popup != null && popup.a() != null) {
			return popup.a().isShowing();
		}
		return false;
	}
}
