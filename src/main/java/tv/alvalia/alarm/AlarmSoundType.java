/*
 * Two constants with no fields: APP_DEFAULT has ordinal 0 and SYS_DEFAULT has ordinal 1.
 */
package tv.alvalia.alarm;

/**
 * Which sound an alarm notification plays. Stored in the preferences by ordinal, so APP_DEFAULT
 * (the default) must stay first.
 */
public enum AlarmSoundType {
    APP_DEFAULT,
    SYS_DEFAULT
}
