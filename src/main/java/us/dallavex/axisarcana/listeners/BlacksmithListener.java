/*
 * Rewrites anvil results for blacksmiths each time the anvil prepares a result. It starts from the
 * vanilla result, or from a copy of the first item when vanilla gives none. It merges the second
 * item's enchantments into that result using a level-combining rule, then halves the repair cost
 * on the next tick. Enchanted books are handled through their stored enchantments, both as input
 * and as result.
 */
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
        if (!(event.getView().getPlayer() instanceof Player player)) return;

        // Safety Check: Only Blacksmiths get custom merging
        if (AxisArcana.getInstance().getProfessionManager().getProfession(player) != Profession.BLACKSMITH) return;

        AnvilView view = event.getView();
        ItemStack first = event.getInventory().getItem(0);
        ItemStack second = event.getInventory().getItem(1);

        // Both slots must hold an item, or the vanilla handling is left alone.
        if (first == null || second == null) return;

        // The vanilla result, where there is one, keeps its repair and new name.
        ItemStack vanillaResult = event.getResult();
        // Falling back to the first item means a pair that vanilla refuses to combine still yields
        // a merged result.
        ItemStack result = vanillaResult == null || vanillaResult.getType().isAir() ? first.clone() : vanillaResult.clone();
        ItemMeta resultMeta = result.getItemMeta();
        if (resultMeta == null) return;

        Map<Enchantment, Integer> secondEnchants;
        // A book keeps its enchantments as stored ones, which getEnchantments would not return.
        if (second.getItemMeta() instanceof EnchantmentStorageMeta bookMeta) {
            secondEnchants = bookMeta.getStoredEnchants();
        } else {
            secondEnchants = second.getEnchantments();
        }

        // An enchanted book keeps its enchantments stored, read from the first item as it was.
        EnchantmentStorageMeta resultBook = resultMeta instanceof EnchantmentStorageMeta book ? book : null;
        Map<Enchantment, Integer> firstEnchants = first.getItemMeta() instanceof EnchantmentStorageMeta book ? book.getStoredEnchants() : first.getEnchantments();

        secondEnchants.forEach((enchant, level) -> {
            // An enchantment the item cannot take, or one that conflicts with another on it, is left out.
            Map<Enchantment, Integer> present = resultBook != null ? resultBook.getStoredEnchants() : resultMeta.getEnchants();
            // The item check is skipped when the result is a book, because a book can store any
            // enchantment.
            if ((resultBook == null && !enchant.canEnchantItem(first))
                    || present.keySet().stream().anyMatch(other -> !other.equals(enchant) && other.conflictsWith(enchant))) return;
            int currentLevel = firstEnchants.getOrDefault(enchant, 0);
            // Equal levels step up by one (3 and 3 give 4); otherwise the higher level wins (2 and
            // 4 give 4, 4 and 2 give 4).
            int newLevel = (currentLevel == level) ? level + 1 : Math.max(currentLevel, level);
            // The cap keeps a merge of two Sharpness V items at V instead of VI.
            int cappedLevel = Math.min(newLevel, enchant.getMaxLevel());
            // Passing true lets the level be set without the meta's level-restriction check.
            if (resultBook != null) resultBook.addStoredEnchant(enchant, cappedLevel, true);
            else resultMeta.addEnchant(enchant, cappedLevel, true);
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
