// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.inventory;

import java.util.function.Predicate;

public interface RecipeChoice extends Predicate<ItemStack> {
    class ExactChoice implements RecipeChoice {
        private final ItemStack choice;

        public ExactChoice(ItemStack choice) { this.choice = choice.clone(); }

        @Override
        public boolean test(ItemStack item) { return choice.isSimilar(item); }
    }
}
