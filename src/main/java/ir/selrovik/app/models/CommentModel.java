/*
 * Gson model of one comment; name, date and content each map from the JSON key of the same name
 * and stay plain strings.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentModel implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("date")
    public String date;

    @SerializedName("content")
    public String content;
}
