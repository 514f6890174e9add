// Part of the stand-in for the Paper server API.
package org.bukkit.attribute;

public enum Attribute { MOVEMENT_SPEED }
