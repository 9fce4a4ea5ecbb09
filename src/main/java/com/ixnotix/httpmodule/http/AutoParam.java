/*
 * Runtime-retained annotation for fields, which reflection can read; its optional string value
 * defaults to empty.
 */
package com.ixnotix.httpmodule.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AutoParam {
    String value() default "";
}
