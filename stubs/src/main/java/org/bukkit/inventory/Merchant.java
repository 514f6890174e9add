// Part of the stand-in for the Paper server API.
package org.bukkit.inventory;

import java.util.List;

public interface Merchant {
    List<MerchantRecipe> getRecipes();
    void setRecipes(List<MerchantRecipe> recipes);
}
