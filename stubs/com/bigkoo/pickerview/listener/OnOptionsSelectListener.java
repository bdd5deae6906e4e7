// Stand-in for Android-PickerView's option listener (the library is not served): the chosen
// index of each of the picker's three wheels, and the view that confirmed the choice.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
