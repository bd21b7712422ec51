/*
 * Holds one deserialized JSON response with a token string, a total count and a list of Item
 * records. Gson annotations bind each field to its JSON key, and the getters read the values back.
 */
package es.lannerio.votv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Data {

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("total")
    @Expose
    private Integer total;

    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public String getToken() {
        return token;
    }

    public List<Item> getItems() {
        return items;
    }

    public Integer getTotal()
    {
        return total;
    }

    @Override
    public String toString() {
        // Leaves out the token, so logging this object shows only the count and the items.
        return new ToStringBuilder(this).append("total", total).append("items", items).toString();
    }
}
