/*
 * Serializable response holder whose only field is a public int code.
 */
package com.galnoto.niuniu.api.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public int code;
}
