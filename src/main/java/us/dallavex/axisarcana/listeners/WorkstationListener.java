/*
 * Runs the plugin's portable furnace, blast furnace and smoker, whose windows are recognised only
 * by their plain-text titles. A shift-click on the result slot is cancelled and handled by
 * processCooking, which cooks one item at once: it looks up a matching server recipe of the
 * station's type through findRecipe, checks the fuel with isFuel, takes one input and one fuel,
 * and adds the output to the result slot. On close, items outside the first three slots are given
 * back to the player.
 */
package us.dallavex.axisarcana.listeners;

import java.util.Iterator;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.SmokingRecipe;

import us.dallavex.axisarcana.AxisArcana;

public class WorkstationListener implements Listener {

    private final AxisArcana plugin = AxisArcana.getInstance();

    @EventHandler
    public void onFurnaceClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        InventoryView view = event.getView();
        // Titles are compared as plain text, so colour or formatting on the title does not affect
        // matching.
        String title = PlainTextComponentSerializer.plainText().serialize(view.title());

        if (title.equals("Portable Furnace") || title.equals("Portable Blast Furnace") || title.equals("Portable Smoker")) {
            // Only a shift-click on the result slot is taken over; other clicks keep their normal
            // behaviour.
            if (event.getSlotType() == InventoryType.SlotType.RESULT && event.getClick().isShiftClick()) {
                event.setCancelled(true);
                processCooking(event, title);
            }
        }
    }

    @EventHandler
    public void onFurnaceSmelt(FurnaceSmeltEvent event) {

    }

    /**
     * Returns items to the player when closing.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;

        Inventory inv = event.getInventory();
        String title = PlainTextComponentSerializer.plainText().serialize(event.getView().title());

        // A crafting-table view is skipped even if its title matches one of the station names.
        if (event.getView().getType() == InventoryType.WORKBENCH) return;

        if (title.equals("Portable Furnace") || title.equals("Portable Blast Furnace") || title.equals("Portable Smoker")) {
            for (int i = 0; i < inv.getSize(); i++) {
                ItemStack item = inv.getItem(i);

                if (item != null && !item.getType().isAir()) {

                    // Slots 0, 1 and 2 are the input, fuel and result slots read by
                    // processCooking; they stay in the inventory, and only other slots are handed
                    // back.
                    if (i == 0 || i == 1 || i == 2) continue;

                    // Items that do not fit in the player's inventory are dropped at the player's
                    // location, and the slot is then cleared.
                    player.getInventory().addItem(item).values().forEach(r ->
                            player.getWorld().dropItem(player.getLocation(), r)
                    );
                    inv.setItem(i, new ItemStack(Material.AIR));
                }
            }
        }
    }

    private void processCooking(InventoryClickEvent event, String title) {
        Inventory inv = event.getInventory();
        // Slot 0 holds the input, slot 1 the fuel and slot 2 the result.
        ItemStack input = inv.getItem(0);
        ItemStack fuel = inv.getItem(1);
        ItemStack result = inv.getItem(2);

        if (input == null || input.getType().isAir()) return;

        Recipe recipe = findRecipe(input, title);
        if (recipe == null) return;

        // The recipe is checked before the fuel, so an input with no recipe for this station
        // returns early whatever fuel is present.
        if (fuel == null || fuel.getType().isAir() || !isFuel(fuel.getType())) return;

        ItemStack output = recipe.getResult().clone();

        // Don't consume anything if the output can't be stacked onto the current result
        if (result != null && !result.getType().isAir()
                && (!result.isSimilar(output) || result.getAmount() + output.getAmount() > result.getMaxStackSize())) return;

        input.setAmount(input.getAmount() - 1);
        fuel.setAmount(fuel.getAmount() - 1);
        // A lava bucket leaves its empty bucket in the fuel slot.
        if (fuel.getType() == Material.LAVA_BUCKET) inv.setItem(1, new ItemStack(Material.BUCKET));

        if (result == null || result.getType().isAir()) {
            inv.setItem(2, output);
        } else {
            result.setAmount(result.getAmount() + output.getAmount());
        }
    }

    /**
     * The first server recipe whose type matches the station title and whose input choice accepts
     * the item is returned; null means no recipe for this station.
     */
    private Recipe findRecipe(ItemStack input, String workstation) {
        Iterator<Recipe> recipes = plugin.getServer().recipeIterator();
        while (recipes.hasNext()) {
            Recipe recipe = recipes.next();

            if (workstation.equals("Portable Furnace") && recipe instanceof FurnaceRecipe furnaceRecipe) {
                if (furnaceRecipe.getInputChoice().test(input)) return recipe;
            } else if (workstation.equals("Portable Blast Furnace") && recipe instanceof BlastingRecipe blastingRecipe) {
                if (blastingRecipe.getInputChoice().test(input)) return recipe;
            } else if (workstation.equals("Portable Smoker") && recipe instanceof SmokingRecipe smokingRecipe) {
                if (smokingRecipe.getInputChoice().test(input)) return recipe;
            }
        }
        return null;
    }

    private boolean isFuel(Material material) {
        // Any material whose name contains LOG or PLANKS counts, such as OAK_LOG or OAK_PLANKS,
        // besides the listed coal, lava, blaze rod and dried kelp block.
        return material == Material.COAL || material == Material.CHARCOAL ||
                material == Material.COAL_BLOCK || material == Material.LAVA_BUCKET ||
                material == Material.BLAZE_ROD || material.name().contains("LOG") ||
                material.name().contains("PLANKS") || material == Material.DRIED_KELP_BLOCK;
    }
}
