package com.selvenex.ipcam;

/**
 * Settings of the server an AlarmSet sends alarm configurations through; AlarmSet only holds it
 * for its subclasses.
 */
public class ServerConfig {
}
