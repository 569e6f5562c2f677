/*
 * Declares a marker annotation with no members for fields, kept at runtime so code can find it by
 * reflection.
 */
package com.teltara.eubluelink.network.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldMarker {
}
