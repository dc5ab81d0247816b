/*
 * A tag link record that carries heiatId, tagId, parentId and a title. Its primary key id is left
 * for the caller to set.
 */
package tv.alvalia.model;

import tv.alvalia.database.DbField;
import tv.alvalia.database.IDataObject;

public class VirtualHeiatTagEntity implements IDataObject {

    @DbField(primary = true, notNull = true)
    public int id;

    public int heiatId;
    public int tagId;
    public int parentId;
    public String tagTitle;

    public VirtualHeiatTagEntity() {
    }

    /**
     * Leaves heiatId, tagId and id at 0.
     */
    public VirtualHeiatTagEntity(int parentId, String tagTitle) {
        this.parentId = parentId;
        this.tagTitle = tagTitle;
    }

    /**
     * id stays 0 here as well.
     */
    public VirtualHeiatTagEntity(int heiatId, int tagId, int parentId, String tagTitle) {
        this.heiatId = heiatId;
        this.tagId = tagId;
        this.parentId = parentId;
        this.tagTitle = tagTitle;
    }
}
