/*
 * One GIF entry; Gson fills name and url from the JSON keys of the same names.
 */
package widget.overdrop.gifapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GifItem {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
