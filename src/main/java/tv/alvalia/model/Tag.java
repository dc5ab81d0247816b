/*
 * Ties one tag id and title to one program id. The empty constructor leaves the ids 0 and the
 * title null; the other sets all three.
 */
package tv.alvalia.model;

import tv.alvalia.database.IDataObject;

/**
 * A content tag of a program. Stored in table Tag; the program lists filter on programId, tagId
 * and tagTitle.
 */
public class Tag implements IDataObject {

    public int programId;
    public int tagId;
    public String tagTitle;

    public Tag() {
    }

    public Tag(int programId, int tagId, String tagTitle) {
        this.programId = programId;
        this.tagId = tagId;
        this.tagTitle = tagTitle;
    }
}
