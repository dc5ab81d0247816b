/*
 * Marks model types that DataBaseInitiator maps to tables.
 */
package tv.alvalia.database;

import java.io.Serializable;

public interface IDataObject extends Serializable{

}
