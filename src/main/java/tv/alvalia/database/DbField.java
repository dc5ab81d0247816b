package tv.alvalia.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is required, because table creation reads this annotation by reflection.
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface DbField {

	/**
	 * You can declare the field as a Primary key
	 */
	boolean primary() default false;

	// A field with no annotation behaves as if every value here were its default, so it is stored
	// as a column.
	boolean notNull() default false;

	/**
	 * This field will be store in database.
	 */
	boolean dbColumn() default true;

	/**
	 * This field is one to many related
	 */
	boolean oneToMany() default false;
}
