/*
 * Maps a Function XML element with Cmd, Status and a nested Dir element onto a plain bean, with
 * Dir holding three directory strings read from Dir_EVENT, Dir_MOVIE and Dir_PHOTO. XStream fills
 * the private fields by the names in the aliases, so the Java field names can change freely but
 * the alias strings must match the XML exactly. Equality and hashing on both levels cover every
 * mapped field, so two parsed replies with the same text compare equal.
 */
package com.pelveren.android.corebase.unifiedlink.entity.hisnet;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Objects;

/**
 * The root name Function is also used by HiExternalCard and HiWorkState, so the element name alone
 * does not pick one of these classes.
 */
@XStreamAlias(value = "Function", impl = HiDirs.class)
public class HiDirs {
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof HiDirs)) {
            return false;
        }

        HiDirs hiDirs = (HiDirs) o;

        // Objects.equals treats two null fields as equal, so replies missing the same elements
        // still match; dir is compared through Dir.equals.
        return Objects.equals(cmd, hiDirs.cmd)
                && Objects.equals(status, hiDirs.status)
                && Objects.equals(dir, hiDirs.dir);
    }

    public String getCmd() {
        return cmd;
    }

    public Dir getDir() {
        return dir;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cmd, status, dir);
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDir(Dir dir) {
        this.dir = dir;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "HiDirs{" + "cmd='" + cmd + '\'' + ", status='" + status + '\'' + ", dir="
                + dir + '}';
    }

    @XStreamAlias(value = "Cmd")
    private String cmd;

    @XStreamAlias(value = "Status")
    private String status;

    @XStreamAlias(value = "Dir")
    private Dir dir;

    @XStreamAlias(value = "Dir", impl = Dir.class)
    public static class Dir {
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof Dir)) {
                return false;
            }

            Dir dir = (Dir) o;

            return Objects.equals(emr, dir.emr)
                    && Objects.equals(video, dir.video)
                    && Objects.equals(photo, dir.photo);
        }

        public String getEmr() {
            return emr;
        }

        public String getPhoto() {
            return photo;
        }

        public String getVideo() {
            return video;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, so Dirs that are equal also hash
            // alike.
            return Objects.hash(emr, video, photo);
        }

        public void setEmr(String emr) {
            this.emr = emr;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        @Override
        public String toString() {
            return "Dir{" + "emr='" + emr + '\'' + ", video='" + video + '\'' + ", photo='"
                    + photo + '\'' + '}';
        }

        /**
         * Each path is stored exactly as the text of its element, with no trimming or validation
         * here.
         */
        @XStreamAlias(value = "Dir_EVENT")
        private String emr;

        @XStreamAlias(value = "Dir_MOVIE")
        private String video;

        @XStreamAlias(value = "Dir_PHOTO")
        private String photo;
    }
}
