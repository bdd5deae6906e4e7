/*
 * Shows frames from a video as a horizontal strip of fixed-width thumbnails. Callers add bitmaps
 * one at a time and are responsible for notifying the adapter. The adapter owns the bitmaps until
 * recycleBitmaps frees them and empties the list.
 */
package com.pelveren.lercenker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.R;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimmerAdapter extends RecyclerView.Adapter {

  private Context context;
  private LayoutInflater inflater;
  private List<Bitmap> bitmaps = new ArrayList<>();

  public VideoTrimmerAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * Does not notify, so a new frame appears only after the caller notifies the adapter.
   */
  public void addBitmap(Bitmap bitmap) {
    bitmaps.add(bitmap);
  }

  /**
   * Recycling frees each bitmap's pixel memory. Clearing the list afterwards drops the count to
   * zero, so no recycled bitmap is handed to a row again.
   */
  public void recycleBitmaps() {
    for (Bitmap bitmap : bitmaps) {
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
    }
    bitmaps.clear();
  }

  @Override
  public int getItemCount() {
    return bitmaps.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ((ThumbnailViewHolder) holder).thumbnail.setImageBitmap(bitmaps.get(position));
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ThumbnailViewHolder(
        context, inflater.inflate(R.layout.item_video_trim_thumb, parent, false));
  }

  static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

    ImageView thumbnail;

    ThumbnailViewHolder(Context context, View itemView) {
      super(itemView);
      thumbnail = itemView.findViewById(R.id.video_trim_thumb_item_image);
      // The cast needs the thumbnail's parent in the item layout to be a LinearLayout.
      LinearLayout.LayoutParams params =
          (LinearLayout.LayoutParams) (thumbnail.getLayoutParams());
      //Display screen width
      int screenWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
      //Set ImageView width to one fifteenth of the screen width
      params.width = screenWidthPixels / 15;
      // On a screen 1080 pixels wide each thumbnail is 72 pixels wide, so fifteen of them span the
      // screen.
      thumbnail.setLayoutParams(params);
    }
  }
}
