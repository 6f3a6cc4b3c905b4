/*
 * A name paired with a url; both are set in the constructor and never change.
 */
package com.galnoto.niuniu.bean;

public class Type {
    private String name;
    private String url;

    public Type(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
