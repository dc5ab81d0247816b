/*
 * Reply to sendPostComment: status, id, date and error, all strings that stay null when their key
 * is absent.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentResponse implements Serializable {

    @SerializedName("status")
    public String status;

    @SerializedName("id")
    public String id;

    @SerializedName("date")
    public String date;

    @SerializedName("error")
    public String error;
}
