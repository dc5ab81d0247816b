/*
 * Gson model of a post listing: a status string, two counters and the list of posts, each mapped
 * from the JSON key in its annotation.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Posts implements Serializable {

    @SerializedName("status")
    public String status;

    @SerializedName("count")
    public int count;

    @SerializedName("pages")
    public int pages;

    @SerializedName("posts")
    public ArrayList<PostsData> posts;
}
