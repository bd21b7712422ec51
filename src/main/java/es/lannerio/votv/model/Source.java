/*
 * Maps one JSON source record, including its image, content, program and tag lists, and turns its
 * publishedAt text into either a Date or a dd/MM/yyyy string. Both date methods parse the same
 * timestamp pattern, which ends in a literal Z. Each builds a fresh formatter on every call and
 * logs a ParseException through Timber instead of throwing it.
 */
package es.lannerio.votv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.builder.ToStringBuilder;

import timber.log.Timber;

public class Source {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("image")
    @Expose
    private List<Image> image = null;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("info")
    @Expose
    private String info;

    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives here without mapping it to a
     * model class.
     */
    @SerializedName("shortInfo")
    @Expose
    private Object shortInfo;

    @SerializedName("publishedAt")
    @Expose
    private String publishedAt;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("contents")
    @Expose
    private List<Content> contents = null;

    @SerializedName("program")
    @Expose
    private List<Program> program = null;

    @SerializedName("tags")
    @Expose
    private List<Object> tags = null;

    public List<Image> getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public List<Content> getContents() {
        return contents;
    }

    public List<Program> getProgram() {
        return program;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("id", id).append("image", image).append("url", url)
                .append("shortInfo", shortInfo).append("publishedAt", publishedAt).append("name", name)
                .append("contents", contents).append("program", program).append("tags", tags)
                .append("info", info).toString();
    }

    /**
     * If the text does not match the pattern, the current time is returned, so a caller cannot
     * tell a parse failure from a record published just now.
     */
    public Date getPublishedDate() {
        Date result;
        SimpleDateFormat dateparse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", new Locale("es", "Spain"));
        // The trailing Z marks the time as UTC.
        dateparse.setTimeZone(TimeZone.getTimeZone("UTC"));

        result = new Date();

        try {
            result = dateparse.parse(publishedAt);
        } catch (ParseException e) {
            Timber.e(e);
        }
        return result;
    }

    /**
     * Unlike getPublishedDate, no UTC zone is set here. The text is therefore parsed and printed
     * in the device's default zone, and the printed day matches the day in the text: for example,
     * 2020-03-05T23:30:00.000Z gives 05/03/2020. On a parse failure the result is an empty string.
     */
    public String getFormattedPublishedDate() {
        String result;

        SimpleDateFormat dateparse = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", new Locale("es", "Spain"));
        Date time;
        result = "";

        try {
            time = dateparse.parse(publishedAt);
            // Reuses the same formatter by switching it to the output pattern only after parsing
            // has finished.
            dateparse.applyPattern("dd/MM/yyyy");
            result = dateparse.format(time);
        } catch (ParseException e) {
            Timber.e(e);
        }
        return result;
    }

}
