package com.mibevan.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/*
 * Marks a method that wraps the return value of the call identified by className, methodName and methodDesc.
 */
@Target({ElementType.METHOD})
public @interface WrapReturn {
	// Together these three values identify the call whose result the annotated method receives.
	String className();
	String methodName();
	String methodDesc();
}
