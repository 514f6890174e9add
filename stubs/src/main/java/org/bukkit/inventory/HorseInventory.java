// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

public class HorseInventory {
    private ItemStack saddle;

    public ItemStack getSaddle() { return saddle; }
    public void setSaddle(ItemStack saddle) { this.saddle = saddle; }
}
