// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.event.inventory.InventoryType;

/** 36 storage slots (0-8 the hotbar), then armour, and the off hand at 40. */
public class PlayerInventory extends Inventory {
    /** The stand-in's players hold hotbar slot 0. */
    private static final int HELD_SLOT = 0;

    public PlayerInventory() { super(null, InventoryType.PLAYER, 41, Component.empty()); }

    @Override
    protected int getStorageSize() { return 36; }

    public ItemStack getItem(EquipmentSlot slot) { return getItem(slot == EquipmentSlot.HAND ? HELD_SLOT : 40); }
    public void setItem(EquipmentSlot slot, ItemStack item) { setItem(slot == EquipmentSlot.HAND ? HELD_SLOT : 40, item); }
}
