package cn.com.chinatelecom.account.lib.base.entities;

/**
 * Common part of a server response: result 0 is success, any other value is an error code that
 * msg describes.
 */
public class BaseResModel {
    public int result;
    public String msg;
}
