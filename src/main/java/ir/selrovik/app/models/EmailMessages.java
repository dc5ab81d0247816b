/*
 * Message part of a send.json request body; the Java field text goes out under the JSON key
 * "html".
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EmailMessages implements Serializable{
    @SerializedName("html")
    public String text;
    @SerializedName("subject")
    public String subject;
    @SerializedName("from_email")
    public String from_email;
    /**
     * Starts as an empty list so recipients can be added without a null check.
     */
    @SerializedName("to")
    public ArrayList<ReciverModel> to=new ArrayList<>();
    @SerializedName("from_name")
    public String from_name;

}
