/*
 * Base spinner adapter that builds single-TextView rows and marks one row as selected. Subclasses
 * supply the count and items. getView inflates mItemLayout once per recycled view and caches the
 * TextView in a ViewHolder tag. It colours the row at mSelectedIndex differently from the others.
 * notifyItemSelected only records the index, so the colours change the next time rows are bound.
 */
package com.sylaria.ems.bean.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylaria.ems.R;

public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected int mTextColor;
    protected int mBackgroundSelector;
    /**
     * Defaults to 0, so the first row is highlighted until notifyItemSelected is called.
     */
    protected int mSelectedIndex;
    protected int mItemLayout;
    /**
     * When true, getView replaces the row background with a plain colour, overriding the selector
     * drawable applied at inflation.
     */
    protected boolean mChangeBackgroundColor = true;

    public NiceSpinnerBaseAdapter(Context context, int textColor, int backgroundSelector, int itemLayout) {
        mContext = context;
        mTextColor = textColor;
        mBackgroundSelector = backgroundSelector;
        mItemLayout = itemLayout;
    }

    public NiceSpinnerBaseAdapter(Context context, int textColor, int backgroundSelector,
                                  int itemLayout, boolean changeBackgroundColor) {
        mContext = context;
        mTextColor = textColor;
        mBackgroundSelector = backgroundSelector;
        mItemLayout = itemLayout;
        mChangeBackgroundColor = changeBackgroundColor;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are stable only while the order of the items does
        // not change.
        return position;
    }

    @Override
    public abstract int getCount();

    @Override
    public abstract T getItem(int position);

    public abstract T getItemInDataset(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView tvTinted;
        if (convertView == null) {
            // A new row is inflated only when there is no convertView to reuse. The selector
            // background and the fixed row height from spinner_list_text_height are set only here.
            convertView = View.inflate(mContext, mItemLayout, null);
            tvTinted = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);
            // View.setBackground needs API 16 (Jelly Bean). On older devices the inflated layout's
            // own background is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tvTinted.setBackground(ContextCompat.getDrawable(mContext, mBackgroundSelector));
            }
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) mContext.getResources().getDimension(R.dimen.spinner_list_text_height)));
            convertView.setTag(new ViewHolder(tvTinted));
        } else {
            tvTinted = ((ViewHolder) convertView.getTag()).textView;
        }
        // The selected row gets nice_spinner_text_color, optionally on white. Other rows get
        // black, optionally on background_color. Both branches set the colours so that reused
        // views are reset.
        if (mSelectedIndex == position) {
            tvTinted.setTextColor(mContext.getResources().getColor(R.color.nice_spinner_text_color));
            if (mChangeBackgroundColor){
                tvTinted.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            tvTinted.setTextColor(mContext.getResources().getColor(R.color.black));
            if (mChangeBackgroundColor){
                tvTinted.setBackgroundColor(mContext.getResources().getColor(R.color.background_color));
            }
        }
        // Shows getItem's toString, so getItem must not return null.
        tvTinted.setText(getItem(position).toString());
        return convertView;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Does not call notifyDataSetChanged. The caller must trigger a rebind for the highlight to
     * move.
     */
    public void notifyItemSelected(int index) {
        mSelectedIndex = index;
    }

    protected static class ViewHolder {
        public TextView textView;

        public ViewHolder(TextView textView) {
            this.textView = textView;
        }

    }
}
