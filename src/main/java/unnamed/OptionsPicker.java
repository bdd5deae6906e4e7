/*
 * Builds the whole picker in code in the constructor: a top bar with the title stretched between
 * the two buttons, and a wheel below it, set as the BasePickerView content. The wheel reads the
 * items field through an adapter, so setPicker swaps what it shows. Call setSelectOptions after
 * setPicker, because setPicker moves the wheel back to 0. One onClick serves both buttons.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.contrarywind.view.WheelView;
import com.pelveren.lercenker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-wheel option picker: a title between cancel and confirm buttons above a wheel of the
 * items. Confirm reports the wheel's item to the listener (the second and third indexes are 0)
 * and closes the picker; cancel or a tap beside it only closes it.
 */
public class OptionsPicker<T> extends BasePickerView implements View.OnClickListener {

    private final OnOptionsSelectListener listener;
    private final TextView titleText;
    private final Button submitButton;
    private final WheelView wheelView;
    /**
     * Starts empty so the wheel's adapter reports 0 items until setPicker is called.
     */
    private List<T> items = new ArrayList<>();

    OptionsPicker(OptionsPickerBuilder builder) {
        super(builder.context);
        listener = builder.listener;

        Button cancelButton = new Button(context);
        cancelButton.setId(R.id.picker_cancel);
        cancelButton.setText(R.string.picker_cancel);
        cancelButton.setOnClickListener(this);
        submitButton = new Button(context);
        submitButton.setId(R.id.picker_submit);
        submitButton.setText(R.string.picker_submit);
        submitButton.setOnClickListener(this);
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.BLACK);

        LinearLayout topBar = new LinearLayout(context);
        topBar.addView(cancelButton);
        // Width 0 with weight 1 lets the title take all the width the two buttons leave, which
        // keeps the buttons at the two ends.
        topBar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        topBar.addView(submitButton);

        wheelView = new WheelView(context);
        wheelView.setId(R.id.picker_wheel);
        wheelView.setVisibleItemCount(builder.visibleItemCount);
        // Each method reads the field items when it is called, so a later setPicker changes the
        // wheel's contents without a new adapter.
        wheelView.setAdapter(new ItemSource<T>() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                return items.get(index);
            }

            @Override
            public int indexOf(T item) {
                return items.indexOf(item);
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(topBar);
        panel.addView(wheelView);
        setContentView(panel);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setPicker(List<T> items) {
        // The list is kept as given, not copied; null becomes an empty list so the adapter never
        // calls a method on null.
        this.items = items == null ? new ArrayList<>() : items;
        wheelView.setCurrentItem(0);
        wheelView.requestLayout();
    }

    public void setSelectOptions(int option) {
        wheelView.setCurrentItem(option);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button reports; cancel, or a missing listener, just falls through to
        // dismiss.
        if (v == submitButton && listener != null) {
            listener.onOptionsSelect(wheelView.getCurrentItem(), 0, 0, v);
        }
        dismiss();
    }
}
