/*
 * Declares two callback interfaces for a data source. One reports loading state, loaded download
 * blocks, metadata maps and file status events; the other reports pages of file items, loaded
 * items and position changes.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface DataSourceListeners
{
  interface StateListener
  {
    void onLoadingChanged(boolean isLoading);

    void onBlocksLoaded(List<DownloadItem> blocks);

    void onMetadataUpdated(Map<Integer, String> map);

    void onStatusChanged(FileEvent event);
  }

  interface ItemsListener
  {
    void onItemsAdded(Context context, int start, int pageCount, List<FileItem> list);

    void onItemsLoaded(List<FileItem> items);

    void onPositionChanged(int position);
  }

}
