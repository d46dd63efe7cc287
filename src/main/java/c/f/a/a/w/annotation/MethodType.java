/*
 * Runtime-retained method annotation that carries a subscription type string, which is "AUTO" when
 * not given.
 */
package c.f.a.a.w.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 简介：方法注解，可为您的方法设定订阅的类型
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodType {
    String type() default "AUTO";
}
