package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview), which no
 * registry serves: only the members this app calls.
 */
public interface OnOptionsSelectListener {
    /**
     * The confirm button was pressed. Each option is the chosen index in its column, -1 for a
     * column with nothing to choose; v is the confirm button.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
