/*
 * A page's id, title and content; title and content are matched to JSON keys by field name.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageData implements Serializable {

    @SerializedName("id")
    public int id;

    public String title;

    public String content;
}
