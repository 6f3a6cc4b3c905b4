/*
 * Empty event type that FragmentHome posts on EventBus when its cart shortcut is tapped.
 */
package com.galnoto.niuniu.event;

public class EventJumpCar {
}
