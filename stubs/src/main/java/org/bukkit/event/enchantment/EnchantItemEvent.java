// Part of the stand-in for the Paper server API.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Holds the enchanter, the level cost and the enchantment map exactly as passed.
 */
public class EnchantItemEvent extends Event implements Cancellable {
    private final Player enchanter;
    private final int level;
    private final Map<Enchantment, Integer> enchantsToAdd;

    public EnchantItemEvent(Player enchanter, int level, Map<Enchantment, Integer> enchantsToAdd) {
        this.enchanter = enchanter;
        this.level = level;
        this.enchantsToAdd = enchantsToAdd;
    }

    public Player getEnchanter() { return enchanter; }
    public int getExpLevelCost() { return level; }
    public Map<Enchantment, Integer> getEnchantsToAdd() { return enchantsToAdd; }
}
