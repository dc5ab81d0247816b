/*
 * A gallery record with public fields plus accessors; only id, title and images have getters. The
 * images field carries DbField with dbColumn false and oneToMany true. Those flags keep the list
 * out of this table's columns and make it the link to ImageGallery rows.
 */
package tv.alvalia.model;

import java.util.List;

import tv.alvalia.database.DbField;
import tv.alvalia.database.IDataObject;

/**
 * A gallery page with its pictures. Stored in table GalleryEntity; inserting it also inserts its
 * images (so images must not be null then). Reading it back leaves images null until
 * DataBaseAccess.getAllGalleries sets them.
 */
public class GalleryEntity implements IDataObject {

    public int id;
    public String title;
    public String content;
    public String date;
    public String slug;

    @DbField(dbColumn = false, oneToMany = true)
    public List<ImageGallery> images;

    public GalleryEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public List<ImageGallery> getImages() {
        return images;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through here.
     */
    public void setImages(List<ImageGallery> images) {
        this.images = images;
    }
}
