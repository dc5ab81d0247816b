/*
 * Serializable link-and-title pair, with no JSON name mapping.
 */
package ir.selrovik.app.models;

import java.io.Serializable;

public class CustomFileModel implements Serializable{

    public String link;
    public String title;
}
