// Part of the stand-in for the Paper server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a raw slot of a view: the top inventory first, then the player's. */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public Player getWhoClicked() { return getPlayer(); }
    public ClickType getClick() { return click; }
    public Inventory getClickedInventory() { return rawSlot < getInventory().getSize() ? getInventory() : getPlayer().getInventory(); }
    public ItemStack getCurrentItem() { return getView().getItem(rawSlot); }

    public InventoryType.SlotType getSlotType() {
        return rawSlot == getView().getType().resultSlot ? InventoryType.SlotType.RESULT : InventoryType.SlotType.CONTAINER;
    }
}
