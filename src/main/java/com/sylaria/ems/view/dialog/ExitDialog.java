/*
 * Builds a confirm dialog from R.layout.dialog_exit and sends its two button taps to a
 * caller-supplied listener. The three text setters return the dialog, so the title and labels can
 * be chained before show(). Each click reads the listener field at the moment it happens, so
 * setClickListener can be called before or after showing. With no listener set, both buttons do
 * nothing.
 */
package com.sylaria.ems.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylaria.ems.R;

/**
 * A centred confirm dialog with a title and two buttons. The buttons only call the
 * ClickListenerInterface; closing the dialog is up to it.
 */
public class ExitDialog extends Dialog {

    /**
     * doCancel fires only from the negative button. Back or other ways of closing the dialog do
     * not call it.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private final TextView mTitleTxt;
    private final TextView mNegativeBtn;
    private final TextView mPositiveBtn;
    private ClickListenerInterface mClickListener;

    public ExitDialog(Context context) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_exit);
        mTitleTxt = (TextView) findViewById(R.id.tv_exit_title);
        mNegativeBtn = (TextView) findViewById(R.id.tv_exit_cancel);
        mPositiveBtn = (TextView) findViewById(R.id.tv_exit_confirm);
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.doCancel();
                }
            }
        });
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.doConfirm();
                }
            }
        });
    }

    /**
     * This overload of Dialog.setTitle writes the layout's title view rather than the window
     * title, and returns this so the setters can be chained.
     */
    public ExitDialog setTitle(String title) {
        mTitleTxt.setText(title);
        return this;
    }

    public ExitDialog setNegativeButton(String text) {
        mNegativeBtn.setText(text);
        return this;
    }

    public ExitDialog setPositiveButton(String text) {
        mPositiveBtn.setText(text);
        return this;
    }

    public void setClickListener(ClickListenerInterface clickListener) {
        mClickListener = clickListener;
    }
}
