package unnamed;

/**
 * Free and total bytes of a card; -1 where the device doesn't tell.
 */
public class StorageSpaceInfo {
    private long freeSpace = -1L;
    private long totalSpace = -1L;

    public void setFreeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
    }

    public long getRemainingSize() {
        return freeSpace;
    }

    /**
     * Total less free, or -1 when either is unknown.
     */
    public long getUsedSize() {
        return totalSpace < 0 || freeSpace < 0 ? -1L : totalSpace - freeSpace;
    }
}
