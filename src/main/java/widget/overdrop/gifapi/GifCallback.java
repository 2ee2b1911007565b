/*
 * Receives the list parsed from a successful GIF fetch.
 */
package widget.overdrop.gifapi;

import java.util.List;

public interface GifCallback {

    void gifsUrlCompleted(List<GifItem> gifItem);
}
