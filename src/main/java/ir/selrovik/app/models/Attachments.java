/*
 * Gson-mapped attachment from a post's "attachments" array: numeric id, file URL, description,
 * MIME type and its image URLs held in ThumbnailData.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attachments implements Serializable{

    @SerializedName("id")
    public int id;
    @SerializedName("url")
    public String url;
    @SerializedName("images")
    public ThumbnailData images;

    @SerializedName("description")
    public String description;

    @SerializedName("mime_type")
    public String mimeType;
}
