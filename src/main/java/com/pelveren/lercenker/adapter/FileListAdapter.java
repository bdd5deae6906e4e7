/*
 * Shows a list of files split into sections, with header rows and data rows, and shows one empty
 * row when no data row is left. After each list change, refreshItems drops headers that have no
 * data row under them and rebuilds the indices of the data rows. Selection is kept twice:
 * checkedStates maps a row position to its check state, and selectedItems holds the checked items.
 * The click handler, selectAll, deletion and binding outside selection mode all update these two
 * together. Deleting on the device happens elsewhere, and the caller reports the result through
 * deleteSelected.
 */
package com.pelveren.lercenker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FileItem;
import unnamed.FileUtils2;
import unnamed.GlideRequestManager;
import unnamed.ToastUtils;

public class FileListAdapter extends RecyclerView.Adapter {
  public static final int TYPE_HEADER = 0;
  public static final int TYPE_DATA = 1;
  public static final int TYPE_EMPTY = 2;

  private Context context;
  private List<FileItem> items = new ArrayList<>();

  // index of item and whether it is checked
  private Map<Integer, Boolean> checkedStates = new HashMap<>();

  // checked items
  private List<FileItem> selectedItems = new ArrayList<>();

  // positions of all data items
  private List<Integer> selectedPositions = new ArrayList<>();

  // selection mode
  private boolean selectionMode = false;

  private SelectionListener selectionListener = null;

  private ItemClickListener itemClickListener;

  public FileListAdapter(Context context) {
    this.context = context;
  }

  /**
   * 刪除後更新文件列表
   *
   * @param isDeleteSuccess
   */
  private void handleDeleteResult(boolean isDeleteSuccess) {
    // With nothing selected, neither list changes nor a toast is shown, even for a failed result.
    if (selectedItems.size() == 0) return;
    // delete locally
    if (isDeleteSuccess) {
      for (int i = 0; i < selectedItems.size(); i++) {
        items.remove(selectedItems.get(i));
      }
      // Removing items shifts positions, so sections and data indices are rebuilt before the
      // selection is cleared and every row is rebound.
      refreshItems(items);
      selectedItems.clear();
      checkedStates.clear();
      this.notifyDataSetChanged();
      ToastUtils.showCharSequence(this.context.getString(R.string.delete_completed));
    } else {
      ToastUtils.showCharSequence(this.context.getString(R.string.delete_failed));
    }
  }

  /**
   * Only data rows are touched. Deselecting leaves a false entry for each of them and an empty
   * selectedItems, since the list was cleared first. Selecting adds the items in list order. The
   * selection listener is not called here.
   */
  private void selectAll(boolean isSelectAll) {

    selectedItems.clear();
    checkedStates.clear();
    for (int index : selectedPositions) {
      checkedStates.put(index, isSelectAll);
      if (isSelectAll) {
        selectedItems.add(items.get(index));
      } else {
        selectedItems.remove(items.get(index));
      }
    }
    notifyDataSetChanged();
  }

  private void applySelectionMode(boolean selectionMode) {
    // Skips a full rebind when the mode is not changing.
    if (selectionMode == this.selectionMode) {
      return;
    }
    this.selectionMode = selectionMode;
    notifyDataSetChanged();
  }

  /**
   * Trace of [H, H, D]: at i=0 the next row is a header, so row 0 is removed and i drops to -1.
   * The loop then checks the new row 0, which is followed by D and is kept, giving [H, D]. A
   * header in the last slot is also removed.
   */
  private void removeEmptySections(List<FileItem> fileItems) {
    for (int i = 0; i < fileItems.size(); i++) {
      FileItem fileItem = fileItems.get(i);
      if (fileItem.getItemType() == TYPE_HEADER
          && ((i + 1) == fileItems.size()
          || fileItems.get(i + 1).getItemType() == TYPE_HEADER)) {
        fileItems.remove(fileItems.get(i));
        i--;
      }
    }
  }

  /**
   * Works on the given list in place, so the caller's list is pruned too. For [H, D, D, H, D] the
   * data indices become [1, 2, 4].
   */
  private void refreshItems(List<FileItem> fileItems) {
    removeEmptySections(fileItems);
    selectedPositions.clear();
    for (int i = 0; i < fileItems.size(); i++) {
      if (fileItems.get(i).getItemType() == TYPE_DATA) {
        selectedPositions.add(i);
      }
    }
  }

