// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.event.inventory.InventoryType;

/** Bottles in 0-2, the ingredient in 3, fuel in 4. */
public class BrewerInventory extends Inventory {
    public BrewerInventory(InventoryHolder holder, Component title) { super(holder, InventoryType.BREWING, 5, title); }

    public ItemStack getIngredient() { return getItem(3); }
    public void setIngredient(ItemStack ingredient) { setItem(3, ingredient); }
}
