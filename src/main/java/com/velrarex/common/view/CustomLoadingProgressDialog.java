/*
 * A dialog that builds its own content in onCreate: a FrameLayout with an indeterminate
 * ProgressBar centred in it, shown in a transparent window with a light dim behind. The
 * constructor sets nothing, so the views exist only once the dialog is first created as it is
 * shown.
 */
package com.velrarex.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Small borderless dialog with a spinning progress wheel, shown while a request runs
 * (LoadingDialog keeps a single one open).
 */
public class CustomLoadingProgressDialog extends Dialog {

    public CustomLoadingProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature has to be requested before any content is set, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        FrameLayout layout = new FrameLayout(getContext());
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dim amount runs from 0 to 1, so 0.3 leaves the screen behind mostly visible.
            window.setDimAmount(0.3f);
        }
    }
}
