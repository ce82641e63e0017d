package web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-readable on parameters. value has no default and must always be given.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryName {

  String value();

  /**
   * Whether values are allowed to contain unsafe non-ASCII characters.
   */
  boolean allowUnsafeNonAsciiValues() default false;
}
