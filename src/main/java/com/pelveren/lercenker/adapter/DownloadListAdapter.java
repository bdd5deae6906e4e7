/*
 * RecyclerView adapter that lists queued downloads and keeps at most three running at once. Each
 * item gets an AdapterTaskListener whose callbacks refresh its row, drop it on success or cancel,
 * and call startNext. startNext frees the caller's slot and starts READY tasks, or also PAUSED
 * ones while resuming. Click handlers and callbacks share runningCount, paused, resuming and
 * changed. When the list empties, checkFinished reports to the OnFinishedListener.
 */
package com.pelveren.lercenker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.download.Task;
import com.pelveren.android.corebase.download.TaskListener;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.view.SquareProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.DownloadItem;
import unnamed.FileUtils2;
import unnamed.ToastUtils;

public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.TaskViewHolder> {
    private Context context;
    private OnFinishedListener listener;
    /**
     * A Vector, so single add, remove and indexOf calls from task callbacks are synchronized per
     * call.
     */
    private List<DownloadItem> tasks = new Vector<>();
    private boolean paused = false;
    private boolean resuming = false;
    /**
     * Set by cancel and failure, cleared by success, and passed to onFinished.
     */
    private boolean changed = false;
    /**
     * Tasks started here and not yet released. startTask, startNext and resumeAll cap it at 3;
     * pauseAll and cancelAll reset it to 0.
     */
    private int runningCount = 0;

    public DownloadListAdapter(Context context) {
        this.context = context;
    }

    /**
     * When every remaining task has errored, cancels them all without deleting files, which
     * empties the list so finished becomes true. Since finished is true whenever the listener
     * runs, the listener receives just the changed flag.
     */
    private synchronized boolean checkFinished() {
        if(allTasksErrored()) {
            cancelAll(false);
        }
        boolean finished = tasks == null || tasks.isEmpty();
        if(finished) {
            if(listener != null) {
                listener.onFinished(changed && finished);
            }
        }
        return finished;
    }

    private String formatProgress(long progress, long total) {
        return FileUtils2.formatSize(progress) + "/" + FileUtils2.formatSize(total);
    }

    /**
     * An empty list returns false, so checkFinished does not treat an empty queue as all-failed.
     */
    private synchronized boolean allTasksErrored() {
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        for(DownloadItem task : tasks) {
            if(task.getTask().getState() != Task.State.ERROR) {
                return false;
            }
        }
        return true;
    }

    // Task states 0 and 2 can be started, 1 can be paused, 5 is reported as a download error
    private void onControlClick(Task task, View view) {
        // A click after pauseAll clears paused and sets resuming, so later startNext calls also
        // restart PAUSED tasks.
        if (paused) {
            paused = false;
            this.resuming = true;
        } else {
            this.resuming = false;
        }
        // startTask ignores the click when three tasks already run.
        if (task.getState() == Task.State.READY
                || task.getState() == Task.State.PAUSED) {
            startTask(task);
        } else if (task.getState() == Task.State.EXECUTING) {
            task.pause();
        }
    }

    /**
     * Cancelling an executing or finished task tells its listener to start the next task once it
     * is cancelled, because a slot frees up; cancelling a waiting one does not. cancel(true) asks
     * the task to delete its file.
     */
    private static void onCancelClick(Task task, View view) {
        boolean resume = task.getState() == Task.State.EXECUTING
                            || task.getState() == Task.State.FINISH;
        if(task.getListener() != null && task.getListener() instanceof AdapterTaskListener) {
            ((AdapterTaskListener)task.getListener()).resumeNext(resume);
        }
        task.cancel(true);
    }

    private synchronized void startNext() {
        // Decrements first because the calling task just stopped. It is clamped at 0 because
        // pauseAll and cancelAll reset the count while callbacks can still arrive.
        if(--runningCount < 0) {
            runningCount = 0;
        }
        if(checkFinished()) {
            return;
        }
        // Starts tasks in list order until three run; for example, with runningCount 1 after the
        // decrement, at most two more start.
        for(int i = 0; i < tasks.size() && runningCount < 3; i++) {
            Task task = tasks.get(i).getTask();
            if(task.getState() == Task.State.READY || (resuming && task.getState() == Task.State.PAUSED)) {
                if(task.start()) {
                    runningCount++;
                }
            }
        }
        notifyDataSetChanged();
    }

    private synchronized void startTask(Task task) {
        if(runningCount < 3) {
            if(task.start()) {
                runningCount++;
            }
        }
    }

    @Override
    public int getItemCount() {
        return tasks != null ? tasks.size() : 0;
    }

    public synchronized void cancelAll(boolean delete) {
        notifyDataSetChanged();
        changed = true;
        // Copies the list before clearing it, so cancel callbacks arriving while the list stays
        // empty skip the removal and startNext and only run checkFinished.
        List<DownloadItem> tmp = new ArrayList<>(tasks);
        tasks.clear();
        for(Iterator<DownloadItem> iter = tmp.iterator(); iter.hasNext();) {
            iter.next().getTask().cancel(delete);
            iter.remove();
        }
        runningCount = 0;
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        Task task = tasks.get(position).getTask();
        String name = task.getTag();
        holder.nameText.setText(name);
        String size = tasks.get(position).getSize();
        // A HiSNet camera lists no sizes: the download's own total stands in.
        holder.sizeText.setText(formatProgress(task.getCurrent(),
                TextUtils.isEmpty(size) ? task.getTotal() : Long.parseLong(size)));
        // Guards against dividing by zero while the total is unknown; for example, 512 of 2048
        // bytes gives 25 percent.
        if(0 != task.getTotal()) {
            long percent = task.getCurrent() * 100 / task.getTotal();
            holder.progress.setPercent((int) percent);
        } else {
            holder.progress.setPercent(0);
        }
        Bitmap bitmap = null;
        // Names ending in jpg or png get the photo icon and all others the video icon, decoded
        // again on each bind.
        String suffix = name.toLowerCase();
        if(suffix.endsWith("jpg") || suffix.endsWith("png")) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_download_progress_photo);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_download_progress_video);
        }
        if(bitmap != null) {
            holder.progress.setImageBitmap(bitmap);
        }
        if(task.getState() == Task.State.READY
                || task.getState() == Task.State.PAUSED) {
            holder.ctrlButton.setBackgroundResource(R.mipmap.ic_download_start);
        } else if(task.getState() == Task.State.EXECUTING) {
            holder.ctrlButton.setBackgroundResource(R.mipmap.ic_download_pause);
        } else if(task.getState() == Task.State.ERROR) {
            // The toast appears on every bind of an errored row, not only when the error first
            // happens.
            ToastUtils.showCharSequence(context.getString(R.string.download_error));
            holder.ctrlButton.setBackgroundResource(R.mipmap.ic_download_start);
        }
        // Listeners are reattached on each bind so a reused holder controls the task now at its
        // position.
        holder.ctrlButton.setOnClickListener((view) -> {
            onControlClick(task, view);
        });
        holder.cancelButton.setOnClickListener((view) -> {
            onCancelClick(task, view);
        });
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.download_recycler_item, parent, false);
        return new TaskViewHolder(v);
    }

    public synchronized void pauseAll() {
        // Setting paused stops the resulting onPause callbacks from starting replacement tasks.
        paused = true;
        for (DownloadItem t : tasks) {
            t.getTask().pause();
        }
        runningCount = 0;
    }

    /**
     * Attaches a fresh listener to every item in the list, not only the new ones, which replaces
     * older listeners and resets their resumeNext flags. It neither notifies the view nor starts
     * anything.
     */
    public void addTasks(List<DownloadItem> tasks) {
        if(tasks != null) {
            this.tasks.addAll(tasks);
            for (DownloadItem t : this.tasks) {
                t.getTask().setListener(new AdapterTaskListener(t));
            }
        }
    }

    public void setOnFinishedListener(OnFinishedListener l) {
        this.listener = l;
    }

    public synchronized void resumeAll() {
        if(paused) {
            paused = false;
        }

        // Like onControlClick after a pause, this sets resuming so paused tasks restart later.
        resuming = true;
        for (DownloadItem t : tasks) {
            if(runningCount < 3) {
                if(t.getTask().start()) {
                    runningCount++;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type keeps RecyclerView from reusing a holder across
        // positions.
        return position;
    }

    /**
     * Recomputes index from the list on each callback because removals shift positions.
     */
    private class AdapterTaskListener implements TaskListener {
        private DownloadItem task;
        private int index = 0;
        private boolean resumeNext = false;

        AdapterTaskListener(DownloadItem task) {
            this.task = task;
        }

        void clearReference() {
            task = null;
        }

        @Override
        public void onCancel() {
            // The task is nulled afterwards, so later callbacks from this listener find index -1.
            if(tasks != null && !tasks.isEmpty()) {
                index = tasks.indexOf(task);
                tasks.remove(task);
                notifyItemRangeChanged(0, tasks.size());
                changed = true;
                if(resumeNext) {
                    startNext();
                }
            }
            task = null;
            checkFinished();
        }

        @Override
        public void onFailure(Throwable e) {
            // The failed item stays listed in ERROR state. startNext frees its slot, and
            // checkFinished cancels everything once all items have failed.
            index = tasks.indexOf(task);
            notifyItemChanged(index);
            changed = true;
            startNext();
        }

        @Override
        public void onPause() {
            index = tasks.indexOf(task);
            notifyItemChanged(index);
            // A single task's pause passes its slot on, but pauses caused by pauseAll do not.
            if(!paused) {
                startNext();
            }
        }

        @Override
        public void onProgress(long current, long size) {
            index = tasks.indexOf(task);
            notifyItemChanged(index);
        }

        @Override
        public void onStart() {
            index = tasks.indexOf(task);
            notifyItemChanged(index);
        }

        @Override
        public void onSuccess() {
            File file = new File(task.getTask().getTarget());
            // A target of exactly 128 bytes is deleted instead of being renamed and scanned.
            if(128 == task.getTask().getTotal()) {
                if(file.exists()) {
                    file.delete();
                }
            } else {
                String path = file.getAbsolutePath();
                // Strips "_tmp_" plus as many characters as the current millisecond count has
                // digits; for example, with 13 digits, 18 characters are removed. The path must
                // contain "_tmp_" with that many characters after it, or substring throws.
                int start = path.indexOf("_tmp_");
                String subStr = path.substring(start,
                        start + 5 + String.valueOf(System.currentTimeMillis()).length());
                Logger.t("ExampleApp").b("substring: %s", subStr);
                String rePath = path.replace(subStr, "");
                File rename = new File(rePath);
                boolean renamed = file.renameTo(rename);
                Logger.t("ExampleApp").b("rename file: %s, rePath: %s", renamed, rePath);
                FileUtils2.scanFile(context, rename);
            }
            index = tasks.indexOf(task);
            tasks.remove(task);
            notifyItemRemoved(index);
            // A success clears changed, so onFinished receives false unless a later cancel or
            // failure sets it again.
            changed = false;
            task = null;
            startNext();
        }

        /**
         * Set by onCancelClick just before it cancels the task, so onCancel can read it.
         */
        void resumeNext(boolean next) {
            resumeNext = next;
        }
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {
        SquareProgressView progress;
        TextView nameText;
        TextView sizeText;
        Button ctrlButton;
        Button cancelButton;

        TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            this.progress = itemView.findViewById(R.id.progress_download);
            this.nameText = itemView.findViewById(R.id.tv_download_name);
            this.sizeText = itemView.findViewById(R.id.tv_download_size);
            this.ctrlButton = itemView.findViewById(R.id.btn_download_ctrl);
            this.cancelButton = itemView.findViewById(R.id.btn_download_cancel);
        }
    }

    /**
     * The delete argument carries the adapter's changed flag.
     */
    public interface OnFinishedListener {
        void onFinished(boolean delete);
    }
}
