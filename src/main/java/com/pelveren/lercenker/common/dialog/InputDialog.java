package com.pelveren.lercenker.common.dialog;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import unnamed.DensityUtils;

/**
 * A dialog with one line of text input. The positive button does nothing by itself: callers set
 * its click listener after show and close the dialog when the input is accepted.
 */
public class InputDialog extends AlertDialog {
    private final EditText inputView;

    public InputDialog(@NonNull Context context) {
        super(context);
        inputView = new EditText(context);
        inputView.setSingleLine();
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        int padding = DensityUtils.dp2px(context, 18);
        setView(inputView, padding, 0, padding, 0);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dismiss());
    }

    public void setInputText(String text) {
        inputView.setText(text);
        if (text != null) {
            inputView.setSelection(text.length());
        }
    }

    public String getInputText() {
        return inputView.getText().toString();
    }
}
