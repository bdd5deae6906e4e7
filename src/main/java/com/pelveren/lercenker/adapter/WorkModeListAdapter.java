/*
 * Lists the device's work modes, showing each one with an icon and a label. The caller supplies
 * the list of WorkMode items and a click listener. Binding maps each mode code to its resources,
 * and a click sends back the row position with its mode. Clicks are ignored while no listener is
 * set.
 */
package com.pelveren.lercenker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.android.corebase.unifiedlink.entity.WorkMode;
import com.pelveren.lercenker.R;

import java.util.List;

/** Intro：APP工作模式列表适配器 */
public class WorkModeListAdapter extends RecyclerView.Adapter<WorkModeListAdapter.WorkModeViewHolder> {

  private List<WorkMode> workModes;

  private OnWorkModeClickListener listener;

  /**
   * The list stays null until setData is called, so the adapter shows zero rows until then.
   */
  public WorkModeListAdapter() {}

  public WorkModeListAdapter(List<WorkMode> workModes) {
    this.workModes = workModes;
  }

  public List<WorkMode> getData() {
    return workModes;
  }

  @NonNull
  @Override
  public WorkModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_preview_workmode_, parent, false);
    return new WorkModeViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull WorkModeViewHolder holder, final int position) {
    int mode = workModes.get(position).getMode();
    // Photo, recording, time-lapse recording and timed photo each have their own icon and string.
    // Any other code falls back to the launcher icon and the "unknown" label.
    switch (mode) {
      case CommandConstant.WorkMode.PHOTO:
        holder.image.setImageResource(R.mipmap.ic_preview_workmode_photo);
        holder.nameText.setText(R.string.unifiedlink_command_group_photo);
        break;
      case CommandConstant.WorkMode.RECORDING:
        holder.image.setImageResource(R.mipmap.ic_preview_workmode_rec);
        holder.nameText.setText(R.string.unifiedlink_command_group_video);
        break;
      case CommandConstant.ExtensionWorkMode.TIME_LAPSE_RECORDING:
        holder.image.setImageResource(R.mipmap.ic_preview_workmode_lapse_rec);
        holder.nameText.setText(R.string.unifiedlink_command_lapse_rec);
        break;
      case CommandConstant.ExtensionWorkMode.TIMED_PHOTO:
        holder.image.setImageResource(R.mipmap.ic_preview_workmode_timed_capture);
        holder.nameText.setText(R.string.unifiedlink_command_timed_photo);
        break;
      default:
        holder.image.setImageResource(R.mipmap.ic_launcher);
        holder.nameText.setText(R.string.unknown);
        break;
    }
    holder.container.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              // The mode is looked up when the row is clicked, so it reflects whatever list is
              // held at that moment.
              listener.onItemClick(position, workModes.get(position));
            }
          }
        });
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    return (workModes == null) ? 0 : workModes.size();
  }

  /**
   * Replaces the list reference without notifying, so the caller must notify the adapter to
   * refresh the rows.
   */
  public void setData(List<WorkMode> workModes){
    this.workModes = workModes;
  }

  /**
   * This is an inner, non-static class, so each holder keeps a reference to its adapter.
   */
  class WorkModeViewHolder extends RecyclerView.ViewHolder {

    LinearLayout container;
    ImageView image;
    TextView nameText;

    WorkModeViewHolder(@NonNull View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.preview_workmode_item_container);
      image = itemView.findViewById(R.id.preview_workmode_item_image);
      nameText = itemView.findViewById(R.id.preview_workmode_item_name);
    }
  }

  public void setOnItemClickListener(OnWorkModeClickListener listener) {
    this.listener = listener;
  }

  public interface OnWorkModeClickListener {
    void onItemClick(int position, WorkMode bean);
  }
}
