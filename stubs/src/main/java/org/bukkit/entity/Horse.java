// Part of the stand-in for the Paper server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.HorseInventory;

/**
 * A horse whose Color has only BROWN and Style only NONE, unlike Paper's full sets.
 */
public class Horse extends Animals {
    private final HorseInventory inventory = new HorseInventory();
    private boolean tamed;
    private Player owner;
    private Color color;
    private Style style;

    public Horse(Location location) { super(EntityType.HORSE, location); }

    public HorseInventory getInventory() { return inventory; }
    public boolean isTamed() { return tamed; }
    public void setTamed(boolean tamed) { this.tamed = tamed; }
    public Player getOwner() { return owner; }
    public void setOwner(Player owner) { this.owner = owner; }
    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }
    public Style getStyle() { return style; }
    public void setStyle(Style style) { this.style = style; }

    public enum Color { BROWN }

    public enum Style { NONE }
}
