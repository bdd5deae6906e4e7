/*
 * A mutable value object that pairs a playback position with a FileDetail. Equality and the hash
 * code use both fields, and Objects.equals and Objects.hash handle a null fileDetail. toString
 * prints both fields.
 */
package unnamed;

import java.util.Objects;

/**
 * 视频回放的输入：播放位置和文件信息.
 */
public class VideoPlaybackInput {
    private int          position;

    private FileDetail   fileDetail;

    public VideoPlaybackInput(int position, FileDetail fileDetail) {
        this.position   = position;
        this.fileDetail = fileDetail;
    }

    public FileDetail getFileDetail() {
        return fileDetail;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The setters change fields that equals and hashCode use, so an instance changed while it is
     * stored in a HashSet or used as a map key can no longer be found.
     */
    public void setFileDetail(FileDetail fileDetail) {
        this.fileDetail = fileDetail;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals a plain
        // VideoPlaybackInput.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VideoPlaybackInput that = (VideoPlaybackInput) o;
        return position == that.position && Objects.equals(fileDetail, that.fileDetail);
    }

    @Override
    public int hashCode() {
        return Objects.hash(position, fileDetail);
    }

    @Override
    public String toString() {
        return "VideoPlaybackInput{" + "position=" + position + ", fileDetail=" + fileDetail + '}';
    }
}
