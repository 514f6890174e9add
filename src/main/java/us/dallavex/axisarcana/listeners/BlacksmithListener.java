package us.dallavex.axisarcana.listeners;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.view.AnvilView;

import us.dallavex.axisarcana.AxisArcana;
import us.dallavex.axisarcana.Profession;

public class BlacksmithListener implements Listener {

    @EventHandler
    public void onAnvilPrepare(PrepareAnvilEvent event) {
        // The viewer is a HumanEntity; only real players continue.
        if (!(event.getView().getPlayer() instanceof Player player)) return;

        // Safety Check: Only Blacksmiths get custom merging
        if (AxisArcana.getInstance().getProfessionManager().getProfession(player) != Profession.BLACKSMITH) return;

        AnvilView view = event.getView();
        ItemStack first = event.getInventory().getItem(0);
        ItemStack second = event.getInventory().getItem(1);

        if (first == null || second == null) return;

        ItemStack result = first.clone();
        ItemMeta resultMeta = result.getItemMeta();
        if (resultMeta == null) return;

        Map<Enchantment, Integer> secondEnchants;
        if (second.getItemMeta() instanceof EnchantmentStorageMeta bookMeta) {
            secondEnchants = bookMeta.getStoredEnchants();
        } else {
            secondEnchants = second.getEnchantments();
        }

        secondEnchants.forEach((enchant, level) -> {
            int currentLevel = resultMeta.getEnchantLevel(enchant);
            // Equal levels combine one higher (III + III gives IV); otherwise the higher level is
            // kept.
            int newLevel = (currentLevel == level) ? level + 1 : Math.max(currentLevel, level);
            // The true flag lifts the level check, and the explicit min keeps the enchantment's
            // maximum, so Sharpness V + V stays V.
            resultMeta.addEnchant(enchant, Math.min(newLevel, enchant.getMaxLevel()), true);
        });

        result.setItemMeta(resultMeta);
        event.setResult(result);

        // Cost Reduction logic (Blacksmith only)
        AxisArcana.getInstance().getServer().getScheduler().runTask(AxisArcana.getInstance(), () -> {
            int vanillaCost = view.getRepairCost();
            view.setRepairCost(Math.max(1, vanillaCost / 2));
        });
    }
}
