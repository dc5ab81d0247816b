/*
 * Plain serializable holder for one image URL, read and written only through its getter and
 * setter.
 */
package tv.alvalia.retrofit.model;

import java.io.Serializable;

/**
 * One size of an attached image, filled by Gson from the field url.
 */
public class ImageStateTo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
