// Part of the stand-in for the Paper server API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Animals extends LivingEntity {
    public Animals(EntityType type, Location location) { super(type, location); }
}
