/*
 * Holds a reminder for one program. It copies the program's id and air moment, and turns its lead
 * time, cut to whole minutes, into a rounded minute choice and a step size.
 */
package tv.alvalia.model;

import tv.alvalia.database.DbField;
import tv.alvalia.database.IDataObject;

public class Alarm implements IDataObject {

    public int id;
    public long programLaunchTimeMillis;
    public int millisBefore;

    @DbField(dbColumn = false)
    public Program program;

    public Alarm() {
    }

    public Alarm(Program program, int millisBefore) {
        // The alarm reuses the program's id. The air moment is copied once, so later changes to
        // the program do not reach it.
        this.id = program.id;
        this.programLaunchTimeMillis = program.getAirDateMillis();
        this.millisBefore = millisBefore;
    }

    /**
     * Rounds up to 5, 15, 30 or 60; e.g. 600000 ms is 10 minutes, which is above 6 and within 16,
     * so it gives 15.
     */
    public int getMinutesBefore() {
        int mb = minutesBefore();
        return mb <= 6 ? 5 : mb <= 16 ? 15 : mb <= 31 ? 30 : 60;
    }

    /**
     * Null below 3 minutes, otherwise a step of one, two or five minutes in ms; e.g. 179999 ms
     * truncates to 2 minutes and gives null.
     */
    public Long getMillisStep() {
        long mb = minutesBefore();
        if (mb < 3)
            return null;
        else if (mb <= 10)
            return 60000L;
        else if (mb <= 30)
            return 120000L;
        else
            return 300000L;
    }

    private int minutesBefore() {
        // Integer division drops any partial minute.
        return millisBefore / (1000 * 60);
    }

}
