/*
 * Throws IllegalArgumentException built with String.format from the template and arguments when
 * the expression is false.
 */
package com.cn21.hotfix.proxy;

public class Preconditions {

    static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(
                    String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

}
