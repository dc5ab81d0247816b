/*
 * Reply to getPages: a status string and the page object under "page".
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageResponse implements Serializable {
    @SerializedName("status")
    public String status;

    @SerializedName("page")
    public PageData page;
}
