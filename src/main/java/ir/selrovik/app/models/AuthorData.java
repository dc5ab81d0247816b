/*
 * An empty serializable model with no fields and no methods.
 */
package ir.selrovik.app.models;

import java.io.Serializable;

public class AuthorData implements Serializable {
}
