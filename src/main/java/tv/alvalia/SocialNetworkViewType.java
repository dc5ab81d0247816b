/*
 * A plain enum with two constants and no fields or methods.
 */
package tv.alvalia;

/**
 * How a social network page was opened: in the network's own app or in a web browser.
 */
public enum SocialNetworkViewType {
    APP,
    WEB
}
