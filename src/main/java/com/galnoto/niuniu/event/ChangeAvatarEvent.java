/*
 * Empty event type with no fields; only its class identifies it.
 */
package com.galnoto.niuniu.event;

public class ChangeAvatarEvent {
}
