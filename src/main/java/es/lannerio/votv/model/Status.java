/*
 * Holds the code as an Integer, not an int, so a missing code reads as null, and unboxing it for
 * an int comparison would throw.
 */
package es.lannerio.votv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Gson-mapped response status; code 500 means the token is no longer valid.
 */
public class Status {
    @SerializedName("code")
    @Expose
    private Integer code;

    public Integer getCode() {
        return code;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("code", code).toString();
    }
}
