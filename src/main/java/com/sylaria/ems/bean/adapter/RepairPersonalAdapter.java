/*
 * Binds repair-person names to rows and reports taps through two optional listeners. A tap on the
 * name calls OnItemClickListener, and a tap on the delete button, when the layout has one, calls
 * OnSwipeListener. Both report the row position.
 */
package com.sylaria.ems.bean.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylaria.ems.R;
import com.sylaria.ems.bean.entity.RepairManList;

import java.util.List;

public class RepairPersonalAdapter extends BaseQuickAdapter<RepairManList,BaseViewHolder> {


    private OnSwipeListener mOnSwipeListener;
    private OnItemClickListener mOnItemClickListener;

    public RepairPersonalAdapter(int layoutResId, List<RepairManList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, RepairManList repairManList) {
        helper.setText(R.id.tv_content, repairManList.getName());
        // The delete button is wired only if the layout contains it. The same adapter therefore
        // works with layouts that have no swipe menu.
        if (helper.getView(R.id.btn_delete) != null) {
            helper.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnSwipeListener != null) {
                        // The position is read at click time through getAdapterPosition, so it
                        // reflects inserts and removals made after binding. RecyclerView reports
                        // -1 for a row that is no longer in the adapter.
                        mOnSwipeListener.onDelete(helper.getAdapterPosition());
                    }
                }
            });
        }
        // The click is put on the name view rather than the whole row, so taps elsewhere in the
        // row, such as on the delete button, are not reported as item clicks.
        helper.getView(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(helper.getAdapterPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    public interface OnSwipeListener {
        void onDelete(int pos);
    }
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
