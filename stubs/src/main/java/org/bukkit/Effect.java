// Part of the stand-in for the Paper server API.
package org.bukkit;

public enum Effect { STEP_SOUND }
