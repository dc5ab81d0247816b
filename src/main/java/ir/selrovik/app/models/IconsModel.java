/*
 * Serializable text-and-icon pair with no JSON name mapping.
 */
package ir.selrovik.app.models;

import java.io.Serializable;

public class IconsModel implements Serializable {

    public String text;
    public String icon;

}
