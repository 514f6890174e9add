/*
 * Gives craftsmen a private 27-slot storage kept in the plugin config under "storage." plus the
 * player's UUID. openCraftsmanStorage builds the inventory with a CraftsmanHolder and fills it
 * from the saved list. onInventoryClose recognises that holder, writes the contents back and saves
 * the config file on every close.
 */
package us.dallavex.axisarcana.listeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

import us.dallavex.axisarcana.AxisArcana;
import us.dallavex.axisarcana.Profession;

public class CraftsmanListener implements Listener {

    /**
     * Marks an inventory as craftsman storage; the close handler depends on this type to tell it
     * apart from other inventories.
     */
    public static class CraftsmanHolder implements InventoryHolder {
        private Inventory inventory;
        public void setInventory(Inventory inventory) { this.inventory = inventory; }

        @NotNull
        @Override
        public Inventory getInventory() {
            // Until setInventory is called, each call returns a new empty 9-slot inventory with no
            // holder.
            return inventory != null ? inventory : Bukkit.createInventory(null, 9);
        }
    }

    public void openCraftsmanStorage(Player player) {
        if (AxisArcana.getInstance().getProfessionManager().getProfession(player) != Profession.CRAFTSMAN) {
            return;
        }

        CraftsmanHolder holder = new CraftsmanHolder();
        Inventory inv = Bukkit.createInventory(holder, 27, Component.text("Craftsman Storage", NamedTextColor.DARK_GRAY));
        // The link is set after creation because createInventory needs the holder before the
        // inventory exists.
        holder.setInventory(inv);

        String path = "storage." + player.getUniqueId();
        // A missing path gives null, which leaves the new inventory empty.
        List<?> list = AxisArcana.getInstance().getConfig().getList(path);

        if (list != null && !list.isEmpty()) {
            ItemStack[] contents = new ItemStack[27];
            // Entries past slot 27 are ignored, and entries that are not ItemStacks leave their
            // slot empty.
            int limit = Math.min(list.size(), 27);
            for (int i = 0; i < limit; i++) {
                Object obj = list.get(i);
                if (obj instanceof ItemStack item) {
                    contents[i] = item;
                }
            }
            inv.setContents(contents);
        }

        player.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getInventory().getHolder() instanceof CraftsmanHolder) {
            Player player = (Player) event.getPlayer();
            // getContents keeps null for empty slots, so the saved list holds every slot in
            // position and reloads line up slot for slot.
            List<ItemStack> contentsList = new ArrayList<>(Arrays.asList(event.getInventory().getContents()));
            AxisArcana.getInstance().getConfig().set("storage." + player.getUniqueId(), contentsList);
            // The whole config file is written to disk on each close.
            AxisArcana.getInstance().saveConfig();
            player.sendMessage(Component.text("Storage saved.", NamedTextColor.GRAY));
        }
    }
}
