// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe extends CraftingRecipe {
    private final List<ItemStack> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) { super(key, result); }

    /**
     * No nine-ingredient limit, whereas Bukkit throws past nine.
     */
    public ShapelessRecipe addIngredient(Material ingredient) {
        ingredients.add(new ItemStack(ingredient));
        return this;
    }

    public List<ItemStack> getIngredientList() { return new ArrayList<>(ingredients); }
}
