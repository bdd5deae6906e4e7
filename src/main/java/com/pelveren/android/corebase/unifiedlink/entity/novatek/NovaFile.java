/*
 * Describes a LIST XML element whose repeated ALLFile children each wrap one File element with
 * NAME, FPATH, SIZE, TIMECODE, TIME and ATTR text. Through the implicit collection, XStream reads
 * the ALLFile children straight into the allFile list, building an AllFile for each child and a
 * File inside it. All values stay as strings, so sizes and times need parsing by the caller.
 * Equality nests the same way as the XML: NovaFile compares lists in order, AllFile compares its
 * File, and File compares all six fields.
 */
package com.pelveren.android.corebase.unifiedlink.entity.novatek;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;
import java.util.Objects;

/**
 * LIST is also the root name of NovaLive and NovaMovieResolution, so the element name alone does
 * not select this class.
 */
@XStreamAlias(value = "LIST")
public class NovaFile {
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof NovaFile)) {
            return false;
        }

        NovaFile novaFile = (NovaFile) o;

        return Objects.equals(allFile, novaFile.allFile);
    }

    public List<AllFile> getAllFile() {
        return allFile;
    }

    @Override
    public int hashCode() {
        return Objects.hash(allFile);
    }

    public void setAllFile(List<AllFile> allFile) {
        this.allFile = allFile;
    }

    @Override
    public String toString() {
        return "NovaFile{" + "AllFile=" + allFile + '}';
    }

    @XStreamAlias(value = "ALLFile")
    public static class AllFile {
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof AllFile)) {
                return false;
            }

            AllFile allFile = (AllFile) o;

            return Objects.equals(file, allFile.file);
        }

        public File getFile() {
            return file;
        }

        @Override
        public int hashCode() {
            return Objects.hash(file);
        }

        public void setFile(File file) {
            this.file = file;
        }

        @Override
        public String toString() {
            return "AllFile{" + "file=" + file + '}';
        }

        @XStreamAlias(value = "File")
        private File file;
    }

    /**
     * Unlike HiFile.File, this File keeps the name, size, timestamps and attributes besides the
     * path, and every one of them takes part in equality.
     */
    @XStreamAlias(value = "File")
    public static class File {
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof File)) {
                return false;
            }

            File file = (File) o;

            // Two entries with the same path but a different SIZE or TIME string are not equal, so
            // a re-listed file whose size changed counts as a new value.
            return Objects.equals(name, file.name)
                   && Objects.equals(fPath, file.fPath)
                   && Objects.equals(size, file.size)
                   && Objects.equals(timecode, file.timecode)
                   && Objects.equals(time, file.time)
                   && Objects.equals(attr, file.attr);
        }

        public String getAttr() {
            return attr;
        }

        public String getName() {
            return name;
        }

        public String getSize() {
            return size;
        }

        public String getTime() {
            return time;
        }

        public String getTimecode() {
            return timecode;
        }

        public String getfPath() {
            return fPath;
        }

        @Override
        public int hashCode() {
            // Hashes the same six fields that equals compares, so equal Files fall into the same
            // hash bucket.
            return Objects.hash(name, fPath, size, timecode, time, attr);
        }

        public void setAttr(String attr) {
            this.attr = attr;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTimecode(String timecode) {
            this.timecode = timecode;
        }

        public void setfPath(String fPath) {
            this.fPath = fPath;
        }

        @Override
        public String toString() {
            return "File{" + "name='" + name + '\'' + ", fPath='" + fPath + '\'' + ", size='" + size
                    + '\'' + ", timecode='" + timecode + '\'' + ", time='" + time + '\''
                    + ", attr='" + attr + '\'' + '}';
        }

        @XStreamAlias(value = "NAME")
        private String name;

        @XStreamAlias(value = "FPATH")
        private String fPath;

        @XStreamAlias(value = "SIZE")
        private String size;

        /**
         * TIMECODE and TIME are separate elements kept as separate strings; nothing here relates
         * one to the other.
         */
        @XStreamAlias(value = "TIMECODE")
        private String timecode;

        @XStreamAlias(value = "TIME")
        private String time;

        @XStreamAlias(value = "ATTR")
        private String attr;
    }

    /**
     * Declared after the nested classes, yet XStream maps it by its annotations, not by position;
     * with no initializer it stays null until set.
     */
    @XStreamAlias(value = "ALLFile")
    @XStreamImplicit
    private List<AllFile> allFile;
}
