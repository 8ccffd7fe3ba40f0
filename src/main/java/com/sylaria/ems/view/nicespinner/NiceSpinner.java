package com.sylaria.ems.view.nicespinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylaria.ems.R;
import com.sylaria.ems.bean.adapter.NiceSpinnerAdapter;
import com.sylaria.ems.bean.entity.TypeAllEntity;

import java.util.List;

/**
 * A TextView showing the selected name, with an arrow on its right. A tap opens a drop-down list
 * of the attached items; picking one selects it, closes the list and tells the listener.
 * The tap is handled in onTouchEvent, so an OnClickListener set by the caller still runs.
 */
public class NiceSpinner extends TextView {

    private static final String INSTANCE_STATE = "instance_state";
    private static final String SELECTED_INDEX = "selected_index";

    private int mSelectedIndex;
    private NiceSpinnerAdapter<String> mAdapter;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    private final ListView mListView;
    private final PopupWindow mPopupWindow;
    private final Drawable mArrowDrawable;
    /**
     * The colour from the layout, restored when the list closes.
     */
    private final int mTextColor;
    private int mItemLayout = R.layout.view_spinner_list_item;
    private boolean mChangeTextColor = true;
    private boolean mChangeBackgroundColor = true;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextColor = getCurrentTextColor();
        setClickable(true);

        mArrowDrawable = ContextCompat.getDrawable(context, R.drawable.view_spinner_arrow).mutate();
        mArrowDrawable.setColorFilter(mTextColor, PorterDuff.Mode.SRC_IN);
        setCompoundDrawablesWithIntrinsicBounds(null, null, mArrowDrawable, null);

        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                mPopupWindow.dismiss();
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });

        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setContentView(mListView);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTextColor(mTextColor);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                showDropDown();
            }
        }
        return super.onTouchEvent(event);
    }

    private void showDropDown() {
        if (mAdapter == null) {
            return;
        }
        // Rows read the selected index only when they are bound.
        mAdapter.notifyDataSetChanged();
        if (mChangeTextColor) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.nice_spinner_text_color));
        }
        mPopupWindow.setWidth(getWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAsDropDown(this);
    }

    /**
     * Shows the list's names and selects index 0. The list is held, not copied. The item layout
     * and background setting apply from the next call of this method.
     */
    public void attachDataSource(List<TypeAllEntity> list) {
        mAdapter = new NiceSpinnerAdapter<>(getContext(), list, mTextColor,
                R.drawable.view_spinner_item_selector, mItemLayout, mChangeBackgroundColor);
        mListView.setAdapter(mAdapter);
        if (list.isEmpty()) {
            mSelectedIndex = 0;
            setText("");
        } else {
            setSelectedIndex(0);
        }
    }

    /**
     * Shows the item at index without calling the listener. Before any data is attached only the
     * index is kept, and attachDataSource then starts again from 0.
     */
    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        if (mAdapter != null) {
            mAdapter.notifyItemSelected(index);
            setText(String.valueOf(mAdapter.getItemInDataset(index)));
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * The layout must hold a TextView with the id tv_tinted_spinner.
     */
    public void setItemLayout(int itemLayout) {
        mItemLayout = itemLayout;
    }

    /**
     * Whether the spinner's own text turns nice_spinner_text_color while its list is open.
     */
    public void setChangeTextColor(boolean changeTextColor) {
        mChangeTextColor = changeTextColor;
    }

    /**
     * Whether list rows get the white / background_color backgrounds for selected / other rows.
     */
    public void setChangeBackgroundColor(boolean changeBackgroundColor) {
        mChangeBackgroundColor = changeBackgroundColor;
    }

    /**
     * @param colorRes a colour resource for the arrow
     */
    public void setTintColor(int colorRes) {
        mArrowDrawable.setColorFilter(ContextCompat.getColor(getContext(), colorRes), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putInt(SELECTED_INDEX, mSelectedIndex);
        return bundle;
    }

    /**
     * The saved index is shown again only if the attached data is long enough for it.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            int index = bundle.getInt(SELECTED_INDEX);
            if (mAdapter != null && index < mAdapter.getCount()) {
                setSelectedIndex(index);
            }
            state = bundle.getParcelable(INSTANCE_STATE);
        }
        super.onRestoreInstanceState(state);
    }
}
