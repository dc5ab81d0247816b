/*
 * A live channel entry: name, logo URL, page id, icon, id and a list of stream qualities, each one
 * a link with a display name. The numeric fields are primitives and read 0 when their key is
 * missing.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TVChannels implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("logoUrl")
    public String logoUrl;

    @SerializedName("pageId")
    public int pageId;

    @SerializedName("icon")
    public int icon;

    @SerializedName("id")
    public int id;

    @SerializedName("quality")
    public List<QualityList> quality;

    public class QualityList implements Serializable{

        @SerializedName("link")
        public String link;

        @SerializedName("name")
        public String name;
    }

}
