/*
 * Doubles the food and leather drops of any animal killed by a chef.
 */
package us.dallavex.axisarcana.listeners;

import org.bukkit.entity.Animals;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

import us.dallavex.axisarcana.AxisArcana;
import us.dallavex.axisarcana.Profession;

public class ChefListener implements Listener {

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // Strictly limit to Animals only
        if (!(event.getEntity() instanceof Animals)) return;

        Player killer = event.getEntity().getKiller();

        // getKiller is null when no player caused the death, and such kills are skipped.
        if (killer != null && AxisArcana.getInstance().getProfessionManager().getProfession(killer) == Profession.CHEF) {
            // Double meat and leather drops
            for (ItemStack drop : event.getDrops()) {
                // This matches any edible drop and any material whose name contains LEATHER. The
                // list is changed in place, so 2 raw beef drop as 4.
                if (drop.getType().isEdible() || drop.getType().name().contains("LEATHER")) {
                    drop.setAmount(drop.getAmount() * 2);
                }
            }
        }
    }
}
