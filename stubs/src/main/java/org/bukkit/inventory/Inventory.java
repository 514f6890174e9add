// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/** Slots of item stacks; an empty slot, or a stack used up to amount 0, reads as null. */
public class Inventory {
    /**
     * A fixed array of slots with a viewer list and location; addItem fills only storage slots.
     */
    private final InventoryHolder holder;
    private final InventoryType type;
    private final ItemStack[] items;
    private final Component title;
    private final List<Player> viewers = new ArrayList<>();
    private Location location;

    public Inventory(InventoryHolder holder, InventoryType type, int size, Component title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }
    public InventoryType getType() { return type; }
    public int getSize() { return items.length; }
    public Component getTitle() { return title; }
    public Location getLocation() { return location; }
    public List<Player> getViewers() { return viewers; }
    public void setLocation(Location location) { this.location = location; }

    public ItemStack getItem(int slot) {
        ItemStack item = items[slot];
        return item == null || item.getAmount() <= 0 ? null : item;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType().isAir() ? null : item;
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) contents[i] = getItem(i);
        return contents;
    }

    public void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    /** The slots addItem fills. */
    protected int getStorageSize() { return items.length; }

    /** Tops up similar stacks to 64, then fills empty slots; returns what did not fit by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int amount = stacks[i].getAmount();
            for (int slot = 0; slot < getStorageSize() && amount > 0; slot++) {
                ItemStack here = getItem(slot);
                if (here == null || !here.isSimilar(stacks[i])) continue;
                // Stacks always cap at 64 here, unlike Paper, which caps at the item's max stack
                // size, so a 16-stack item still tops up to 64.
                int added = Math.min(amount, 64 - here.getAmount());
                here.setAmount(here.getAmount() + added);
                amount -= added;
            }
            for (int slot = 0; slot < getStorageSize() && amount > 0; slot++) {
                if (getItem(slot) != null) continue;
                ItemStack put = stacks[i].clone();
                put.setAmount(Math.min(amount, 64));
                items[slot] = put;
                amount -= put.getAmount();
            }
            if (amount > 0) {
                ItemStack rest = stacks[i].clone();
                rest.setAmount(amount);
                leftOver.put(i, rest);
            }
        }
        return leftOver;
    }
}
