package web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies to methods, unlike the parameter annotations here. value can hold several header
 * strings.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Headers {
  String[] value();

  /**
   * Whether header values are allowed to contain unsafe non-ASCII characters.
   */
  boolean allowUnsafeNonAsciiValues() default false;
}
