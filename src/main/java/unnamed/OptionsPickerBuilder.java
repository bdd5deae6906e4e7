/*
 * Collects the context, listener and visible row count for OptionsPicker, whose constructor reads
 * these package-private fields directly. The row count stays 5 unless setVisibleItemCount is
 * called before build.
 */
package unnamed;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * Builds an OptionsPicker that reports the confirmed choice to the given listener.
 */
public class OptionsPickerBuilder {

    final Context context;
    final OnOptionsSelectListener listener;
    int visibleItemCount = 5;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
        return this;
    }

    public <T> OptionsPicker<T> build() {
        return new OptionsPicker<>(this);
    }
}
