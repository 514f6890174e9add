// Part of the stand-in for the Paper server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Holds only both entities, with no damage amount.
 */
public class EntityDamageByEntityEvent extends Event implements Cancellable {
    private final Entity damager;
    private final Entity entity;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
        this.damager = damager;
        this.entity = damagee;
    }

    public Entity getDamager() { return damager; }
    public Entity getEntity() { return entity; }
}
