// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/** A player's open view of a top inventory, titled by the Component it was created with. */
public class InventoryView {
    private final Player player;
    private final Inventory top;

    public InventoryView(Player player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Player getPlayer() { return player; }
    public Inventory getTopInventory() { return top; }
    public InventoryType getType() { return top.getType(); }
    public Component title() { return top.getTitle(); }

    /** The title as legacy text, colours as section-sign codes. */
    public String getTitle() { return LegacyComponentSerializer.legacySection().serialize(title()); }

    /** Raw slots past the top inventory run over the player's storage, hotbar last. */
    public ItemStack getItem(int rawSlot) {
        if (rawSlot < top.getSize()) return top.getItem(rawSlot);
        int slot = rawSlot - top.getSize();
        return player.getInventory().getItem(slot < 27 ? slot + 9 : slot - 27);
    }
}
