/*
 * Unchecked error for a field type with no column type.
 */
package tv.alvalia.database;

public class InvalidDataTypeException extends RuntimeException {
	public InvalidDataTypeException(String detailMessage) {
		super(detailMessage);
	}
}
