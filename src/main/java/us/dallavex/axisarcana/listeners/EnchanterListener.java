/*
 * Sets Sharpness to level V whenever an enchanter's table enchantment costs 30 or more levels and
 * already includes Sharpness.
 */
package us.dallavex.axisarcana.listeners;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;

import us.dallavex.axisarcana.AxisArcana;
import us.dallavex.axisarcana.Profession;

public class EnchanterListener implements Listener {

    @EventHandler
    public void onEnchant(EnchantItemEvent event) {
        if (AxisArcana.getInstance().getProfessionManager().getProfession(event.getEnchanter()) != Profession.ENCHANTER) return;

        // 30+ level cost requirement
        if (event.getExpLevelCost() >= 30 && event.getEnchantsToAdd().containsKey(Enchantment.SHARPNESS)) {
            // This replaces whatever level the table rolled, so Sharpness III becomes V; other
            // enchantments in the map are left unchanged.
            event.getEnchantsToAdd().put(Enchantment.SHARPNESS, 5);
        }
    }
}
