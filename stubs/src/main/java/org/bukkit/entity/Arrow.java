// Part of the stand-in for the Paper server API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Arrow extends Entity {
    private LivingEntity shooter;

    public Arrow(Location location) { super(EntityType.ARROW, location); }

    public LivingEntity getShooter() { return shooter; }
    public void setShooter(LivingEntity shooter) { this.shooter = shooter; }
}
