/*
 * Gives players whose profession is TRADER discounted villager trades, a personal vault that holds
 * only precious metals and gems, and a temporary horse. onTradeOpen rewrites the special price of
 * each trade when a merchant window opens. openTraderVault builds a 27-slot inventory from the
 * list stored under "vaults.<uuid>" in the plugin config, and onVaultClose recognises that
 * inventory by its VaultHolder and writes it back. summonTraderHorse spawns a saddled mount and
 * schedules its removal 60 seconds later.
 */
package us.dallavex.axisarcana.listeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.jetbrains.annotations.NotNull;

import us.dallavex.axisarcana.AxisArcana;
import us.dallavex.axisarcana.Profession;

public class TraderListener implements Listener {

    private final AxisArcana plugin = AxisArcana.getInstance();

    /**
     * Whitelist checked both when loading the vault and when saving it, so a disallowed item can
     * never be stored or restored.
     */
    private static final Set<Material> ALLOWED_MATERIALS = new HashSet<>(Arrays.asList(
            Material.DIAMOND, Material.EMERALD, Material.GOLD_INGOT, Material.IRON_INGOT,
            Material.LAPIS_LAZULI, Material.COPPER_INGOT,
            Material.DIAMOND_BLOCK, Material.EMERALD_BLOCK, Material.GOLD_BLOCK,
            Material.IRON_BLOCK, Material.LAPIS_BLOCK, Material.COPPER_BLOCK,
            Material.RAW_GOLD, Material.RAW_IRON, Material.RAW_COPPER,
            Material.GOLD_NUGGET, Material.IRON_NUGGET
    ));

    /**
     * Marks an inventory as a trader vault so onVaultClose can tell it apart by holder.
     * openTraderVault sets the inventory right after creating it; until then getInventory hands
     * back a fresh, unrelated 9-slot inventory.
     */
    public static class VaultHolder implements InventoryHolder {
        private Inventory inventory;

        public void setInventory(Inventory inventory) {
            this.inventory = inventory;
        }

        @Override
        public @NotNull Inventory getInventory() {
            return inventory != null ? inventory : Bukkit.createInventory(null, 9);
        }
    }

    @EventHandler
    public void onTradeOpen(InventoryOpenEvent event) {
        if (event.getInventory().getType() != InventoryType.MERCHANT) return;
        if (!(event.getPlayer() instanceof Player player)) return;

        if (plugin.getProfessionManager().getProfession(player) != Profession.TRADER) return;

        if (event.getInventory().getHolder() instanceof Merchant merchant) {
            // The recipe objects are adjusted in place and the list is passed back through
            // setRecipes so the merchant picks up the new prices.
            List<MerchantRecipe> recipes = new ArrayList<>(merchant.getRecipes());
            boolean modified = false;

            for (MerchantRecipe recipe : recipes) {
                // A trade with no ingredients has no cost to halve.
                if (recipe.getIngredients().isEmpty()) continue;

                ItemStack firstIngredient = recipe.getIngredients().getFirst();

                int baseCost = firstIngredient.getAmount();
                // Halves the first ingredient's cost, rounding down but never below 1: 10 emeralds
                // gives target 5 and modifier -5, 3 gives 1 and -2, and 1 stays 1 with modifier 0.
                int targetCost = Math.max(1, baseCost / 2);
                int discountModifier = targetCost - baseCost;

                // Only a changed price counts, so reopening a merchant whose prices are already
                // set neither rewrites the recipes nor repeats the message.
                if (recipe.getSpecialPrice() != discountModifier) {
                    recipe.setSpecialPrice(discountModifier);
                    modified = true;
                }
            }

            if (modified) {
                merchant.setRecipes(recipes);
                player.sendMessage(Component.text("Trader discount active!", NamedTextColor.GREEN));
            }
        }
    }

