// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.event.inventory.InventoryType;

/** 36 storage slots (0-8 the hotbar), then armour, and the off hand at 40. */
public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory() { super(null, InventoryType.PLAYER, 41, Component.empty()); }

    @Override
    protected int getStorageSize() { return 36; }

    public int getHeldItemSlot() { return heldItemSlot; }
    public void setHeldItemSlot(int slot) { heldItemSlot = slot; }

    public ItemStack getItem(EquipmentSlot slot) { return getItem(slot == EquipmentSlot.HAND ? heldItemSlot : 40); }
    public void setItem(EquipmentSlot slot, ItemStack item) { setItem(slot == EquipmentSlot.HAND ? heldItemSlot : 40, item); }
}
