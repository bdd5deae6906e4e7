/*
 * Two callback interfaces for paging: one is told when a range of positions changes, and the other
 * receives loaded file items and status events.
 */
package unnamed;

import java.util.List;

public interface PagingListeners {
    interface RangeListener {
        void onRangeChanged(int startPosition, int itemCount);
    }

    interface ItemListener {
        void onItemsLoaded(List<FileItem> items);

        void onStatusChanged(FileEvent event);
    }
}
