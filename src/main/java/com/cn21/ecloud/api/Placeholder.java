/*
 * Empty package-private class with no members.
 */
package com.cn21.ecloud.api;

class Placeholder {
}
