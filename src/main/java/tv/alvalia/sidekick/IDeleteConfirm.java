/*
 * Callback interface whose single method signals that a deletion has happened.
 */
package tv.alvalia.sidekick;

public interface IDeleteConfirm {
	public void deleted();
}
