/*
 * Declares an empty public class with no fields or methods.
 */
package com.galnoto.niuniu;

public class News {
}
