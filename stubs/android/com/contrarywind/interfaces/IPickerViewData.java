package com.contrarywind.interfaces;

/**
 * Stand-in for Android-PickerView's IPickerViewData (com.contrarywind, with com.bigkoo.pickerview),
 * which no registry serves: only the members this app calls.
 * <p>
 * An item of OptionsPickerView that names itself; other items are shown by toString().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
