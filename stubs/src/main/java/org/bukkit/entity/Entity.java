// Part of the stand-in for the Paper server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** Valid until removed, which also takes it out of its world. */
public class Entity extends CommandSender {
    private final UUID uniqueId;
    private final EntityType type;
    private final Location location;
    private final List<Entity> passengers = new ArrayList<>();
    private boolean valid = true;
    private boolean persistent = true;
    private boolean customNameVisible;
    private Component customName;

    /**
     * In this stub the sender name is the type constant, such as COW, even after a custom name is
     * set, while Paper gives the custom name or the entity type's display name.
     */
    public Entity(EntityType type, Location location) { this(type.name(), UUID.randomUUID(), type, location); }

    protected Entity(String name, UUID uniqueId, EntityType type, Location location) {
        super(name);
        this.uniqueId = uniqueId;
        this.type = type;
        this.location = location;
    }

    public UUID getUniqueId() { return uniqueId; }
    public EntityType getType() { return type; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public boolean isValid() { return valid; }
    public Component customName() { return customName; }
    public void customName(Component name) { customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public boolean isPersistent() { return persistent; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }
    public List<Entity> getPassengers() { return passengers; }
    public boolean addPassenger(Entity passenger) { return passengers.add(passenger); }

    public void remove() {
        valid = false;
        getWorld().getEntities().remove(this);
    }
}
