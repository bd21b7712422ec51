/*
 * Maps one JSON image entry with a name and a thumbnail string; the thumbnail has a getter, and
 * toString reports both fields.
 */
package es.lannerio.votv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Image {
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("name", name).append("thumbnail", thumbnail).toString();
    }

}
