// Part of the stand-in for the Paper server API.
package org.bukkit.potion;

public enum PotionEffectType { SPEED, GLOWING, NIGHT_VISION }
