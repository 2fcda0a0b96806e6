package com.velrarex.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * A title-less dialog built from any layout. setView picks the layout, then texts and buttons are
 * filled in by id; the setters return the dialog so calls can be chained.
 */
public class BaseDialog extends Dialog {

    public interface ClickListener {
        void onClick();
    }

    private View contentView;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog setView(int layoutResId) {
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /**
     * Null until setView has been called; an id that is not in the layout also gives null.
     */
    public View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public BaseDialog setTextViewText(int id, String text) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /**
     * Runs the listener on a tap of view id; with dismiss true the dialog closes first.
     */
    public BaseDialog setButtonListener(int id, final ClickListener listener, final boolean dismiss) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismiss) {
                        dismiss();
                    }
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }
        return this;
    }
}
