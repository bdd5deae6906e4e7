/*
 * Maps a LIST XML reply of repeated Item elements onto a list of Item beans, each holding Name,
 * Index, Size, FrameRate, Type and Recommended as text. The implicit collection puts each Item
 * child straight into resolutionList in document order, with no wrapper element. Equality compares
 * the list in order and each Item over all six fields, and hashCode uses the same fields at both
 * levels.
 */
package com.pelveren.android.corebase.unifiedlink.entity.novatek;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;
import java.util.Objects;

@XStreamAlias(value = "LIST")
public class NovaMovieResolution {
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof NovaMovieResolution)) {
            return false;
        }

        NovaMovieResolution resolution = (NovaMovieResolution) o;

        // The list comparison is order sensitive: the same items in another order make the two
        // objects unequal, and a null list differs from an empty one.
        return Objects.equals(resolutionList, resolution.resolutionList);
    }

    public List<Item> getResolutionList() {
        return resolutionList;
    }

    @Override
    public int hashCode() {
        return Objects.hash(resolutionList);
    }

    public void setResolutionList(List<Item> resolutionList) {
        this.resolutionList = resolutionList;
    }

    @Override
    public String toString() {
        return "NovaMovieResolution{" + "resolutionList=" + resolutionList + '}';
    }

    /**
     * One resolution entry; Index and Recommended are strings too, so any numeric use of Index or
     * test of Recommended in the caller works on text.
     */
    @XStreamAlias(value = "Item")
    public static class Item {
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof Item)) {
                return false;
            }

            Item item = (Item) o;

            // A difference in any one field, even only Recommended, makes two Items unequal.
            return Objects.equals(name, item.name)
                    && Objects.equals(index, item.index)
                    && Objects.equals(size, item.size)
                    && Objects.equals(frameRate, item.frameRate)
                    && Objects.equals(type, item.type)
                    && Objects.equals(recommended, item.recommended);
        }

        public String getFrameRate() {
            return frameRate;
        }

        public String getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getRecommended() {
            return recommended;
        }

        public String getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, index, size, frameRate, type, recommended);
        }

        public void setFrameRate(String frameRate) {
            this.frameRate = frameRate;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRecommended(String recommended) {
            this.recommended = recommended;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "NovaMovieResolution{" + "name='" + name + '\'' + ", index='" + index + '\''
                    + ", size='" + size + '\'' + ", frameRate='" + frameRate + '\'' + ", type='"
                    + type + '\'' + ", recommended='" + recommended + '\'' + '}';
        }

        @XStreamAlias(value = "Name")
        private String name;

        @XStreamAlias(value = "Index")
        private String index;

        /**
         * Size and FrameRate hold whatever text their elements carry, with no splitting or number
         * conversion here.
         */
        @XStreamAlias(value = "Size")
        private String size;

        @XStreamAlias(value = "FrameRate")
        private String frameRate;

        @XStreamAlias(value = "Type")
        private String type;

        @XStreamAlias(value = "Recommended")
        private String recommended;
    }

    /**
     * The field is named resolutionList in Java while the XML uses Item; the alias, not the field
     * name, decides what is read.
     */
    @XStreamAlias(value = "Item")
    @XStreamImplicit
    private List<Item> resolutionList;
}
