/*
 * Filled only by Gson: there are no setters, so both fields come straight from the parsed JSON,
 * and toString prints both through ToStringBuilder.
 */
package es.lannerio.votv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Gson-mapped getContainers response: its status and, when served, the page of items.
 */
public class Containers {
    /**
     * Gson leaves this null too when the JSON has no status key, so a caller reading the code
     * should check it first.
     */
    @SerializedName("status")
    @Expose
    private Status status;

    /**
     * Null when the response carries no data, as with status 500.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Status getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("status", status).append("data", data).toString();
    }
}
