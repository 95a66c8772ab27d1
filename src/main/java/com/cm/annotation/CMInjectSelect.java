/*
 * Runtime field annotation holding two strings: a required selected value and an optional
 * noSelected value that defaults to empty.
 */
package com.cm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface CMInjectSelect {
	public String selected() ;
	public String noSelected() default "";
}
