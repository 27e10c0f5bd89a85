/*
 * Stand-in for the ProgressActivity library's ProgressLinearLayout, a layout library that is not
 * served here. It shows its own children as content, or in their place a progress indicator, or
 * an icon, title and text with an optional button.
 */
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressLinearLayout extends LinearLayout {

    private LinearLayout stateView;
    private ProgressBar progress;
    private ImageView icon;
    private TextView title;
    private TextView text;
    private Button button;

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        // The library's own styling attributes are ignored here, and attrs only reach
        // LinearLayout.
        super(context, attrs);
    }

    public void showContent() {
        show(false, null, null, null, null, null);
    }

    public void showLoading() {
        show(true, null, null, null, null, null);
    }

    public void showEmpty(Drawable iconDrawable, String titleText, String description) {
        show(false, iconDrawable, titleText, description, null, null);
    }

    public void showError(Drawable iconDrawable, String titleText, String description, String buttonText,
            OnClickListener listener) {
        show(false, iconDrawable, titleText, description, buttonText, listener);
    }

    private void show(boolean loading, Drawable iconDrawable, String titleText, String description, String buttonText,
            OnClickListener listener) {
        if (stateView == null) {
            stateView = new LinearLayout(getContext());
            stateView.setOrientation(VERTICAL);
            stateView.setGravity(Gravity.CENTER);
            progress = new ProgressBar(getContext());
            icon = new ImageView(getContext());
            title = new TextView(getContext());
            text = new TextView(getContext());
            button = new Button(getContext());
            for (View view : new View[] {progress, icon, title, text, button}) {
                stateView.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A null title shows the content instead, even from showEmpty or showError, unlike the
        // library, which switches to its empty or error state.
        boolean content = !loading && titleText == null;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(content == (getChildAt(i) != stateView) ? VISIBLE : GONE);
        }
        progress.setVisibility(loading ? VISIBLE : GONE);
        icon.setImageDrawable(iconDrawable);
        icon.setVisibility(iconDrawable != null ? VISIBLE : GONE);
        title.setText(titleText);
        text.setText(description);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        button.setVisibility(listener != null ? VISIBLE : GONE);
    }
}
