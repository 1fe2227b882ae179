// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe extends CraftingRecipe {
    private String[] rows;
    private final Map<Character, ItemStack> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) { super(key, result); }

    public ShapedRecipe shape(String... shape) {
        rows = shape.clone();
        return this;
    }

    /**
     * Accepts any key, even one not in the shape, whereas Bukkit throws then.
     */
    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, new ItemStack(ingredient));
        return this;
    }

    public String[] getShape() { return rows.clone(); }
    public Map<Character, ItemStack> getIngredientMap() { return new HashMap<>(ingredients); }
}
