// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

/** A material and amount with its meta; getItemMeta hands out a copy, setItemMeta stores one. */
public class ItemStack implements Cloneable {
    /**
     * Keeps a private meta copy; without one, getItemMeta builds a new meta on each call.
     */
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public ItemMeta getItemMeta() {
        if (type.isAir()) return null;
        if (meta != null) return meta.clone();
        // Only potions and enchanted books get a meta subclass, unlike Paper's many kinds.
        return switch (type) {
            case POTION -> new PotionMeta();
            case ENCHANTED_BOOK -> new EnchantmentStorageMeta();
            default -> new ItemMeta();
        };
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? Map.of() : meta.getEnchants(); }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(getItemMeta(), other.getItemMeta());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public boolean equals(Object other) { return other instanceof ItemStack stack && stack.amount == amount && isSimilar(stack); }

    @Override
    public int hashCode() { return Objects.hash(type, amount); }

    @Override
    public String toString() { return type + " x" + amount; }
}
