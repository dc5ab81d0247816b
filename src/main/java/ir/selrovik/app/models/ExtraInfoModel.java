/*
 * Reply of channels.json: one channels object holding two TV channel lists under the keys
 * "selrovik" and "haram".
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExtraInfoModel implements Serializable {

    @SerializedName("channels")
    public Channels channels;

    public class Channels {
        @SerializedName("selrovik")
        public List<TVChannels> selrovik;

        @SerializedName("haram")
        public List<TVChannels> haram;
    }
}
