// Part of the stand-in for the Paper server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

/** A merchant whose trade view (getInventory) it holds itself. */
public class Villager extends LivingEntity implements Merchant, InventoryHolder {
    /**
     * Unlike Paper's 8-slot villager item store, getInventory here returns a 3-slot merchant
     * inventory.
     */
    private final Inventory trades = new Inventory(this, InventoryType.MERCHANT, 3, Component.text("Villager"));
    private List<MerchantRecipe> recipes = new ArrayList<>();

    public Villager(Location location) { super(EntityType.VILLAGER, location); }

    @Override
    public Inventory getInventory() { return trades; }

    @Override
    public List<MerchantRecipe> getRecipes() { return new ArrayList<>(recipes); }

    @Override
    public void setRecipes(List<MerchantRecipe> recipes) { this.recipes = new ArrayList<>(recipes); }
}
