// Part of the stand-in for the Paper server API.
package org.bukkit.inventory.view;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class AnvilView extends InventoryView {
    private int repairCost;

    public AnvilView(Player player, Inventory anvil) { super(player, anvil); }

    public int getRepairCost() { return repairCost; }
    public void setRepairCost(int cost) { repairCost = cost; }
}
