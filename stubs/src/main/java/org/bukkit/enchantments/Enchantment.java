// Part of the stand-in for the Paper server API.
package org.bukkit.enchantments;

public enum Enchantment {
    SHARPNESS(5), UNBREAKING(3);

    private final int maxLevel;

    Enchantment(int maxLevel) { this.maxLevel = maxLevel; }

    public int getMaxLevel() { return maxLevel; }
}
