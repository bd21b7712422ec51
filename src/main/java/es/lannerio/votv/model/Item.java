/*
 * Wraps the chapter's Source, which Gson reads from the source key; that Source holds the
 * chapter's name and published date.
 */
package es.lannerio.votv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Gson-mapped entry of data.items: one chapter, described by its source.
 */
public class Item {
    @SerializedName("source")
    @Expose
    private Source source;

    public Source getSource() {
        return source;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("source", source).toString();
    }
}
