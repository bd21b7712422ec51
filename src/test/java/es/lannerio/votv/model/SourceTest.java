/*
 * Builds a Source from one-key JSON through Gson, then checks how its published date is formatted
 * and ordered.
 */
package es.lannerio.votv.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class SourceTest {

    private static Source publishedAt(String date) {
        return new Gson().fromJson("{\"publishedAt\":\"" + date + "\"}", Source.class);
    }

    @Test
    public void formattedDateIsDayMonthYearOrEmpty() {
        assertEquals("05/03/2019", publishedAt("2019-03-05T10:00:00.000Z").getFormattedPublishedDate());
        // A publishedAt that does not parse gives an empty string, not null and not an exception.
        assertEquals("", publishedAt("5 de març").getFormattedPublishedDate());
    }

    @Test
    public void publishedDatesOrderByTime() {
        // The two times are one second apart on the same day, so this passes only if the time part
        // is parsed as well as the date.
        assertTrue(publishedAt("2019-03-05T10:00:00.000Z").getPublishedDate()
                .before(publishedAt("2019-03-05T10:00:01.000Z").getPublishedDate()));
    }
}
