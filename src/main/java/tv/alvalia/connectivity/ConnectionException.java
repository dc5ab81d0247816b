/*
 * Checked exception thrown when a server call or its response parsing fails.
 */
package tv.alvalia.connectivity;

public class ConnectionException extends Exception {

    public ConnectionException(Throwable throwable) {
        super(throwable);
    }

    public ConnectionException(String detailMessage) {
        super(detailMessage);
    }
}
