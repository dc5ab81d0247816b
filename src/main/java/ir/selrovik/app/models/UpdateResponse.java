/*
 * Version info from updateapp.json: two version-code values, a play int and a link read from the
 * "bazar" key.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

public class UpdateResponse {
    @SerializedName("lastVersionCode")
    public int lastVersionCode;

    @SerializedName("minLiveVersionCode")
    public int minLiveVersionCode;

    @SerializedName("play")
    public int play;

    @SerializedName("bazar")
    public String bazarLink;
}
