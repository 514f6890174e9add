// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps ingredients and special price, not uses or rewards.
 */
public class MerchantRecipe extends Recipe {
    private final List<ItemStack> ingredients = new ArrayList<>();
    private int specialPrice;

    public MerchantRecipe(ItemStack result) { super(result); }

    public void addIngredient(ItemStack item) { ingredients.add(item); }
    public List<ItemStack> getIngredients() { return new ArrayList<>(ingredients); }
    public int getSpecialPrice() { return specialPrice; }
    public void setSpecialPrice(int specialPrice) { this.specialPrice = specialPrice; }
}
