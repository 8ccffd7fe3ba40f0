package com.sylaria.ems.view.autofittextview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text, from the size in the layout down to at most
 * MIN_TEXT_SIZE_SP, until the text fits its width. It refits whenever the text or the width
 * changes.
 */
public class AutoFitTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    /**
     * Null while the TextView constructor runs, which already sets the text.
     */
    private TextPaint mTestPaint;
    private float mMaxTextSize;

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
        mTestPaint = new TextPaint(getPaint());
        setMaxLines(1);
    }

    private void refitText(String text, int width) {
        if (mTestPaint == null || width <= 0) {
            return;
        }
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        float size = mMaxTextSize;
        mTestPaint.setTextSize(size);
        while (size > minSize && mTestPaint.measureText(text) > available) {
            size = Math.max(size - 1, minSize);
            mTestPaint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
