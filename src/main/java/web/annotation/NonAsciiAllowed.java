/*
 * A documented marker for method parameters, kept at runtime, with one boolean flag that defaults
 * to false.
 */
package web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface NonAsciiAllowed {
  boolean allowUnsafeNonAsciiValues() default false;
}
