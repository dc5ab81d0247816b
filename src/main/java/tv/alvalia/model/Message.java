/*
 * A message with a version range and button text; getButtonTexts splits the semicolon-separated
 * buttonText into trimmed labels.
 */
package tv.alvalia.model;

import java.util.ArrayList;
import java.util.List;

import tv.alvalia.database.DbField;
import tv.alvalia.database.IDataObject;

public class Message implements IDataObject {

    @DbField(primary = true, notNull = true)
    public int id;

    public String title;
    public String description;
    public int code;
    public int fromVersion;
    public int toVersion;
    public String buttonText;

    public Message() {
    }

    /**
     * from and to are stored in fromVersion and toVersion.
     */
    public Message(int id, String title, String description, int code, int from, int to, String buttonText) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.code = code;
        this.fromVersion = from;
        this.toVersion = to;
        this.buttonText = buttonText;
    }

    public List<String> getButtonTexts() {
        List<String> list = new ArrayList<String>(1);
        // Null or blank text yields an empty list, never null.
        if (buttonText != null && !buttonText.trim().equals("")) {
            // E.g. "OK; Later" gives "OK" and "Later"; "a;;b" keeps an empty middle entry, while
            // split drops trailing empty pieces, so "a;" gives just "a".
            String[] texts = buttonText.split(";");
            for (String text : texts) {
                list.add(text.trim());
            }
        }
        return list;
    }

}
