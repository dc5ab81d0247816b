/*
 * Post custom fields read from "custom_fields"; each JSON key maps to a list of strings.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomField {
    @SerializedName("icon_field")
    public List<String> iconField;

    @SerializedName("sound")
    public List<String> sound;

    @SerializedName("video")
    public List<String> video;
}
