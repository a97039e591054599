package com.mibevan.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/*
 * Indicates that the method to which this annotation is applied should not be traced.
 */
@Target({ElementType.METHOD})
public @interface SkipTrace {
}
