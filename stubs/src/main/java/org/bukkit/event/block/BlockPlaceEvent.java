// Part of the stand-in for the Paper server API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Holds only the placed block and the item in hand.
 */
public class BlockPlaceEvent extends Event implements Cancellable {
    private final Block block;
    private final ItemStack itemInHand;

    public BlockPlaceEvent(Block placed, ItemStack itemInHand) {
        this.block = placed;
        this.itemInHand = itemInHand;
    }

    public Block getBlock() { return block; }
    public ItemStack getItemInHand() { return itemInHand; }
}
