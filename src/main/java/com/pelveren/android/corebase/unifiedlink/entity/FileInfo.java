/*
 * Describes one file as six text fields (name, path, size, time, url and attr), filled through
 * setters after the implicit no-argument constructor, which leaves each null. Size and time are
 * strings, so callers must parse them before any numeric or date comparison. equals and hashCode
 * both use all six fields through null-safe Objects calls, so two entries with identical text
 * compare equal.
 */
package com.pelveren.android.corebase.unifiedlink.entity;

import java.util.Objects;

public class FileInfo {
    private String name;

    private String path;

    private String size;

    private String time;

    private String url;

    private String attr;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets a subclass instance compare equal to a FileInfo; two fields that are
        // both null count as equal.
        if (!(o instanceof FileInfo)) {
            return false;
        }
        final FileInfo fileInfo = (FileInfo) o;
        return Objects.equals(name, fileInfo.name) && Objects.equals(path, fileInfo.path) && Objects.equals(size, fileInfo.size) && Objects.equals(time, fileInfo.time) && Objects
                .equals(url, fileInfo.url) && Objects.equals(attr, fileInfo.attr);
    }

    public String getAttr() {
        return attr;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, path, size, time, url, attr);
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "FileInfo{" + "name='" + name + '\'' + ", path='" + path + '\'' + ", size='" + size + '\'' + ", time='" + time + '\'' + ", url='" + url + '\'' + ", attr='" + attr + '\'' + '}';
    }
}
