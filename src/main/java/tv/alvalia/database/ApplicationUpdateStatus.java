package tv.alvalia.database;

/**
 * Outcome of checking whether a newer application version exists.
 */
public enum ApplicationUpdateStatus {
    ERROR, // when checking for an update failed
    NOT_CHECKED, // when we don't check which update is needed
    NO_UPDATE, // when there is no new version of the application
    OPTIONAL, // when a new version of the application exists
    OPTIONAL_SKIPPED_BY_USER, //when a new version of the application exists but user skipped it
    MANDATORY //when user don't have this ability to skip it
}
