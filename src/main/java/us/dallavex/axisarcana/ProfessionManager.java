/*
 * Reads and writes each player's profession in the plugin config under players.<uuid> as the enum
 * name, and saves to disk on every write.
 */
package us.dallavex.axisarcana;

import org.bukkit.entity.Player;

public class ProfessionManager {

    public Profession getProfession(Player player) {
        String saved = AxisArcana.getInstance()
                .getConfig()
                .getString("players." + player.getUniqueId());

        // Unknown or invalid saved values fall back to NONE
        try {
            // valueOf is case-sensitive, so a stored "chef" reads back as NONE.
            return saved == null ? Profession.NONE : Profession.valueOf(saved);
        } catch (IllegalArgumentException e) {
            return Profession.NONE;
        }
    }

    public void setProfession(Player player, Profession prof) {
        AxisArcana.getInstance()
                .getConfig()
                .set("players." + player.getUniqueId(), prof.name());

        AxisArcana.getInstance().saveConfig();
    }
}
