/*
 * Holds one string that Gson fills from the embed key; there is no setter, so a missing key leaves
 * it null.
 */
package es.lannerio.votv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Gson-mapped content of a chapter; embed is the address of its player page.
 */
public class Content {
    @SerializedName("embed")
    @Expose
    private String embed;

    public String getEmbed() {
        return embed;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("embed", embed).toString();
    }
}
