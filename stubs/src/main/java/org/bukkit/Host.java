// Part of the stand-in for the Paper server API.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The start: enables the plug-in with its data folder in args[0], then plays the host for console lines
 * (join NAME, op NAME, NAME /arcana ..., /arcana ..., NAME click SLOT, NAME close, wait SECONDS).
 */
public class Host implements Listener {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.setOut(System.out::println);
        server.getPluginManager().registerEvents(new Host(), server.loadPlugin(new File(args[0])));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +", 2);
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "" -> { }
                case "join" -> server.join(rest);
                case "op" -> server.player(rest).setOp(true);
                case "wait" -> server.tick(20 * Integer.parseInt(rest));
                default -> {
                    if (words[0].startsWith("/")) {
                        server.dispatchCommand(server.getConsoleSender(), line);
                        continue;
                    }
                    Player player = server.player(words[0]);
                    if (rest.startsWith("/")) server.dispatchCommand(player, rest);
                    else if (rest.equals("close")) player.closeInventory();
                    else if (rest.startsWith("click ") && player.getOpenInventory() != null) {
                        int slot = Integer.parseInt(rest.substring(6).trim());
                        server.getPluginManager().callEvent(new InventoryClickEvent(player.getOpenInventory(), slot, ClickType.LEFT));
                    } else System.out.println("Unknown line: " + line);
                }
            }
        }
        server.disablePlugins();
    }

    @EventHandler
    public void onOpen(InventoryOpenEvent event) {
        String name = event.getPlayer().getName();
        Bukkit.getServer().print(name, Component.text("opens ").append(event.getView().title()));
        for (int slot = 0; slot < event.getInventory().getSize(); slot++) {
            ItemStack item = event.getInventory().getItem(slot);
            if (item == null) continue;
            Component itemName = item.getItemMeta().displayName();
            String label = itemName == null ? "" : " " + PlainTextComponentSerializer.plainText().serialize(itemName);
            System.out.println("[" + name + "]   " + slot + ": " + item + label);
        }
    }
}
