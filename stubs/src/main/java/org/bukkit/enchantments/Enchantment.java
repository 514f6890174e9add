// Part of the stand-in for the Paper server API.
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

/** Sharpness and Smite are sword enchantments that exclude each other; Unbreaking also fits bows. */
public enum Enchantment {
    SHARPNESS(5, true), SMITE(5, true), UNBREAKING(3, false);

    private final int maxLevel;
    private final boolean damage;

    Enchantment(int maxLevel, boolean damage) {
        this.maxLevel = maxLevel;
        this.damage = damage;
    }

    public int getMaxLevel() { return maxLevel; }

    public boolean canEnchantItem(ItemStack item) {
        return item.getType().name().endsWith("SWORD") || !damage && item.getType().name().endsWith("BOW");
    }

    /** As on a server, an enchantment also conflicts with itself. */
    public boolean conflictsWith(Enchantment other) { return this == other || damage && other.damage; }
}
