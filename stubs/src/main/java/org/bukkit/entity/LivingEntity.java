// Part of the stand-in for the Paper server API.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** One potion effect per type, attribute instances, and the player who killed it, if any. */
public class LivingEntity extends Entity {
    /**
     * Maps keyed by type hold effects and attributes, attributes made on first request.
     */
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private Player killer;

    public LivingEntity(EntityType type, Location location) { super(type, location); }

    protected LivingEntity(String name, UUID uniqueId, EntityType type, Location location) { super(name, uniqueId, type, location); }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
    /**
     * Never null here, unlike Paper for attributes an entity lacks.
     */
    public AttributeInstance getAttribute(Attribute attribute) { return attributes.computeIfAbsent(attribute, key -> new AttributeInstance()); }
    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
}
