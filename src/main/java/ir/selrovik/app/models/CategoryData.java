/*
 * Category index reply; the unannotated categories field is filled from the JSON key of the same
 * name, as Gson does by default.
 */
package ir.selrovik.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryData implements Serializable {

    @SerializedName("status")
    public String status;
    @SerializedName("count")
    public int count;
    public List<CategoryModel> categories;
}
