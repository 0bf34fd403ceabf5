/*
 * Runtime-retained field annotation read by reflection: id is the view to look up, and an empty
 * click means no click handler is wired.
 */
package cn.dalmelin.droid.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field that BaseActivity fills with findViewById(id) once the content view is
 * set; click names a public method(View) of the activity that a click on that view calls.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Finder {

	int id();

	String click() default "";
}
