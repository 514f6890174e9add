// Part of the stand-in for the Paper server API.
package org.bukkit.event;

/** The order handlers run in, lowest first. */
public enum EventPriority { NORMAL, MONITOR }
