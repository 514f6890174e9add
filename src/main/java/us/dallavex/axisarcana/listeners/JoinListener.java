/*
 * Opens the profession chooser one second after a player joins without a profession.
 */
package us.dallavex.axisarcana.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import us.dallavex.axisarcana.AxisArcana;
import us.dallavex.axisarcana.Profession;
import us.dallavex.axisarcana.ui.ProfessionGUI;

public class JoinListener implements Listener {
    /**
     * One chooser instance serves every join handled by this listener.
     */
    private final ProfessionGUI gui = new ProfessionGUI();

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        Profession prof = AxisArcana.getInstance().getProfessionManager().getProfession(player);

        // The profession is checked only at join; the task opens the GUI 20 ticks later without
        // checking again.
        if (prof == Profession.NONE) {
            // Open the GUI 1 second (20 ticks) after join
            AxisArcana.getInstance().getServer().getScheduler().runTaskLater(
                    AxisArcana.getInstance(),
                    () -> gui.open(player),
                    20L
            );
        }
    }
}
