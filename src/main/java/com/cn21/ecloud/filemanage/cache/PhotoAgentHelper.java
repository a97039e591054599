/*
 * Declares a package-private class with only an empty constructor.
 */
package com.cn21.ecloud.filemanage.cache;

class PhotoAgentHelper {
    PhotoAgentHelper() {
    }
}
