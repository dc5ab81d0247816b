/*
 * Holds one program's data as text fields and turns them into display and time values. Once
 * airTime, duration and jalaliAirDate are filled, organizeData must run: it parses airTime into
 * hour and minute, rewrites airTime and duration into fixed forms, and computes airDateMillis,
 * which Alarm copies. The getters then wrap text, convert digits or strip HTML for display, and
 * the tag string is built lazily from tags. equals and hashCode cover every field, and unique uses
 * them to drop duplicate programs.
 */
package tv.alvalia.model;

import android.text.Html;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import ir.talbetro.customui.date.CalendarTool;

import tv.alvalia.Helper;
import tv.alvalia.database.DbField;
import tv.alvalia.database.IDataObject;

/**
 * Represents an entity for a single program with all its info.
 */
public class Program implements IDataObject {
    @DbField(primary = true, notNull = true)
    public int id;
    public String url;
    public String title;
    public String content;
    public String excerpt;
    public int channelId;
    public String channelName;
    public String type;

    /**
     * Filled only by calculateAirDateParts from airTime; normalizeDateAndDurationParts and
     * calculateAirDateMillis read them, and both take part in equals and hashCode.
     */
    private int airHour;
    private int airMinute;
    /**
     * Arrives as text such as "8:5" and is rewritten by organizeData to a two-digit hour and
     * minute, "08:05".
     */
    public String airTime;

    /**
     * Before organizeData this may be plain minutes such as "90'", or "45:" or "1:30"; all of them
     * end up as hours followed by two-digit minutes.
     */
    public String duration;

    public String jalaliAirDate;
    public String weekDays;
    public String weekDaysId;

    /**
     * Set by calculateAirDateMillis, so it stays 0 until organizeData runs unless it is assigned
     * directly.
     */
    public long airDateMillis;
    public boolean featured;

    public String channelIcon;
    public String thumbnail;
    public String location;
    public String website;

    public String soundLinks;

    public String videoLinks;

    @DbField(dbColumn = false, oneToMany = true)
    public List<Tag> tags;

    /**
     * Null means not built yet. getTagString builds it once from tags, and later tag changes are
     * not reflected until it is set back to null.
     */
    String tagString;

    @DbField(dbColumn = false, oneToMany = true)
    public List<HeiatCategory> categoryList;

    @DbField(dbColumn = false, oneToMany = true)
    public List<Image> images;

    /**
     * images is left null, which is why the image getters test for null as well as for empty.
     */
    public Program() {
        categoryList = new LinkedList<HeiatCategory>();
        tags = new LinkedList<Tag>();
    }

    private void calculateAirDateParts() {
        // E.g. "20:30" gives 20 and 30, while "ab:cd" or "" fall back to 0 and 0 through the
        // catch. Digits with no colon, such as "20", are not caught and throw on hours[1].
        String[] hours = airTime.split(":");
        try {
            airHour = Integer.parseInt(hours[0].trim());
            airMinute = Integer.parseInt(hours[1].trim());
        } catch (NumberFormatException ex) {
            airHour = 0;
            airMinute = 0;
        }
    }

    /**
     * The air moment from jalaliAirDate ("yyyy/mm/dd", Iranian) and the air hour and minute, in the
     * device's time zone; a date that is not three numbers throws.
     */
    private void calculateAirDateMillis() {
        String[] date = jalaliAirDate.split("/");
        CalendarTool calendar = new CalendarTool();
        calendar.setIranianDate(Integer.parseInt(date[0].trim()), Integer.parseInt(date[1].trim()), Integer.parseInt(date[2].trim()));
        Calendar airDate = Calendar.getInstance();
        // set() below leaves seconds and milliseconds alone, so clear() zeroes them and the result
        // falls on a whole minute instead of carrying the current instant's seconds.
        airDate.clear();
        // Calendar months count from 0, hence the - 1 on the month taken from CalendarTool.
        airDate.set(calendar.getGregorianYear(), calendar.getGregorianMonth() - 1, calendar.getGregorianDay(), airHour, airMinute);
        airDateMillis = airDate.getTimeInMillis();
    }

