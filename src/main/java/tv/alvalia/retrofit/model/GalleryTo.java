/*
 * Transfer form of a gallery page with private fields and plain accessors. id, title, content,
 * date and slug have the same names as GalleryEntity's fields. attachments holds each picture's
 * title and sizes as AttachmentTo objects. Fields missing from the JSON stay at Gson's defaults:
 * id 0, the rest null.
 */
package tv.alvalia.retrofit.model;

import java.io.Serializable;
import java.util.List;

/**
 * A gallery page, filled by Gson from the fields id, title, content, date, slug and attachments.
 */
public class GalleryTo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String content;
	private String date;
	private String slug;
	private List<AttachmentTo> attachments;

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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getSlug() {
		return slug;
	}
	public void setSlug(String slug) {
		this.slug = slug;
	}
	public List<AttachmentTo> getAttachments() {
		return attachments;
	}
	public void setAttachments(List<AttachmentTo> attachments) {
		this.attachments = attachments;
	}

}
