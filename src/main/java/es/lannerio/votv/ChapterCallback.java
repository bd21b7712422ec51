/*
 * Callback that receives a loaded chapter list or a failure signal.
 */
package es.lannerio.votv;

import es.lannerio.votv.model.Item;

import java.util.List;

public interface ChapterCallback {
    void failure();

    void success(List<Item> chapters);
}
