/*
 * Shows a 9-slot menu with one icon per profession and sets the clicking player's profession from
 * the chosen icon. open fills slots 1 to 7 with named icons built by createItem, and
 * onInventoryClick finds the menu by comparing the view title with guiTitle, maps the icon's
 * material to a Profession and hands it to the profession manager. The icon materials in open must
 * stay in step with the switch in onInventoryClick.
 */
package us.dallavex.axisarcana.ui;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.dallavex.axisarcana.AxisArcana;
import us.dallavex.axisarcana.Profession;

public class ProfessionGUI implements Listener {

    /**
     * Reused for creating and detecting the menu, so both must share this one Component for the
     * title check to match.
     */
    private final Component guiTitle = Component.text("Select Your Profession", NamedTextColor.DARK_GRAY);

    public void open(Player player) {
        Inventory inv = Bukkit.createInventory(null, 9, guiTitle);

        inv.setItem(1, createItem(Material.ANVIL, "Blacksmith", NamedTextColor.GOLD,
                "- Combine any enchantments",
                "- 50% Anvil Discount"));

        inv.setItem(2, createItem(Material.ENCHANTING_TABLE, "Enchanter", NamedTextColor.AQUA,
                "- Higher tier enchantments",
                "- Cheaper XP costs"));

        inv.setItem(3, createItem(Material.EMERALD, "Trader", NamedTextColor.GREEN,
                "- Infinite villager trades",
                "- Better prices"));

        inv.setItem(4, createItem(Material.CRAFTING_TABLE, "Craftsman", NamedTextColor.YELLOW,
                "- Portable storage & tables",
                "- Summon stations at will"));

        inv.setItem(5, createItem(Material.SMOKER, "Chef", NamedTextColor.RED,
                "- Portable smoker/campfire",
                "- Extra meat from animals"));

        inv.setItem(6, createItem(Material.BREWING_STAND, "Alchemist", NamedTextColor.LIGHT_PURPLE,
                "- Portable Brewing Stand",
                "- 25% Free Ingredients",
                "- +50% Potion Duration"));

        inv.setItem(7, createItem(Material.BOW, "Hunter", NamedTextColor.DARK_GREEN,
                "- Portable Trap",
                "- Speed with Bow",
                "- Tracking Arrows"));

        player.openInventory(inv);
    }

    private ItemStack createItem(Material mat, String name, NamedTextColor color, String... loreLines) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // Italic is turned off because item names and lore are shown in italics by default
            // once they are set.
            meta.displayName(Component.text(name, color).decoration(TextDecoration.ITALIC, false));
            List<Component> lore = new ArrayList<>();
            for (String line : loreLines) {
                lore.add(Component.text(line, NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false));
            }
            meta.lore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getView().title().equals(guiTitle)) return;
        // Every click in the menu view is cancelled, in either inventory, so no icon can be taken
        // or moved.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player player)) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) return;
        // Only the menu's own icons select; items in the player's inventory do not.
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;

        // An icon is matched by material alone; a material not shown in the menu yields null and
        // the click does nothing more.
        Profession selected = switch (clicked.getType()) {
            case ANVIL -> Profession.BLACKSMITH;
            case ENCHANTING_TABLE -> Profession.ENCHANTER;
            case EMERALD -> Profession.TRADER;
            case CRAFTING_TABLE -> Profession.CRAFTSMAN;
            case SMOKER -> Profession.CHEF;
            case BREWING_STAND -> Profession.ALCHEMIST;
            case BOW -> Profession.HUNTER;
            default -> null;
        };

        if (selected != null) {
            AxisArcana.getInstance().getProfessionManager().setProfession(player, selected);
            // The message uses the enum name as it stands, such as TRADER, in capitals.
            player.sendMessage(Component.text("You are now a " + selected.name() + "!", NamedTextColor.GREEN));
            player.closeInventory();
        }
    }
}
