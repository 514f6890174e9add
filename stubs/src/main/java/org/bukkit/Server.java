// Part of the stand-in for the Paper server API.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** The host: loads plug-ins, keeps players, the world and recipes, dispatches commands and ticks. */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender("CONSOLE");
    private Consumer<String> out;

    public Server() {
        Bukkit.setServer(this);
        console.setOp(true);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public World getWorld() { return world; }
    public CommandSender getConsoleSender() { return console; }
    public Iterator<Recipe> recipeIterator() { return recipes.iterator(); }
    public boolean addRecipe(Recipe recipe) { return recipes.add(recipe); }

    /**
     * In this stub only an exact name, ignoring case, finds a player, while Paper also returns an
     * online player whose name starts with the given text.
     */
    public Player getPlayer(String name) {
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public Entity getEntity(UUID id) {
        return world.getEntities().stream().filter(e -> e.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /** Reads plugin.yml from the classpath, creates its main class and enables it. */
    public JavaPlugin loadPlugin(File dataFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description, dataFolder);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugins() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
    }

    /** The player of that name, created offline on first use. */
    public Player player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name, new Location(world, 0, 64, 0)));
    }

    public Player join(String name) {
        Player player = player(name);
        player.setOnline(true);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Hands the words after the label ("/arcana" or "arcana") to the declared command. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        String label = words[0].replaceFirst("^/", "");
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) return command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        }
        return false;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    /** Where the start prints what players receive; nothing is printed while it is unset. */
    public void setOut(Consumer<String> out) { this.out = out; }

    public void print(String name, Component text) {
        if (out != null) out.accept("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(text));
    }
}
