/*
 * Holds a thumbnail and two lists that DbField marks as non-columns. The constructor creates the
 * tag list, so addTag works at once and keeps insertion order, including duplicates. The images
 * list stays null until it is assigned.
 */
package tv.alvalia.model;

import java.util.LinkedList;
import java.util.List;

import tv.alvalia.database.DbField;
import tv.alvalia.database.IDataObject;

/**
 * A post of the virtual heiat as read from the server. Only the thumbnail is a column; tags and
 * images are the same objects the post's Program holds, and the Program insert already writes
 * them to tables Tag and Image, so they are not written again here.
 */
public class VirtualHeiatEntity implements IDataObject {

    public String thumbnail;

    @DbField(dbColumn = false)
    public List<Tag> tags;

    @DbField(dbColumn = false)
    public List<Image> images;

    public VirtualHeiatEntity() {
        tags = new LinkedList<Tag>();
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }
}
