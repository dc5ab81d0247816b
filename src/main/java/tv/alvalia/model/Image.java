/*
 * A public-field record with an empty constructor; the fields are filled one at a time, and the
 * three URLs start null.
 */
package tv.alvalia.model;

import tv.alvalia.database.IDataObject;

/**
 * One picture of a program in three sizes. Stored in table Image and read back per program by
 * programId, ordered by idx (the position of the attachment in the post).
 */
public class Image implements IDataObject {

    public int idx;
    public int programId;
    public String bigImageUrl;
    public String imageUrl;
    public String thumbnailUrl;

    public Image() {
    }
}
