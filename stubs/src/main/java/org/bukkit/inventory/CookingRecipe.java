// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/** A station recipe whose input is one material; the key, experience and cooking time are not used here. */
public abstract class CookingRecipe extends Recipe {
    private final RecipeChoice input;

    protected CookingRecipe(NamespacedKey key, ItemStack result, Material source, float experience, int cookingTime) {
        super(result);
        this.input = new RecipeChoice.MaterialChoice(source);
    }

    public RecipeChoice getInputChoice() { return input; }
}
