package com.mibevan.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/*
 * Marks a static method that the agent puts in place of the original call it stands for.
 */
@Target({ElementType.METHOD})
public @interface ReplaceCallSite {
}
