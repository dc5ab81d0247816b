/*
 * A mutable record with public fields and setters for all of them. Getters exist only for title,
 * thumbnailUrl and bigImageUrl, so imageId, galleryId and imageUrl are read straight from the
 * fields. The empty constructor leaves both ids at 0 and every string null until set.
 */
package tv.alvalia.model;

import tv.alvalia.database.IDataObject;

/**
 * One picture of a gallery page. Stored in table ImageGallery and read back per gallery by
 * galleryId, newest imageId first.
 */
public class ImageGallery implements IDataObject {

    public int imageId;
    public int galleryId;
    public String title;
    public String imageUrl;
    public String thumbnailUrl;
    public String bigImageUrl;

    public ImageGallery() {
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
