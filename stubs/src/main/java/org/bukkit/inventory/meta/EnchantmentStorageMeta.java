// Part of the stand-in for the Paper server API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** An enchanted book's meta: the enchantments it stores. */
public class EnchantmentStorageMeta extends ItemMeta {
    /**
     * Stored enchantments sit in their own map, copied on read and clone, and count toward
     * equality.
     */
    private Map<Enchantment, Integer> stored = new HashMap<>();

    public Map<Enchantment, Integer> getStoredEnchants() { return new HashMap<>(stored); }

    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && level > enchantment.getMaxLevel()) return false;
        stored.put(enchantment, level);
        return true;
    }

    @Override
    protected List<Object> state() {
        List<Object> state = new ArrayList<>(super.state());
        state.add(stored);
        return state;
    }

    @Override
    public EnchantmentStorageMeta clone() {
        EnchantmentStorageMeta copy = (EnchantmentStorageMeta) super.clone();
        copy.stored = new HashMap<>(stored);
        return copy;
    }
}
