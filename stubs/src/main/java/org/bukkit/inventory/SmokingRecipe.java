// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class SmokingRecipe extends CookingRecipe {
    public SmokingRecipe(NamespacedKey key, ItemStack result, Material source, float experience, int cookingTime) {
        super(key, result, source, experience, cookingTime);
    }
}
