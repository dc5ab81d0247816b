/*
 * Wraps the page list in one private field with a getter and setter. Gson leaves pages null when
 * the answer lacks that field.
 */
package tv.alvalia.retrofit.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the page index request, filled by Gson from the field pages.
 */
public class GalleryResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<GalleryTo> pages;

	public List<GalleryTo> getPages() {
		return pages;
	}
	public void setPages(List<GalleryTo> pages) {
		this.pages = pages;
	}

}
