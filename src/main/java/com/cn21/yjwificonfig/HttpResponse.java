package com.cn21.yjwificonfig;

/**
 * Answer of a request to the camera's own web server: the HTTP status (-1 when no answer came),
 * the body, and for a failure what went wrong.
 */
public class HttpResponse {
    public int statusCode = -1;
    public String body;
    public String errorMessage;
}
