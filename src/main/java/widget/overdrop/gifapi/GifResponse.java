/*
 * Gson target for the fetch body; getGifs stays null when the JSON has no gifs key.
 */
package widget.overdrop.gifapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GifResponse {

    @SerializedName("gifs")
    @Expose
    private List<GifItem> gifs = null;

    public List<GifItem> getGifs() {
        return gifs;
    }
}
