// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

import java.util.function.Predicate;

import org.bukkit.Material;

/**
 * MaterialChoice here holds one material, matched by type.
 */
public abstract class RecipeChoice implements Predicate<ItemStack> {
    public static class MaterialChoice extends RecipeChoice {
        private final Material material;

        public MaterialChoice(Material material) { this.material = material; }

        @Override
        public boolean test(ItemStack item) { return item.getType() == material; }
    }
}
