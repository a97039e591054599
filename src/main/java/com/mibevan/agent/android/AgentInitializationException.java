/*
 * Checked exception built only from a message string, so callers must catch it or declare it.
 */
package com.mibevan.agent.android;

public class AgentInitializationException extends Exception {
    private static final long serialVersionUID = 2725421917845262499L;

    public AgentInitializationException(String message) {
        super(message);
    }
}
