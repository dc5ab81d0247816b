/*
 * Holds the full-size and thumbnail image objects. The getters return each one's url without a
 * check, so the matching object must be present.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

public class ThumbnailData {

    @SerializedName("full")
    public ImageModel full;
    @SerializedName("thumbnail")
    public ImageModel thumbnail;

    public String getFull() {
        return full.url;
    }

    public String getThumbnail() {
        return thumbnail.url;
    }

    class ImageModel{

        public String url;

        ImageModel(){
            url=null;
        }
    }
}
