package com.galnoto.niuniu.api.response;

/**
 * The server's answer: code (200 for success), msg and the data asked for.
 */
public class HttpResponse<T> extends BaseResponse {
    public String msg;
    public T data;
}
