/*
 * The user as the server sends it; id is its only field.
 */
package com.galnoto.niuniu.bean;

public class User {
    private int id;

    public int getId() {
        return id;
    }
}