  public void deleteSelected(boolean isDeleteSuccess) {
    handleDeleteResult(isDeleteSuccess);
  }

  @Override
  public int getItemCount() {
    // An empty or null list still yields one row, which getItemViewType reports as the empty row.
    return items != null && items.size() != 0 ? items.size() : 1;
  }

  @Override
  public int getItemViewType(int position) {
    // When there are no data rows, every position maps to the empty layout. Headers cannot be left
    // alone here, because refreshItems removes any header without data.
    if (selectedPositions == null || selectedPositions.size() == 0) {
      return TYPE_EMPTY;
    }
    return items.get(position).getItemType();
  }

  /**
   * Returns the adapter's own list, not a copy, so changes to it bypass refreshItems.
   */
  public List<FileItem> getItems() {
    return items;
  }

  public List<FileItem> getSelectedItems() {
    return selectedItems;
  }

  public boolean isSelectionMode() {
    return selectionMode;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // header
    if (getItemViewType(position) == TYPE_HEADER) {
      HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
      headerViewHolder.titleText.setText(items.get(position).getTitle());

    } else if (getItemViewType(position) == TYPE_DATA) {
      DataViewHolder dataViewHolder = (DataViewHolder) holder;
      //---- file type ----//
      FileItem item = items.get(position);
      // Types 0, 2 and 3 share the video icon. Any other value leaves the icon as it was.
      switch (item.getFileType()) {
        case 0:
          dataViewHolder.typeIcon.setImageResource(R.mipmap.ic_file_type_video);
          break;
        case 1:
          dataViewHolder.typeIcon.setImageResource(R.mipmap.ic_file_type_photo);
          break;
        case 2:
        case 3:
          dataViewHolder.typeIcon.setImageResource(R.mipmap.ic_file_type_video);
          break;
      }
      if (!TextUtils.isEmpty(item.getTime())) {
        dataViewHolder.timeText.setText(FileUtils2.formatDate(item.getTime()));
      }

      if (!TextUtils.isEmpty(item.getSize())) {
        // The size is stored as a numeric string. A non-numeric value makes Long.parseLong throw a
        // NumberFormatException.
        String size = FileUtils2.formatFileSize(Long.parseLong(item.getSize()));
        dataViewHolder.sizeText.setVisibility(View.VISIBLE);
        dataViewHolder.sizeText.setText(size);
      } else {
        dataViewHolder.sizeText.setText("");
        dataViewHolder.sizeText.setVisibility(View.GONE);
      }

      //---- file thumbnail ----//
      String path = "";
      if (item.getDataSource() == 2) {
        path = FileUtils2.getRemoteUrl(item.getFilePath());
        if (new File(FileUtils2.getLocalPath(item)).exists()) {
          dataViewHolder.downloadedIcon.setVisibility(View.VISIBLE);
        } else {
          dataViewHolder.downloadedIcon.setVisibility(View.GONE);
        }
      } else {
        path = "file://" + FileUtils2.getLocalPath(item);
        dataViewHolder.downloadedIcon.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(path)) {

        // The placeholder is also used on error. DiskCacheStrategy.ALL caches both the source
        // image and the decoded image.
        GlideRequestManager.with(context)
            .load(path)
            .placeholder(R.mipmap.img_file_list_placeholder)
            .error(R.mipmap.img_file_list_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(dataViewHolder.thumbnail);
      }

      //---- whether is selection mode ---//
      if (selectionMode) {
        dataViewHolder.checkBox.setVisibility(View.VISIBLE);
        // Rows with no entry in the map count as unchecked.
        dataViewHolder.checkBox.setChecked(
            checkedStates.get(position) != null ? checkedStates.get(position) : false);
      } else {
        dataViewHolder.checkBox.setVisibility(View.GONE);
        dataViewHolder.checkBox.setChecked(false);
        // Outside selection mode, binding any data row resets the shared selection, so none of it
        // is kept after the mode ends and rows rebind.
        selectedItems.clear();
        checkedStates.clear();
      }

      // "A" is checked first, so a name containing both letters gets "A". A single space keeps the
      // label's text non-empty when neither matches.
      if (item.getFileName().contains("A")) {
        dataViewHolder.typeLabel.setText("A");
      } else if (item.getFileName().contains("B")) {
        dataViewHolder.typeLabel.setText("B");
      } else {
        dataViewHolder.typeLabel.setText(" ");
      }

      //---- set on click listener ----//
      dataViewHolder.card.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (selectionMode) {
                // A missing entry toggles to true. The checkbox is set directly, so this row is
                // not rebound.
                checkedStates.put(
                    position,
                    checkedStates.get(position) == null || !checkedStates.get(position));

                /*UPDATE CHECKBOX*/
                dataViewHolder.checkBox.setChecked(checkedStates.get(position));

                if (checkedStates.get(position)) {
                  selectedItems.add(item);
                } else {
                  selectedItems.remove(item);
                }

                /*NOTIFY WHETHER ALL ITEMS ARE SELECTED*/
                if (selectedItems.size() != selectedPositions.size()) {
                  if (selectionListener != null) {
                    selectionListener.onSelectionChanged(false);
                  }
                } else {
                  if (selectionListener != null) {
                    selectionListener.onSelectionChanged(true);
                  }
                }
              } else {
                if (itemClickListener != null) {
                  // Passes the position captured at bind time together with its item.
                  itemClickListener.onItemClick(position, item);
                }
              }
            }
          });
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    // Any view type other than header or data gets the empty layout.
    if (viewType == TYPE_HEADER) {
      View headerItem =
          LayoutInflater.from(context).inflate(R.layout.file_recycler_item_header, parent, false);
      viewHolder = new HeaderViewHolder(headerItem);
    } else if (viewType == TYPE_DATA) {
      View dataItem =
          LayoutInflater.from(context).inflate(R.layout.file_recycler_item_data, parent, false);
      viewHolder = new DataViewHolder(dataItem);
    } else {
      View emptyItem =
          LayoutInflater.from(context).inflate(R.layout.file_recycler_item_empty, parent, false);
      viewHolder = new EmptyViewHolder(emptyItem);
    }
    return viewHolder;
  }

  public void setItems(List<FileItem> items) {
    // The old list is cleared in place before it is replaced. Passing the list the adapter already
    // holds therefore empties it, and refreshItems then runs on an empty list.
    if (this.items != null) {
      this.items.clear();
      this.items = null;
    }
    this.items = items;
    refreshItems(this.items);
  }

  /**
   * Always false, so this adapter never asks for more rows.
   */
  public boolean hasMoreItems() {
    return false;
  }

  public void removeItem(int position) {
    // Positions are taken after any header pruning, which matches what the list shows.
    items.remove(items.get(position));
    refreshItems(items);
    selectedItems.clear();
    checkedStates.clear();
    this.notifyDataSetChanged();
  }

  public void selectAllItems(boolean selected) {
    selectAll(selected);
  }

  public void setSelectionMode(boolean selectionMode) {
    applySelectionMode(selectionMode);
  }

  public void setSelectionListener(SelectionListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public interface SelectionListener {
    void onSelectionChanged(boolean allSelected);
  }

  public interface ItemClickListener {
    void onItemClick(int position, FileItem bean);
  }

  static class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;

    HeaderViewHolder(@NonNull View itemView) {
      super(itemView);
      titleText = itemView.findViewById(R.id.tv_filelist_headeritem_title);
    }
  }

  static class DataViewHolder extends RecyclerView.ViewHolder {
    CardView card;
    AppCompatImageView thumbnail;
    AppCompatImageView typeIcon;
    AppCompatTextView timeText;
    AppCompatTextView sizeText;
    AppCompatCheckBox checkBox;
    AppCompatTextView typeLabel;
    AppCompatImageView downloadedIcon;

    DataViewHolder(@NonNull View itemView) {
      super(itemView);

      card = itemView.findViewById(R.id.cardview_filelist_dataitem_container);
      thumbnail = itemView.findViewById(R.id.iv_filelist_dataitem_thumb);
      typeIcon = itemView.findViewById(R.id.iv_filelist_dataitem_type);
      checkBox = itemView.findViewById(R.id.cb_filelist_dataitem_check);
      timeText = itemView.findViewById(R.id.tv_filelist_dataitem_time);
      sizeText = itemView.findViewById(R.id.tv_filelist_dataitem_size);
      typeLabel = itemView.findViewById(R.id.tv_filelist_pip_type);
      downloadedIcon = itemView.findViewById(R.id.iv_downloaded);
    }
  }

  static class EmptyViewHolder extends RecyclerView.ViewHolder {

    EmptyViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
