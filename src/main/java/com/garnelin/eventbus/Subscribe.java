/*
 * Kept at runtime so register can read it reflectively; threadMode defaults to POSTING, which runs
 * the handler on whichever thread called post.
 */
package com.garnelin.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-parameter method as an event handler. EventBus.register finds it by
 * reflection; the parameter type selects which posted events it receives.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.POSTING;
}
