package unnamed;

import java.util.List;

/**
 * A message between the file container and its pages on EventLiveDataHolder. fileType and
 * dataSource name the page; eventType is the action: 1 download and 2 delete ask the page for its
 * selection, 3 edit mode on or off, 4 select or unselect all, 5 all selected or not, 6 the
 * selected files, 7 delete finished (flag = success), 8 leave edit mode, 9 edit mode answered
 * (flag = list empty), 10 download tasks shown.
 */
public class FileEvent {
    private final int fileType;
    private final int dataSource;
    private final int eventType;
    private boolean flag;
    private List<FileItem> files;

    public FileEvent(int fileType, int dataSource, int eventType) {
        this.fileType = fileType;
        this.dataSource = dataSource;
        this.eventType = eventType;
    }

    public FileEvent(int fileType, int dataSource, int eventType, boolean flag) {
        this(fileType, dataSource, eventType);
        this.flag = flag;
    }

    public FileEvent(int fileType, int dataSource, int eventType, List<FileItem> files) {
        this(fileType, dataSource, eventType);
        this.files = files;
    }

    public int getFileType() {
        return fileType;
    }

    public int getDataSource() {
        return dataSource;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean getFlag() {
        return flag;
    }

    public List<FileItem> getFiles() {
        return files;
    }
}
