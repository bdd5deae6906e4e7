package unnamed;

/**
 * One row of a file list: a date header (item type 0, with its title) or a file (item type 1).
 * dataSource is 0 for local files, 1 for local processed (cut) files and 2 for camera files.
 * fileType is 0 video, 1 photo, 2 event video, 3 cut video. A local file keeps its path in url;
 * a camera file keeps the camera's path in filePath and its HTTP address in url.
 */
public class FileItem {
    private int dataSource;
    private int itemType;
    private String title;
    private int fileType;
    private String fileName;
    private String size;
    private String time;
    private String date;
    private String url;
    private String filePath;
    private String attr;

    public FileItem(int dataSource, int itemType) {
        this.dataSource = dataSource;
        this.itemType = itemType;
    }

    public FileItem(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public int getDataSource() {
        return dataSource;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public int getFileType() {
        return fileType;
    }

    public void setType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setName(String fileName) {
        this.fileName = fileName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** The date the file is grouped under, "yyyy-MM-dd". */
    public String getGroup() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setPath(String filePath) {
        this.filePath = filePath;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }
}
