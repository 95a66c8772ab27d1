/*
 * Runtime field annotation pairing a view id, which defaults to -1, with optional strings for
 * click, long-click, item-click and item-long-click, each empty by default.
 */
package com.cm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface CMInjectView {
	public int id() default -1;
	public String click() default "";
	public String longClick() default "";
	public String itemClick() default "";
	public String itemLongClick() default "";
}
