package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Android-PickerView's OnOptionsSelectChangeListener (com.bigkoo.pickerview), which
 * no registry serves: only the members this app calls.
 */
public interface OnOptionsSelectChangeListener {
    /**
     * The user picked another item in a column. Each option is the chosen index in its column, -1
     * for a column with nothing to choose.
     */
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
