package am.amok.exifsorter.annotation;

import am.amok.exifsorter.model.types.ColumnKind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter of ImageFile as a column; ModelIntrospector reads it at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ColumnAnnotation {
	int position();

	ColumnKind kind();

	/**
	 * Whether the column's token may be used in a file name format.
	 */
	boolean formattable() default true;

	boolean visible() default true;
}