    /**
     * Appends a tag to the combined tags string if it is not null or empty; otherwise clears the combined string.
     *
     * @param comma <code>String</code> to be added to build combined tags string
     */
    public void addTagString(String comma) {
        // Starting from "" lets the concatenation below work on the first call.
        if (tagString == null)
            tagString = "";

        // Null, blank or the literal text "null" reset the whole string rather than being skipped;
        // e.g. "A" then "B" give "A، B", and a following "" turns it back into "".
        if (comma == null || comma.trim().equals("") || comma.trim().equals("null"))
            tagString = "";
        else
            tagString += (tagString.equals("") ? comma : "، " + comma);
    }

    public String getTagString() {
        // The string is built only while tagString is null; once it holds a value, even "", that
        // value is returned as is.
        if (tagString == null) {
            tagString = "";
            for (Tag tag : tags)
                addTagString(tag.tagTitle);
        }
        return tagString;
    }

    public long getAirDateMillis() {
        return airDateMillis;
    }

    public String getPersianAirDate(boolean replaceWordPrefix) {
        // Reparses airTime into airHour and airMinute as a side effect, then returns airTime
        // unchanged, or null when it is empty.
        calculateAirDateParts();
        return (airTime.equals("")) ? null : airTime;
    }

    /**
     * Changes the air time to be in format hh:mm
     * and duration to be formatted as h:mm
     */
    private void normalizeDateAndDurationParts() {
        // Reads the hour and minute parsed earlier, so calculateAirDateParts must run first; e.g.
        // "8:5" becomes "08:05".
        airTime = Helper.twoDigits(airHour) + ":" + Helper.twoDigits(airMinute);

        if (duration.contains(":")) {
            // Apostrophes are dropped before splitting, and split discards trailing empty pieces,
            // so "45:" yields a single piece.
            String[] time = duration.replace("'", "").split(":");
            if (time.length == 1) // We don't have hours part
                duration = "0:" + Helper.twoDigits(time[0]);
            else
                duration = time[0].trim() + ":" + Helper.twoDigits(time[1]);

        } else {
            // Plain minutes are split into hours and minutes; e.g. "90'" gives 90, then "1:30".
            // Text that is not a number throws NumberFormatException here, uncaught.
            int i = Integer.parseInt(duration.trim().replace("'", ""));
            duration = i / 60 + ":" + Helper.twoDigits(i % 60);
        }
    }

    /**
     * The order matters: normalization and the millis step both read airHour and airMinute, which
     * only the first call fills. jalaliAirDate, airTime and duration must be non-null before this
     * runs.
     */
    public void organizeData() {
        calculateAirDateParts();
        normalizeDateAndDurationParts();
        calculateAirDateMillis();
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }

    /**
     * Gets duration string
     *
     * @param persian If the returned duration must use persian digits.
     * @return "نامشخص" when the duration is unknown, otherwise the wrapped duration.
     */
    public String getDuration(boolean persian) {
        // Strips zeros and colons to detect an all-zero duration: "0:00" leaves nothing and gives
        // the fallback, while "1:00" leaves "1" and is shown.
        return duration.replace("0", "").replace(":", "").trim().equals("") ? "نامشخص"
                : Helper.wrapUnicode(persian ? Helper.toPersianNumber(duration) : duration);
    }

    public String getAirTime(boolean persian) {
        // Returns null when airTime is null, whereas getDuration expects duration to be set.
        return airTime != null ? Helper.wrapUnicode(persian ? Helper.toPersianNumber(airTime) : airTime) : null;
    }

    public String getImageUrl() {
        // Only the first image counts here, as in getThumbnailUrl and getBigImageUrl.
        return (images == null || images.size() == 0) ? null : images.get(0).imageUrl;
    }

    public String getThumbnailUrl() {
        return (images == null || images.size() == 0) ? null : images.get(0).thumbnailUrl;
    }

    public String getBigImageUrl() {
        return (images == null || images.size() == 0) ? null : images.get(0).bigImageUrl;
    }

    public String getTitle() {
        return Helper.wrapUnicode(title);
    }

    public String getContent() {
        // Html.fromHtml turns the markup into plain text. replace works on non-overlapping pairs,
        // so four newlines shrink to two, not one.
        return Html.fromHtml(content).toString().trim().replace("\n\n", "\n");
    }

