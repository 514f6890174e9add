// Part of the stand-in for the Paper server API.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends LivingEntity {
    private boolean visible = true;
    private boolean gravity = true;
    private boolean marker;

    public ArmorStand(Location location) { super(EntityType.ARMOR_STAND, location); }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    /**
     * The flag is only stored and never read here, so the stand does not fall, unlike on a server.
     */
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public boolean isMarker() { return marker; }
    public void setMarker(boolean marker) { this.marker = marker; }
}
