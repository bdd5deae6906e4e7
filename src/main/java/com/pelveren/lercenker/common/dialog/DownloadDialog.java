package com.pelveren.lercenker.common.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.adapter.DownloadListAdapter;

import java.util.List;

import unnamed.DownloadItem;

/**
 * Lists the downloads given to it and runs them, at most three at once. It closes itself when the
 * list has run out; closing it by back cancels what is left and deletes the partial files.
 */
public class DownloadDialog extends Dialog implements DownloadListAdapter.OnFinishedListener {
    private final DownloadListAdapter adapter;
    private DismissListener dismissListener;

    public DownloadDialog(@NonNull Context context) {
        super(context);
        adapter = new DownloadListAdapter(context);
        adapter.setOnFinishedListener(this);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        setContentView(list);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> {
            adapter.cancelAll(true);
            notifyDismissed(true);
        });
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setDownloadItems(List<DownloadItem> items) {
        adapter.addTasks(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
        adapter.resumeAll();
    }

    /**
     * The adapter's list has run out: delete is true when the last change was a cancel or a
     * failure, false when the downloads finished.
     */
    @Override
    public void onFinished(boolean delete) {
        // After a cancel the dialog is already closed and its listener told.
        if (isShowing()) {
            dismiss();
            notifyDismissed(delete);
        }
    }

    private void notifyDismissed(boolean cancel) {
        if (dismissListener != null) {
            dismissListener.onDismissed(cancel);
        }
    }

    public interface DismissListener {
        /**
         * @param cancel false when the downloads finished, true when they were cancelled or failed
         */
        void onDismissed(boolean cancel);
    }
}
