package com.mibevan.agent.android.instrumentation;

/*
 * Marks a constructor for trace instrumentation.
 */
public @interface TraceConstructor {
}
