/*
 * Reply to the get_post calls: a status string and the single post under "post".
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostModel implements Serializable {
    @SerializedName("status")
    public String status;

    @SerializedName("post")
    public PostsData post;
}
