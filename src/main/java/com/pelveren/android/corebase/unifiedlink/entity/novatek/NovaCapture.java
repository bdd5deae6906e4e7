/*
 * Holds one XStream-mapped Function reply: the Cmd and Status strings, an optional nested File
 * element with NAME and FPATH, and the FREEPICNUM string. XStream fills the private fields by
 * reflection through the aliases, which take effect only after the annotations are processed. The
 * setters are for code that builds an instance by hand. Every value stays a string, so any numeric
 * reading of Status or FREEPICNUM is left to the caller.
 */
package com.pelveren.android.corebase.unifiedlink.entity.novatek;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Objects;

/**
 * Shares the Function element name with NovaMenuState. One XStream instance maps a name to only
 * one class at a time, so the target class cannot come from the root element alone.
 */
@XStreamAlias(value = "Function",impl = NovaCapture.class)
public class NovaCapture {
    @XStreamAlias("Cmd")
    private String cmd;
    @XStreamAlias("Status")
    private String status;
    @XStreamAlias("File")
    private File file;
    @XStreamAlias("FREEPICNUM")
    private String freePicNum;
    @XStreamAlias(value = "File",impl = File.class)
    public static class File{
        @XStreamAlias("NAME")
        private String name;
        @XStreamAlias("FPATH")
        private String fPath;


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof File)) return false;
            File file = (File) o;
            // Two Files are equal when NAME and FPATH both match, with two nulls counting as a
            // match; hashCode uses the same pair, so equal Files hash alike.
            return Objects.equals(name, file.name) &&
                    Objects.equals(fPath, file.fPath);
        }

        public String getName() {
            return name;
        }

        public String getfPath() {
            return fPath;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, fPath);
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setfPath(String fPath) {
            this.fPath = fPath;
        }

        @Override
        public String toString() {
            return "File{" +
                    "name='" + name + '\'' +
                    ", fPath='" + fPath + '\'' +
                    '}';
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NovaCapture)) return false;
        NovaCapture that = (NovaCapture) o;
        // Compares the nested File through its own equals, so two captures holding distinct but
        // field-equal File objects are equal.
        return Objects.equals(cmd, that.cmd) &&
                Objects.equals(status, that.status) &&
                Objects.equals(file, that.file) &&
                Objects.equals(freePicNum, that.freePicNum);
    }

    public String getCmd() {
        return cmd;
    }

    public File getFile() {
        return file;
    }

    public String getFreePicNum() {
        return freePicNum;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        // Mutating any of these four fields after the object is put in a HashSet, or used as a
        // HashMap key, changes its hash, and the entry can no longer be found.
        return Objects.hash(cmd, status, file, freePicNum);
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFreePicNum(String freePicNum) {
        this.freePicNum = freePicNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "NovaCapture{" +
                "cmd='" + cmd + '\'' +
                ", status='" + status + '\'' +
                ", file=" + file +
                ", freePicNum='" + freePicNum + '\'' +
                '}';
    }
}
