/*
 * One category mapped by Gson from its JSON keys; id, parent and post_count are primitives, so a
 * missing key reads as 0.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryModel implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("slug")
    public String slug;

    @SerializedName("title")
    public String title;

    @SerializedName("parent")
    public int parent;

    @SerializedName("post_count")
    public int post_count;
}
