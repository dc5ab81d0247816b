/*
 * A serializable transfer object with private fields and plain accessors. serialVersionUID is
 * fixed at 1, so the serialized form stays readable while the fields are unchanged.
 */
package tv.alvalia.retrofit.model;

import java.io.Serializable;

/**
 * An attachment of a gallery page, filled by Gson from the fields title and images (the image in
 * its several sizes).
 */
public class AttachmentTo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private GalleryImageTo images;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public GalleryImageTo getImages() {
		return images;
	}
	public void setImages(GalleryImageTo images) {
		this.images = images;
	}

}
