/*
 * Serializable holder for four size variants of one image (full, thumbnail, medium and large),
 * each an ImageStateTo. Every field stays null until its setter is called.
 */
package tv.alvalia.retrofit.model;

import java.io.Serializable;

public class GalleryImageTo implements Serializable{


   
	/**
	 * Kept fixed so that serialized copies stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private ImageStateTo full;
	private ImageStateTo thumbnail;
	private ImageStateTo medium;
	private ImageStateTo large;

	
	
	public ImageStateTo getFull() {
		return full;
	}
	public void setFull(ImageStateTo full) {
		this.full = full;
	}
	public ImageStateTo getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(ImageStateTo thumbnail) {
		this.thumbnail = thumbnail;
	}
	public ImageStateTo getMedium() {
		return medium;
	}
	public void setMedium(ImageStateTo medium) {
		this.medium = medium;
	}
	public ImageStateTo getLarge() {
		return large;
	}
	public void setLarge(ImageStateTo large) {
		this.large = large;
	}

}
