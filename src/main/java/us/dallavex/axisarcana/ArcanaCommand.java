/*
 * Handles the /arcana command and its tab completion for players. With no arguments it reports the
 * caller's stored profession; otherwise the first argument picks an action gated by profession.
 * Gated actions either open storage, a vault or a horse through the listener objects passed to the
 * constructor, or give a named portable block item that carries its timer in persistent data. A
 * single per-player cooldown map covers all block gives, so one give blocks every other block
 * subcommand for five seconds. The reset subcommand and its name completion both check the
 * axisarcana.admin permission.
 */
package us.dallavex.axisarcana;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import us.dallavex.axisarcana.listeners.CraftsmanListener;
import us.dallavex.axisarcana.listeners.TraderListener;
import us.dallavex.axisarcana.ui.ProfessionGUI;

public class ArcanaCommand implements CommandExecutor, TabCompleter {

    private final AxisArcana plugin;
    /**
     * These are the same instances the plugin registers for events, so opening storage or the
     * vault here works on the state those listeners keep.
     */
    private final CraftsmanListener craftsmanListener;
    private final TraderListener traderListener;

    /**
     * Maps player UUID to the epoch millisecond at which their cooldown ends. It is written only
     * after a block is handed out, and entries stay after they expire.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();
    private static final long COOLDOWN_TIME = 5000;

    /**
     * Built from the plugin and "portable_block", so it equals any other key created from the same
     * plugin and name. The value stored under it is the block's lifetime in seconds.
     */
    private final NamespacedKey PORTABLE_BLOCK_KEY;

    public ArcanaCommand(AxisArcana plugin, CraftsmanListener craftsmanListener, TraderListener traderListener) {
        this.plugin = plugin;
        this.craftsmanListener = craftsmanListener;
        this.traderListener = traderListener;
        this.PORTABLE_BLOCK_KEY = new NamespacedKey(plugin, "portable_block");
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Console and command blocks are rejected here, which also means reset cannot be run from
        // the console.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("Only players can use Arcana commands.", NamedTextColor.RED));
            return true;
        }

        Profession prof = plugin.getProfessionManager().getProfession(player);

        // With no subcommand the stored profession is shown, NONE for players who have not picked
        // one.
        if (args.length == 0) {
            player.sendMessage(Component.text("Your Profession: ", NamedTextColor.GRAY)
                    .append(Component.text(prof.name(), NamedTextColor.GOLD)));
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, so "ANVIL" works like "anvil".
        String sub = args[0].toLowerCase();

        switch (sub) {
            // Craftsman
            case "storage":
                // Storage, vault and horse go through checkProf directly and skip the cooldown
                // used for block gives.
                checkProf(player, Profession.CRAFTSMAN, () -> craftsmanListener.openCraftsmanStorage(player));
                break;
            case "craft":
            case "bench":
                // The last argument is the lifetime in seconds that is shown in the lore and
                // stored on the item; 300 prints as 5m in the receipt.
                handleBlockGive(player, Profession.CRAFTSMAN, Material.CRAFTING_TABLE, "Portable Workbench", 300);
                break;
            case "furnace":
                handleBlockGive(player, Profession.CRAFTSMAN, Material.FURNACE, "Portable Furnace", 300);
                break;

            // Blacksmith
            case "anvil":
                handleBlockGive(player, Profession.BLACKSMITH, Material.ANVIL, "Portable Anvil", 300);
                break;
            case "blast":
                handleBlockGive(player, Profession.BLACKSMITH, Material.BLAST_FURNACE, "Portable Blast Furnace", 300);
                break;

            // Chef
            case "smoker":
                handleBlockGive(player, Profession.CHEF, Material.SMOKER, "Portable Smoker", 300);
                break;
            case "campfire":
                handleBlockGive(player, Profession.CHEF, Material.CAMPFIRE, "Portable Campfire", 600);
                break;

            // Trader
            case "vault":
                checkProf(player, Profession.TRADER, () -> traderListener.openTraderVault(player));
                break;
            case "horse":
                checkProf(player, Profession.TRADER, () -> traderListener.summonTraderHorse(player));
                break;

            // Alchemist
            case "brew":
                handleBlockGive(player, Profession.ALCHEMIST, Material.BREWING_STAND, "Portable Brewing Stand", 300);
                break;

            // Hunter
            case "trap":
                handleBlockGive(player, Profession.HUNTER, Material.COBWEB, "Hunter's Trap", 180);
                break;

            // Admin
            case "reset":
                if (!player.hasPermission("axisarcana.admin")) {
                    player.sendMessage(Component.text("No permission.", NamedTextColor.RED));
                    return true;
                }
                if (args.length < 2) {
                    player.sendMessage(Component.text("Usage: /arcana reset <player>", NamedTextColor.RED));
                    return true;
                }
                // getPlayer matches online players only, so offline names hit the not-found
                // branch.
                Player target = Bukkit.getPlayer(args[1]);
                if (target != null) {
                    // setProfession saves the config at once; the selection GUI is then opened for
                    // the target so they can pick again.
                    plugin.getProfessionManager().setProfession(target, Profession.NONE);
                    player.sendMessage(Component.text("Reset profession for " + target.getName(), NamedTextColor.GREEN));
                    new ProfessionGUI().open(target);
                    target.sendMessage(Component.text("Your profession has been reset by an admin.", NamedTextColor.YELLOW));
                } else {
                    player.sendMessage(Component.text("Player not found.", NamedTextColor.RED));
                }
                break;

            default:
                player.sendMessage(Component.text("Unknown command.", NamedTextColor.RED));
        }

        return true;
    }

