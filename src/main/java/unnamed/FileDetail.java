/*
 * Serializable, mutable record of one file: its name, URL, size text, remote and local paths,
 * three presence flags and an integer data-source code. The single constructor sets every field,
 * and each field has its own getter and setter. Equality and hashing cover all nine fields, so two
 * records match only when every path, flag and code agrees.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public class FileDetail implements Serializable{
    private String name;
    private String url ;
    private String size;
    private String remotePath;
    private String localPath;
    /**
     * These initial values never survive construction, because the only constructor assigns every
     * field, both flags included.
     */
    private boolean existsInDevice=false;
    private boolean existsInLocal=true;
    private boolean existsInEVideo;
    /**
     * Kept as a plain int; this class gives its values no meaning and does no range check.
     */
    private int dataSource;
    public FileDetail(String name,boolean existsInDevice,String remotePath,boolean existsInLocal,String localPath,String url,boolean existsInEVideo,String size,int dataSource){
        this.name=name;
        this.existsInDevice=existsInDevice;
        this.remotePath=remotePath;
        this.existsInLocal=existsInLocal;
        this.localPath=localPath;
        this.url=url;
        this.existsInEVideo=existsInEVideo;
        this.size=size;
        this.dataSource=dataSource;
    }

    public int getDataSource() {
        return dataSource;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public String getRemotePath() {
        return remotePath;
    }

    /**
     * Size is held as text, so equals compares it literally: "1024" and "1024.0" count as
     * different.
     */
    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means an instance of a subclass never equals a FileDetail, even when
        // all fields match.
        if (o == null || getClass() != o.getClass()) return false;
        FileDetail that = (FileDetail) o;
        return existsInDevice == that.existsInDevice &&
                existsInLocal == that.existsInLocal &&
                existsInEVideo == that.existsInEVideo &&
                dataSource == that.dataSource &&
                Objects.equals(name, that.name) &&
                Objects.equals(url, that.url) &&
                Objects.equals(size, that.size) &&
                Objects.equals(remotePath, that.remotePath) &&
                Objects.equals(localPath, that.localPath);
    }

    public boolean isExistsInDevice() {
        return existsInDevice;
    }

    public boolean isExistsInEVideo() {
        return existsInEVideo;
    }

    public boolean isExistsInLocal() {
        return existsInLocal;
    }

    /**
     * Built from the same nine fields as equals, so equal objects hash alike; since every field
     * has a setter, changing one after the object is used as a HashSet element or HashMap key
     * leaves it under its old hash, where lookups miss it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, url, size, remotePath, localPath, existsInDevice, existsInLocal, existsInEVideo, dataSource);
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public void setExistsInDevice(boolean existsInDevice) {
        this.existsInDevice = existsInDevice;
    }

    public void setExistsInEVideo(boolean existsInEVideo) {
        this.existsInEVideo = existsInEVideo;
    }

    public void setExistsInLocal(boolean existsInLocal) {
        this.existsInLocal = existsInLocal;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "FileDetail{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", size='" + size + '\'' +
                ", remotePath='" + remotePath + '\'' +
                ", localPath='" + localPath + '\'' +
                ", existsInDevice=" + existsInDevice +
                ", existsInLocal=" + existsInLocal +
                ", existsInEVideo=" + existsInEVideo +
                ", dataSource=" + dataSource +
                '}';
    }
}
