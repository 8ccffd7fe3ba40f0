/*
 * Draws grid dividers of a fixed width and colour for a RecyclerView that uses a GridLayoutManager
 * or StaggeredGridLayoutManager. getItemOffsets reserves the space: it splits the horizontal gap
 * between the columns and adds a bottom gap except on the last row, using getSpanCount and
 * isLastRow. onDraw then paints a strip below and to the right of each visible child. isLastColumn
 * and isFirstRow apply the same position arithmetic to columns and the first row.
 */
package com.sylaria.ems.bean.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Divider thickness in pixels, used both for the reserved offsets and for the painted strip
     * size.
     */
    private int mDividerWidth;
    private Paint mPaint;

    public GridDividerItemDecoration(int dividerWidth, int color) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The layout position is used rather than the adapter position so the offsets follow where
        // the view is currently laid out.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        //获取该item在数据集合的position
        int position = layoutParams.getViewLayoutPosition();

        //获取RecyclerView的列数
        int spanCount = getSpanCount(parent);
        //判断是否最后一行
        boolean lastRow = isLastRow(parent, position, spanCount, parent.getAdapter().getItemCount());
        // Each item gives up this many pixels of width in total, so all columns stay equal. With 2
        // spans and a 10 px divider, remainder is 5.
        int remainder = (spanCount - 1) * mDividerWidth / spanCount;
        // The left inset grows with the column index. With 2 spans and 10 px, column 0 gets left 0
        // and column 1 gets left 10 - 5 = 5.
        int left = position % spanCount * (mDividerWidth - remainder);
        int bottom = lastRow ? 0 : mDividerWidth;
        // The right inset is whatever remains of the item's share. In the 2-span example, column 0
        // gets right 5 and column 1 gets right 0, which leaves a 10 px gap between them.
        outRect.set(left, 0, remainder - left, bottom);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // onDraw runs before the item views are drawn, so the strips are painted into the offset
        // space under the children.
        draw(c, parent);
    }

    /**
     * Goes through the children currently attached, not the whole data set, so only visible items
     * get strips.
     */
    private void draw(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int itemLeft = child.getLeft();
            // The first strip runs under the child across its width, starting below its bottom
            // margin, and is one divider thick.
            int itemTop = child.getBottom() + params.bottomMargin;
            int itemRight = child.getRight();
            int itemBottom = itemTop + mDividerWidth;

            if (mPaint != null) {
                c.drawRect(itemLeft, itemTop, itemRight, itemBottom, mPaint);
            }

            // The second strip sits just right of the child's right margin.
            itemLeft = child.getRight() + params.rightMargin;
            itemTop = child.getTop();
            itemRight = itemLeft + mDividerWidth;
            // Extending the right strip by one divider width below the child fills the corner
            // where it meets the bottom strip.
            itemBottom = child.getBottom() + mDividerWidth;

            if (mPaint != null) {
                c.drawRect(itemLeft, itemTop, itemRight, itemBottom, mPaint);
            }
        }

    }

    /**
     * 判断是不是最后一列
     *
     * @param spanCount 列数
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // In a grid the last column holds every spanCount-th item. With 3 spans these are
            // positions 2, 5, 8 and so on.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // For horizontal staggered grids the count is rounded down to a multiple of
                // spanCount, and positions at or past that count are treated as the last column.
                // With 7 items and 3 spans the cut is 6.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    //如果是最后一列
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是不是最后一行
     *
     * @param spanCount 列数
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The row count is the ceiling of childCount / spanCount. With 7 items and 3 spans
            // this gives 3 rows, so position 6, which is in row 6/3 + 1 = 3, is on the last row.
            int remainder = childCount % spanCount;
            int quotient = childCount / spanCount;
            int lastRowPosition = remainder != 0 ? quotient + 1 : quotient;
            return lastRowPosition == (pos / spanCount + 1);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Items from the start of the last row on count as the last row. With 7 items and
                // 3 spans the cut is 6; with 6 items it is 3.
                childCount = (childCount - 1) / spanCount * spanCount;
                //如果是最后一行，则不需要绘制底部
                if (pos >= childCount) {
                    return true;
                }

            } else {
                // In a horizontal staggered grid, rows run across the spans, so the last item in
                // each span group (pos + 1 a multiple of spanCount) counts as the last row.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Only positions below spanCount fall in row 1. With 3 spans these are positions 0, 1
            // and 2.
            return ((pos / spanCount) + 1) == 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }

            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取列数
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The span count is read from whichever grid manager is installed.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Returns -1 when the layout manager is neither kind of grid, including a
        // LinearLayoutManager.
        return spanCount;
    }


}
