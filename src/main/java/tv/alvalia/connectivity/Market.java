/*
 * Three fixed market constants, whose ordinal values run from zero to two in declaration order.
 */
package tv.alvalia.connectivity;

public enum Market {
    BAZAAR,
    GOOGLE_PLAY,
    KANDOO
}
