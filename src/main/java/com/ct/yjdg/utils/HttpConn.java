/*
 * Declares the public class HttpConn with no fields or methods.
 */
package com.ct.yjdg.utils;

public class HttpConn
{
}
