/*
 * Holds a single int field, parentId, which is 0 until assigned; there is no other state or
 * behavior.
 */
package tv.alvalia.model;

import tv.alvalia.database.IDataObject;

/**
 * Table of virtual heiat parent category ids. The database helper creates and drops it; a table
 * needs at least one column.
 */
public class VirtParentId implements IDataObject {

    public int parentId;

    public VirtParentId() {
    }
}
