/*
 * Wires the plugin up on enable: it publishes the static instance, makes sure a default config
 * exists, builds the profession manager and listeners, binds the arcana command, and registers
 * each listener with the server. On disable it tells the portable block listener to clean up its
 * timers.
 */
package us.dallavex.axisarcana;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import us.dallavex.axisarcana.listeners.AlchemistListener;
import us.dallavex.axisarcana.listeners.BlacksmithListener;
import us.dallavex.axisarcana.listeners.ChefListener;
import us.dallavex.axisarcana.listeners.CraftsmanListener;
import us.dallavex.axisarcana.listeners.EnchanterListener;
import us.dallavex.axisarcana.listeners.HunterListener;
import us.dallavex.axisarcana.listeners.JoinListener;
import us.dallavex.axisarcana.listeners.PortableBlockListener;
import us.dallavex.axisarcana.listeners.TraderListener;
import us.dallavex.axisarcana.listeners.WorkstationListener;
import us.dallavex.axisarcana.ui.ProfessionGUI;

public class AxisArcana extends JavaPlugin {

    private static AxisArcana instance;
    private ProfessionManager professionManager;
    private PortableBlockListener portableBlockListener;

    @Override
    public void onEnable() {
        // This is set first because ProfessionManager reaches the config through getInstance, so
        // any lookup before this line would see null.
        instance = this;

        saveDefaultConfig();

        professionManager = new ProfessionManager();
        portableBlockListener = new PortableBlockListener();

        CraftsmanListener craftsmanListener = new CraftsmanListener();
        // These two are created once and passed to both the command and the event registry, so
        // both paths share their state.
        TraderListener traderListener = new TraderListener();

        PluginCommand arcanaCmd = getCommand("arcana");
        // getCommand returns null when arcana is not declared in plugin.yml, and the plugin then
        // runs without the command.
        if (arcanaCmd != null) {
            ArcanaCommand cmdExecutor = new ArcanaCommand(this, craftsmanListener, traderListener);
            arcanaCmd.setExecutor(cmdExecutor);
            arcanaCmd.setTabCompleter(cmdExecutor);
        }

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(craftsmanListener, this);
        pm.registerEvents(traderListener, this);
        pm.registerEvents(new ProfessionGUI(), this);
        pm.registerEvents(new JoinListener(), this);
        pm.registerEvents(new BlacksmithListener(), this);
        pm.registerEvents(new EnchanterListener(), this);
        pm.registerEvents(new ChefListener(), this);
        pm.registerEvents(portableBlockListener, this);
        pm.registerEvents(new AlchemistListener(), this);
        pm.registerEvents(new HunterListener(), this);
        pm.registerEvents(new WorkstationListener(), this);

        getLogger().info("AxisArcana enabled.");
    }

    @Override
    public void onDisable() {
        // The listener is null if onEnable did not get far enough to create it.
        if (portableBlockListener != null) {
            portableBlockListener.cleanupAllTimers();
        }
        getLogger().info("AxisArcana disabled.");
    }

    public static AxisArcana getInstance() {
        return instance;
    }

    public ProfessionManager getProfessionManager() {
        return professionManager;
    }
}
