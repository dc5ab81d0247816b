/*
 * One post as returned by the JSON API, used in both list and detail replies. The list calls in
 * ISelrovikService ask the server to exclude fields such as content, comments, attachments and
 * custom_fields. Code that reads these fields should expect them to be unset outside a get_post
 * reply.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostsData implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("date")
    public String date;

    /**
     * Primitive, so it reads 0 when the key is missing.
     */
    @SerializedName("comment_count")
    public int commentCount;

    @SerializedName("type")
    public String type;

    @SerializedName("url")
    public String url;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("thumbnail_images")
    public ThumbnailData thumbnailImages;

    @SerializedName("author")
    public AuthorData author;

    @SerializedName("categories")
    public ArrayList<CategoryModel> categories;

    @SerializedName("comments")
    public List<CommentModel> commentModels;

    @SerializedName("attachments")
    public List<Attachments> attachments;

    @SerializedName("custom_fields")
    public CustomField customField;

}
