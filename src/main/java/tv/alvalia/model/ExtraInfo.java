/*
 * Collects channels and messages together with a few string fields and two version codes in one
 * object. Both lists are created empty in the constructor and grow through the two add methods.
 */
package tv.alvalia.model;

import java.util.ArrayList;
import java.util.List;

import tv.alvalia.database.DbField;
import tv.alvalia.database.IDataObject;

public class ExtraInfo implements IDataObject {

    @DbField(dbColumn = false, oneToMany = true)
    public List<Channel> channels;

    @DbField(dbColumn = false, oneToMany = true)
    public List<Message> messages;

    public String alvalia;
    public String googlePlay;
    public String bazar;
    public String kandoo;
    public int lastVersionCode;
    public int minLiveVersionCode;

    public ExtraInfo() {
        // Because both lists exist from construction on, addChannel and addMessage do not meet a
        // null list unless a caller replaces the public field; 5 is only an initial capacity.
        channels = new ArrayList<Channel>(5);
        messages = new ArrayList<Message>();
    }

    public void addChannel(Channel c) {
        channels.add(c);
    }

    public void addMessage(Message m) {
        messages.add(m);
    }

}
