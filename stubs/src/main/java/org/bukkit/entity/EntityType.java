// Part of the stand-in for the Paper server API.
package org.bukkit.entity;

public enum EntityType { PLAYER, ARMOR_STAND, ARROW, HORSE, VILLAGER, COW, PIG, CHICKEN, SHEEP, RABBIT, ZOMBIE }
