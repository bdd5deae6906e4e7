/*
 * Abstract Android Dialog whose constructors pass their arguments straight to Dialog's. Each
 * subclass must supply a header view, which may be null, plus a non-null content view and a
 * non-null list of strings.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Nullable
    abstract public View getHeaderView();

    @NonNull
    abstract public View getContentView();

    @NonNull
    abstract public List<String> getItems();
}
