/*
 * Declares an empty package-private class with no members.
 */
package com.cn21.ecloud.filemanage.cache;

class PlaceholderHolder {

}
