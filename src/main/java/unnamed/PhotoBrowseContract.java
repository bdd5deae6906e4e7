package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * The photo browser's view and presenter.
 */
public interface PhotoBrowseContract {

    interface PhotoBrowseView {
        void showFileDetail(FileDetail file);

        void onDeleteResult(int position, boolean success);
    }

    interface Presenter {
        /**
         * Entries may be null (list headers); index is the position of the photo to show first.
         */
        void setPhotos(int index, List<FileDetail> photos);

        /**
         * Moves to the next photo and shows it; false when there is none.
         */
        boolean moveNext();

        boolean movePrevious();

        FileDetail getCurrentFile();

        void deleteCurrentFile(Activity activity);

        void share(Activity activity, String authorities);
    }
}
