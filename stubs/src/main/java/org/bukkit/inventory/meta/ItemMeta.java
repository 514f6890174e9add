// Part of the stand-in for the Paper server API.
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.persistence.PersistentDataContainer;

/** Display name, lore, tags and enchantments; equal when all of them are. */
public class ItemMeta implements Cloneable {
    /**
     * Clone copies the tag container and enchantment map, while lore is kept as an immutable copy
     * and the display name as given.
     */
    private Component displayName;
    private List<Component> lore;
    private PersistentDataContainer container = new PersistentDataContainer();
    private Map<Enchantment, Integer> enchants = new HashMap<>();

    public Component displayName() { return displayName; }
    public void displayName(Component name) { displayName = name; }
    public List<Component> lore() { return lore; }
    public void lore(List<Component> lines) { lore = lines == null ? null : List.copyOf(lines); }
    public PersistentDataContainer getPersistentDataContainer() { return container; }
    public Map<Enchantment, Integer> getEnchants() { return new HashMap<>(enchants); }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && level > enchantment.getMaxLevel()) return false;
        enchants.put(enchantment, level);
        return true;
    }

    /** What equals compares; subclasses add their own parts. */
    protected List<Object> state() { return Arrays.asList(displayName, lore, container, enchants); }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && state().equals(((ItemMeta) other).state());
    }

    @Override
    public int hashCode() { return state().hashCode(); }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.container = container.clone();
            copy.enchants = new HashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
