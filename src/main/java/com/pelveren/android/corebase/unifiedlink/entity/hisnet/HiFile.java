/*
 * Models a List XML element holding repeated ALLFile children, each wrapping a File element whose
 * FPATH text gives one file path. The implicit collection means the ALLFile elements sit directly
 * under List with no extra wrapper element. Equality flows down the nesting: HiFile compares its
 * list, List.equals compares each AllFile in order, and AllFile compares its File by path.
 */
package com.pelveren.android.corebase.unifiedlink.entity.hisnet;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;
import java.util.Objects;

@XStreamAlias(value = "List", impl = HiFile.class)
public class HiFile {
    /**
     * Entries keep the order of the ALLFile elements in the XML, and equality depends on that
     * order; the field has no initializer, so it is null until XStream or setAllFile assigns it.
     */
    @XStreamAlias(value = "ALLFile")
    @XStreamImplicit
    private List<AllFile> allFile;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof HiFile)) {
            return false;
        }

        HiFile hiFile = (HiFile) o;

        // A null list and an empty list are not equal here.
        return Objects.equals(allFile, hiFile.allFile);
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
        return "HiFile{" + "allFile=" + allFile + '}';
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
     * File carries only the path; two Files are equal exactly when their FPATH strings are equal
     * or both null.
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

            return Objects.equals(fPath, file.fPath);
        }

        public String getfPath() {
            return fPath;
        }

        @Override
        public int hashCode() {
            return Objects.hash(fPath);
        }

        public void setfPath(String fPath) {
            this.fPath = fPath;
        }

        @Override
        public String toString() {
            return "File{" + "fPath='" + fPath + '\'' + '}';
        }

        @XStreamAlias(value = "FPATH")
        private String fPath;
    }
}
