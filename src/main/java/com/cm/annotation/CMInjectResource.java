/*
 * Runtime-retained annotation holding a resource id, readable through reflection on fields,
 * parameters and methods; the id defaults to -1.
 */
package com.cm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER , ElementType.METHOD} )
public @interface CMInjectResource {
	public int id() default -1;
}
