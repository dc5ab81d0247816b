/*
 * A notification's id, text, long date and viewed flag, set through either constructor.
 */
package tv.alvalia.model;

import tv.alvalia.database.IDataObject;

/**
 * Keeps info about a notification message.
 */
public class NotificationModel implements IDataObject {
    
    public int id;
    public String text;
    public long date;
    public boolean isViewed;

    public NotificationModel(){
    }

    public NotificationModel(int id, String text, long date, boolean isViewed) {
        this.id = id;
        this.text = text;
        this.date = date;
        this.isViewed = isViewed;
    }


    /**
     * Returns the int id boxed as an Integer behind the Object type.
     */
    public Object getId() {
        return id;
    }
}
