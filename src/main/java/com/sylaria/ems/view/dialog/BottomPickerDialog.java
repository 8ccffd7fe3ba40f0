/*
 * Shows a bottom-anchored ListView whose inner adapter reads the dialog's current list and
 * selected id each time a row is bound. setNewData and setSelectId change that shared state and
 * call notifyDataSetChanged, so rows on screen rebind at once. The row click listener passes only
 * the tapped position to the custom listener, and the cancel view calls cancel(). Positions index
 * mData, so a caller must look them up in the list it last passed in.
 */
package com.sylaria.ems.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylaria.ems.R;
import com.sylaria.ems.bean.entity.TypeAllEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the bottom of the screen listing the names of TypeAllEntity items. The row whose id
 * was given to setSelectId is highlighted. A tap on a row only reports its position: closing the
 * dialog is up to the listener.
 */
public class BottomPickerDialog extends Dialog {

    /**
     * Gets the row position, an index into the list last given to the constructor or setNewData.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final TextView mTitleTxt;
    private final PickerAdapter mAdapter;
    /**
     * Never null: the constructor and setNewData both turn a null argument into an empty list, so
     * getCount can call size() with no check.
     */
    private List<TypeAllEntity> mData;
    /**
     * Null until something is selected.
     */
    private Long mSelectId;
    /**
     * May stay null, and then row taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public BottomPickerDialog(Context context) {
        this(context, null);
    }

    public BottomPickerDialog(Context context, List<TypeAllEntity> data) {
        // setContentView has to run before the findViewById calls below, because until then the
        // dialog holds none of these views.
        super(context, R.style.ViewDialog);
        mData = data != null ? data : new ArrayList<TypeAllEntity>();
        setContentView(R.layout.dialog_bottom_picker);
        setCanceledOnTouchOutside(true);
        // BOTTOM gravity with MATCH_PARENT width pins the window across the screen's bottom edge,
        // and WRAP_CONTENT lets its height follow the list.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTitleTxt = (TextView) findViewById(R.id.tv_picker_title);
        mAdapter = new PickerAdapter();
        ListView listView = (ListView) findViewById(R.id.lv_picker);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    // The id argument is dropped, so the listener has to read the entity from its
                    // own copy of the list.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs any OnCancelListener the caller set and then dismisses.
                // setCanceledOnTouchOutside(true) above makes a touch outside the window do the
                // same.
                cancel();
            }
        });
    }

    public void setOnCustomItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Rebinding the rows moves the highlight at once. After this, only another call can change the
     * id, and nothing sets it back to null.
     */
    public void setSelectId(long selectId) {
        mSelectId = selectId;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the rows; a null list empties them. Positions reported afterwards index this list.
     */
    public void setNewData(List<TypeAllEntity> data) {
        mData = data != null ? data : new ArrayList<TypeAllEntity>();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The title row stays hidden until a title is set.
     */
    public void setTitle(String title) {
        // This is an overload of Dialog.setTitle, and String arguments choose it. It writes the
        // layout's own title view, not the window title.
        mTitleTxt.setText(title);
        mTitleTxt.setVisibility(View.VISIBLE);
    }

    private class PickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public TypeAllEntity getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions and say nothing about the entity, so the highlight check in
            // getView uses item.getId() instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the ListView offers one. The cast holds only if the
            // item layout's root is a TextView.
            TextView textView = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_picker_item, parent, false));
            TypeAllEntity item = getItem(position);
            textView.setText(item.getName());
            // The colour is set in both cases on every bind, because a recycled row may still
            // carry the accent colour from another item.
            boolean selected = mSelectId != null && mSelectId == item.getId();
            textView.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.view_accent : R.color.view_text_primary));
            return textView;
        }
    }
}
