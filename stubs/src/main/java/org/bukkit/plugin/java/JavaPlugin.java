// Part of the stand-in for the Paper server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

/** A plug-in as the host loads it: name, commands from plugin.yml, data folder, config.yml and logger. */
public class JavaPlugin {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the host before onEnable with the parsed plugin.yml. */
    public void init(Server server, Map<String, Object> description, File dataFolder) {
        this.server = server;
        this.name = (String) description.get("name");
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(command -> commands.put((String) command, new PluginCommand((String) command)));
        }
    }

    public void onEnable() {}
    public void onDisable() {}

    public Server getServer() { return server; }
    public String getName() { return name; }
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) config = FileConfiguration.load(new File(dataFolder, "config.yml"));
        return config;
    }

    public void saveConfig() { getConfig().save(new File(dataFolder, "config.yml")); }

    /** Copies the bundled config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null) throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found");
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
