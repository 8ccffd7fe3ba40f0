package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's listener.OnItemClickListener (com.chad.library),
 * which no registry serves: only the members this app calls.
 * <p>
 * Added with RecyclerView.addOnItemTouchListener. It watches the list's touches without taking
 * them: a tap on a child view whose id the holder gave to addOnClickListener calls
 * onItemChildClick, a tap elsewhere on a row calls onSimpleItemClick.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView mRecyclerView;
    private GestureDetector mGestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * A tap on a child view registered with BaseViewHolder.addOnClickListener; nothing by default.
     */
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onTap(e);
                    return true;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        // The touches still go to the rows and to scrolling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Only called for a listener that took the gesture, which this one never does.
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void onTap(MotionEvent e) {
        View itemView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(itemView);
        int position = holder.getAdapterPosition();
        if (!(holder instanceof BaseViewHolder) || holder.getItemViewType() == BaseQuickAdapter.EMPTY_VIEW
                || position == RecyclerView.NO_POSITION) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        float x = e.getX() - itemView.getLeft() - itemView.getTranslationX();
        float y = e.getY() - itemView.getTop() - itemView.getTranslationY();
        for (int viewId : baseHolder.getChildClickViewIds()) {
            View child = baseHolder.getView(viewId);
            if (child != null && child.isShown() && contains(itemView, child, x, y)) {
                onItemChildClick(adapter, child, position);
                return;
            }
        }
        onSimpleItemClick(adapter, itemView, position);
    }

    /**
     * Whether the point (x, y), in the row's coordinates, lies on child.
     */
    private static boolean contains(View itemView, View child, float x, float y) {
        float left = 0;
        float top = 0;
        View view = child;
        while (view != itemView) {
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                return false;
            }
            left += view.getLeft() + view.getTranslationX() - ((View) parent).getScrollX();
            top += view.getTop() + view.getTranslationY() - ((View) parent).getScrollY();
            view = (View) parent;
        }
        return x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight();
    }
}