    public String getExcerpt() {
        return Html.fromHtml(excerpt).toString().trim();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Program)) return false;

        Program program = (Program) o;

        // Covers every field, including the cached tagString and the parsed airHour and airMinute,
        // so the same program can compare unequal before and after getTagString or organizeData.
        // categoryList equality follows HeiatCategory's postId rule.
        return airDateMillis == program.airDateMillis
                && airHour == program.airHour
                && airMinute == program.airMinute
                && channelId == program.channelId
                && featured == program.featured
                && id == program.id
                && !(airTime != null ? !airTime.equals(program.airTime) : program.airTime != null)
                && !(categoryList != null ? !categoryList.equals(program.categoryList) : program.categoryList != null)
                && !(channelIcon != null ? !channelIcon.equals(program.channelIcon) : program.channelIcon != null)
                && !(channelName != null ? !channelName.equals(program.channelName) : program.channelName != null)
                && !(content != null ? !content.equals(program.content) : program.content != null)
                && !(duration != null ? !duration.equals(program.duration) : program.duration != null)
                && !(excerpt != null ? !excerpt.equals(program.excerpt) : program.excerpt != null)
                && !(images != null ? !images.equals(program.images) : program.images != null)
                && !(jalaliAirDate != null ? !jalaliAirDate.equals(program.jalaliAirDate) : program.jalaliAirDate != null)
                && !(location != null ? !location.equals(program.location) : program.location != null)
                && !(soundLinks != null ? !soundLinks.equals(program.soundLinks) : program.soundLinks != null)
                && !(tagString != null ? !tagString.equals(program.tagString) : program.tagString != null)
                && !(tags != null ? !tags.equals(program.tags) : program.tags != null)
                && !(thumbnail != null ? !thumbnail.equals(program.thumbnail) : program.thumbnail != null)
                && !(title != null ? !title.equals(program.title) : program.title != null)
                && !(type != null ? !type.equals(program.type) : program.type != null)
                && !(url != null ? !url.equals(program.url) : program.url != null)
                && !(videoLinks != null ? !videoLinks.equals(program.videoLinks) : program.videoLinks != null)
                && !(website != null ? !website.equals(program.website) : program.website != null)
                && !(weekDays != null ? !weekDays.equals(program.weekDays) : program.weekDays != null)
                && !(weekDaysId != null ? !weekDaysId.equals(program.weekDaysId) : program.weekDaysId != null);
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals with a multiply-by-31 step and folds the long
        // airDateMillis by XOR of its two halves, so equal programs hash alike.
        int result = id;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (excerpt != null ? excerpt.hashCode() : 0);
        result = 31 * result + channelId;
        result = 31 * result + (channelName != null ? channelName.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (airTime != null ? airTime.hashCode() : 0);
        result = 31 * result + (weekDays != null ? weekDays.hashCode() : 0);
        result = 31 * result + (weekDaysId != null ? weekDaysId.hashCode() : 0);
        result = 31 * result + (jalaliAirDate != null ? jalaliAirDate.hashCode() : 0);
        result = 31 * result + (int) (airDateMillis ^ (airDateMillis >>> 32));
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (featured ? 1 : 0);
        result = 31 * result + (categoryList != null ? categoryList.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (channelIcon != null ? channelIcon.hashCode() : 0);
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (website != null ? website.hashCode() : 0);
        result = 31 * result + (soundLinks != null ? soundLinks.hashCode() : 0);
        result = 31 * result + (videoLinks != null ? videoLinks.hashCode() : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        result = 31 * result + (tagString != null ? tagString.hashCode() : 0);
        result = 31 * result + airHour;
        result = 31 * result + airMinute;
        return result;
    }

    public static List<Program> unique(List<Program> list) {
        // HashSet.add returns false for a program equal to one already seen, so only first
        // occurrences are kept, in their original order; a null list throws.
        List<Program> result = new ArrayList<Program>();
        Set<Program> set = new HashSet<Program>();
        for (Program program : list) {
            if (set.add(program))
                result.add(program);
        }
        return result;
    }

}
