/*
 * Marks a field for ViewHelper, which fills it with the view whose id is id(). Runtime retention
 * lets reflection read it.
 */
package hk.com.fenvilin.custApp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的View id,click为true时设置点击监听
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int id();
    // When true, the handler object is also set as the view's click listener.
    boolean click() default false;
}