    /**
     * This is an exact match against the stored profession, so NONE never passes, and ENCHANTER
     * passes none of the checks in this command.
     */
    private void checkProf(Player p, Profession req, Runnable action) {
        if (plugin.getProfessionManager().getProfession(p) == req) {
            action.run();
        } else {
            p.sendMessage(Component.text("You must be a " + req.name() + " to use this.", NamedTextColor.RED));
        }
    }

    private void handleBlockGive(Player player, Profession req, Material mat, String name, int timerSeconds) {
        checkProf(player, req, () -> giveTimedBlock(player, mat, name, timerSeconds));
    }

    private void giveTimedBlock(Player player, Material material, String name, int timerSeconds) {
        // The cooldown check runs after the profession check, so wrong-profession attempts neither
        // start nor report a cooldown.
        if (isOnCooldown(player)) {
            // Remaining time is truncated to whole seconds and then raised by one: 3400 ms left
            // gives 3, shown as "Wait 4s.".
            long timeLeft = (cooldowns.get(player.getUniqueId()) - System.currentTimeMillis()) / 1000;
            player.sendMessage(Component.text("Wait " + (timeLeft + 1) + "s.", NamedTextColor.RED));
            return;
        }

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // If the material yields no meta, the item is still given but has no name, lore or timer
        // tag.
        if (meta != null) {
            meta.displayName(Component.text(name, NamedTextColor.GOLD));
            meta.lore(List.of(
                    Component.text("Portable Profession Block", NamedTextColor.GRAY),
                    Component.text("Disappears in " + timerSeconds + "s", NamedTextColor.YELLOW),
                    Component.text("Cannot be picked up - Drops contents when broken", NamedTextColor.RED)
            ));

            PersistentDataContainer pdc = meta.getPersistentDataContainer();
            pdc.set(PORTABLE_BLOCK_KEY, PersistentDataType.INTEGER, timerSeconds);

            item.setItemMeta(meta);
        }

        // addItem returns the stacks that did not fit. Only one single-item stack is added, so at
        // most one entry comes back, and that one is dropped at the player's feet.
        HashMap<Integer, ItemStack> leftOver = player.getInventory().addItem(item);

        if (!leftOver.isEmpty()) {
            player.getWorld().dropItem(player.getLocation(), leftOver.values().iterator().next());
            player.sendMessage(Component.text("Inventory full! Item dropped.", NamedTextColor.YELLOW));
        } else {
            // Integer division gives the minutes: 180 s shows as 3m, 600 s as 10m.
            player.sendMessage(Component.text("Received " + name + " (" + (timerSeconds / 60) + "m)", NamedTextColor.GREEN));
        }

        // The cooldown starts whether the item went to the inventory or to the ground.
        cooldowns.put(player.getUniqueId(), System.currentTimeMillis() + COOLDOWN_TIME);
    }

    private boolean isOnCooldown(Player player) {
        // The containsKey guard keeps get from returning null, which would fail when unboxed for
        // the comparison.
        if (!cooldowns.containsKey(player.getUniqueId())) return false;
        return cooldowns.get(player.getUniqueId()) > System.currentTimeMillis();
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        if (!(sender instanceof Player player)) return Collections.emptyList();

        // Second-argument completion exists only for reset and only for admins. Names match by
        // case-insensitive prefix, so "st" suggests "Steve".
        if (args.length == 2 && args[0].equalsIgnoreCase("reset")) {
            if (player.hasPermission("axisarcana.admin")) {
                String current = args[1].toLowerCase();
                return Bukkit.getOnlinePlayers().stream()
                        .map(Player::getName)
                        .filter(name -> name.toLowerCase().startsWith(current))
                        .collect(Collectors.toList());
            }
            return Collections.emptyList();
        }

        if (args.length != 1) return Collections.emptyList();

        Profession p = plugin.getProfessionManager().getProfession(player);
        List<String> list = new ArrayList<>();

        // Suggestions follow the caller's profession. The "bench" alias is accepted but never
        // suggested, and ENCHANTER or NONE players get only reset if they are admins.
        if (p == Profession.CRAFTSMAN) list.addAll(List.of("storage", "craft", "furnace"));
        if (p == Profession.BLACKSMITH) list.addAll(List.of("anvil", "blast"));
        if (p == Profession.CHEF) list.addAll(List.of("smoker", "campfire"));
        if (p == Profession.TRADER) list.addAll(List.of("vault", "horse"));
        if (p == Profession.ALCHEMIST) list.add("brew");
        if (p == Profession.HUNTER) list.add("trap");
        
        if (player.hasPermission("axisarcana.admin")) {
            list.add("reset");
        }

        // Typed text is lowercased and every candidate is lowercase, so prefix matching is
        // effectively case-insensitive.
        return list.stream().filter(s -> s.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
    }
}
