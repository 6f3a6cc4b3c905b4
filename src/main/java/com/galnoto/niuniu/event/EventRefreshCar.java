/*
 * Empty event type; FragmentCar reloads its cart list when one arrives.
 */
package com.galnoto.niuniu.event;

public class EventRefreshCar {
}
