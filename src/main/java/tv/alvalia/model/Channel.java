/*
 * A plain data holder with public fields and three constructors. The empty one is for filling
 * fields one by one, the long one sets all five title and link pairs, and the short one sets one
 * link. The short constructor puts its link in link1 and leaves every title and the other links
 * null. Neither constructor sets icon. toString lists the category, name, flag and links, but not
 * the titles or icon.
 */
package tv.alvalia.model;

import tv.alvalia.database.IDataObject;

/**
 * A live channel of the broadcast menu, grouped by category (Catid, Catname). A multi-link
 * channel offers up to five qualities, each a title and a link; a single-link channel keeps its
 * link in link1.
 */
public class Channel implements IDataObject {

    public int Catid;
    public String Catname;
    public String name;
    public boolean morelink;
    public String icon;

    public String link1title;
    public String link1;
    public String link2title;
    public String link2;
    public String link3title;
    public String link3;
    public String link4title;
    public String link4;
    public String link5title;
    public String link5;

    /**
     * Leaves every field at its default: Catid 0, morelink false, and all strings null.
     */
    public Channel() {
    }

    public Channel(int catId, String catName, String name, boolean isMultilink,
                   String link1title, String link1, String link2title, String link2,
                   String link3title, String link3, String link4title, String link4,
                   String link5title, String link5) {
        // Parameter names differ from the fields they fill: catId goes to Catid, catName to
        // Catname, isMultilink to morelink.
        this.Catid = catId;
        this.Catname = catName;
        this.name = name;
        this.morelink = isMultilink;
        this.link1title = link1title;
        this.link1 = link1;
        this.link2title = link2title;
        this.link2 = link2;
        this.link3title = link3title;
        this.link3 = link3;
        this.link4title = link4title;
        this.link4 = link4;
        this.link5title = link5title;
        this.link5 = link5;
    }

    public Channel(int catId, String catName, String name, boolean isMultilink, String link) {
        this.Catid = catId;
        this.Catname = catName;
        this.name = name;
        this.morelink = isMultilink;
        this.link1 = link;
    }

    @Override
    public String toString() {
        return "Channel{Catid=" + Catid + ", Catname=" + Catname + ", name=" + name
                + ", morelink=" + morelink + ", link1=" + link1 + ", link2=" + link2
                + ", link3=" + link3 + ", link4=" + link4 + ", link5=" + link5 + "}";
    }
}
