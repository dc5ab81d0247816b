/*
 * One entry of the send.json reply list: the email, a status and the "_id" value.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("email")
    public String email;

    @SerializedName("status")
    public String status;

    @SerializedName("_id")
    public String _id;
}
