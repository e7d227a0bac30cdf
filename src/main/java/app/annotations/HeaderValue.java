/*
 * Annotation kept at runtime that carries a required string value and an opt-in flag that defaults
 * to false.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface HeaderValue {
    boolean allowUnsafeNonAsciiValues() default false;

    String value();
}
