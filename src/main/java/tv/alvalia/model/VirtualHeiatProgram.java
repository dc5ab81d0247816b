package tv.alvalia.model;

import tv.alvalia.database.IDataObject;

/**
 * Table of an earlier database version; the upgrade only drops it and no table is created for it
 * any more.
 */
public class VirtualHeiatProgram implements IDataObject {
}
