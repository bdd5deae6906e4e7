package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Input of the photo browser: the list shown (null for header rows, so indexes match the file
 * list's positions) and the index to open.
 */
public class PhotoBrowseRequest {
    private final int position;
    private final ArrayList<FileDetail> fileList;

    public PhotoBrowseRequest(int position, List<FileDetail> fileList) {
        this.position = position;
        this.fileList = new ArrayList<>(fileList);
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<FileDetail> getFileList() {
        return fileList;
    }
}