    public void openTraderVault(Player player) {
        VaultHolder holder = new VaultHolder();
        Inventory vault = Bukkit.createInventory(holder, 27, Component.text("Trader Vault", NamedTextColor.DARK_GREEN));
        holder.setInventory(vault);

        // Each player's vault is stored under their UUID, so vaults are per player and survive
        // name changes.
        String path = "vaults." + player.getUniqueId();
        List<?> list = plugin.getConfig().getList(path);

        if (list != null && !list.isEmpty()) {
            ItemStack[] contents = new ItemStack[27];
            // Entries past 27 are ignored; each entry keeps its list index as its slot.
            int limit = Math.min(list.size(), 27);
            for (int i = 0; i < limit; i++) {
                Object obj = list.get(i);

                // Entries that are not item stacks, are air or are not whitelisted leave their
                // slot empty instead of shifting later items.
                if (obj instanceof ItemStack item && !item.getType().isAir()) {
                    if (ALLOWED_MATERIALS.contains(item.getType())) {
                        contents[i] = item;
                    }
                }
            }
            vault.setContents(contents);
        }

        player.openInventory(vault);
    }

    @EventHandler
    public void onVaultClose(InventoryCloseEvent event) {
        // Only inventories created by openTraderVault have a VaultHolder, so other inventories
        // pass through untouched.
        if (event.getInventory().getHolder() instanceof VaultHolder) {
            Player player = (Player) event.getPlayer();
            List<ItemStack> filteredContents = new ArrayList<>();

            // Allowed items are collected in order with empty slots dropped, so the saved list is
            // compacted: an item in slot 20 with empty slots before it reopens in slot 0.
            for (ItemStack item : event.getInventory().getContents()) {
                if (item == null || item.getType().isAir()) continue;

                if (ALLOWED_MATERIALS.contains(item.getType())) {
                    filteredContents.add(item);
                } else {
                    // A copy of the rejected item goes back to the player, and whatever addItem
                    // cannot fit is dropped at the player's feet.
                    player.getInventory().addItem(item.clone()).values().forEach(r -> player.getWorld().dropItem(player.getLocation(), r));
                    player.sendMessage(Component.text(item.getType().toString().toLowerCase().replace("_", " ") + " is not allowed in the trader vault!", NamedTextColor.RED));
                }
            }

            // The stored list is replaced on every close, so anything not in filteredContents is
            // no longer kept in the vault.
            plugin.getConfig().set("vaults." + player.getUniqueId(), filteredContents);
            plugin.saveConfig();
            player.sendMessage(Component.text("Vault saved. Only precious metals and gems are stored.", NamedTextColor.GREEN));
        }
    }

    public void summonTraderHorse(Player player) {
        Horse mount = (Horse) player.getWorld().spawnEntity(player.getLocation(), EntityType.HORSE);

        // Taming and setting the owner let the player ride the horse without breaking it in first.
        mount.setTamed(true);
        mount.setOwner(player);
        mount.getInventory().setSaddle(new ItemStack(Material.SADDLE));

        mount.setColor(Horse.Color.BROWN);
        mount.setStyle(Horse.Style.NONE);

        mount.customName(Component.text(player.getName() + "'s Steed", NamedTextColor.GOLD));
        mount.setCustomNameVisible(true);
        // Not saved with the chunk, so a horse unloaded before its removal never comes back.
        mount.setPersistent(false);

        AttributeInstance speedAttr = mount.getAttribute(Attribute.MOVEMENT_SPEED);
        // The attribute can be absent, hence the null check before setting the base speed.
        if (speedAttr != null) speedAttr.setBaseValue(0.3);

        mount.addPassenger(player);
        player.sendMessage(Component.text("Your steed has arrived! It will depart in 60 seconds.", NamedTextColor.GREEN));

        // 20 ticks per second times 60 gives the 60-second lifetime; isValid skips removal when
        // the horse is already dead or gone.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (mount.isValid()) {
                mount.remove();
                if (player.isOnline()) {
                    player.sendMessage(Component.text("Your steed has departed.", NamedTextColor.YELLOW));
                }
            }
        }, 20 * 60L);
    }
}
