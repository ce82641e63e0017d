package web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention makes this readable via reflection on parameters. encoded defaults to false.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamName {
  /**
   * The name of the parameter.
   */
  String value();

  /**
   * Specifies whether the argument value to the annotated method parameter is already
   * URL encoded.
   */
  boolean encoded() default false;
}
