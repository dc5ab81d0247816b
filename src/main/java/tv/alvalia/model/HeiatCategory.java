/*
 * A category record with three levels of parent ids and titles, a post id and filter ids. Its
 * equality and hash depend on postId alone, not on the primary-key id.
 */
package tv.alvalia.model;

import tv.alvalia.database.DbField;
import tv.alvalia.database.IDataObject;

public class HeiatCategory implements IDataObject {

    public int parentId1;
    public int parentId2;
    public int parentId3;

    public String title1;
    public String title2;
    public String title3;

    public int postId;
    public int filterId1;
    public int filterId2;
    public int filterId3;

    /**
     * This is the annotated primary key, yet equals and hashCode ignore it.
     */
    @DbField(primary = true, notNull = true)
    public int id;

    public HeiatCategory() {
    }

    /**
     * filterId1 to filterId3 are not parameters and stay 0.
     */
    public HeiatCategory(int parentId1, int parentId2, int parentId3, String title1, String title2, String title3, int postId, int id) {
        this.parentId1 = parentId1;
        this.parentId2 = parentId2;
        this.parentId3 = parentId3;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.postId = postId;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o == this) {
            return true;
        } else if (o instanceof HeiatCategory) {
            HeiatCategory hc = (HeiatCategory) o;
            // Two categories with different ids but the same postId count as equal, which also
            // decides Program.equals through its categoryList and any set or map lookup.
            return hc.postId == postId;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Follows equals, which rests on postId alone.
        return postId;
    }
}
