/*
 * Holds the two live view link strings read from the MovieLiveViewLink and PhotoLiveViewLink
 * elements of a LIST XML reply. Both are kept as plain text, and equals and hashCode compare both,
 * so a change in either link makes the objects unequal.
 */
package com.pelveren.android.corebase.unifiedlink.entity.novatek;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Objects;

@XStreamAlias(value = "LIST")
public class NovaLive {
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof NovaLive)) {
            return false;
        }

        NovaLive novaLive = (NovaLive) o;

        return Objects.equals(movieLiveViewLink, novaLive.movieLiveViewLink)
                && Objects.equals(photoLiveViewLink, novaLive.photoLiveViewLink);
    }

    public String getMovieLiveViewLink() {
        return movieLiveViewLink;
    }

    public String getPhotoLiveViewLink() {
        return photoLiveViewLink;
    }

    @Override
    public int hashCode() {
        return Objects.hash(movieLiveViewLink, photoLiveViewLink);
    }

    public void setMovieLiveViewLink(String movieLiveViewLink) {
        this.movieLiveViewLink = movieLiveViewLink;
    }

    public void setPhotoLiveViewLink(String photoLiveViewLink) {
        this.photoLiveViewLink = photoLiveViewLink;
    }

    @Override
    public String toString() {
        return "NovaLive{" + "movieLiveViewLink='" + movieLiveViewLink + '\''
                + ", photoLiveViewLink='" + photoLiveViewLink + '\'' + '}';
    }

    /**
     * Null when the reply has no MovieLiveViewLink element, since the field has no default.
     */
    @XStreamAlias(value = "MovieLiveViewLink")
    private String movieLiveViewLink;

    /**
     * Nothing ties this link to the movie link; either may be set without the other.
     */
    @XStreamAlias(value = "PhotoLiveViewLink")
    private String photoLiveViewLink;
}
