/*
 * Top-level send.json body: a key plus a message object that is created eagerly, so callers can
 * fill it directly.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailModel implements Serializable{

    @SerializedName("key")
    public String key;

    @SerializedName("message")
    public EmailMessages massages=new EmailMessages();

}
