// Stand-in for the host class net.minecraft.world.item.CreativeModeTab: a titled list of stacks filled by its generator.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Component displayName, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.displayName = displayName;
        this.iconGenerator = icon;
        this.displayItemsGenerator = generator;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }
    public ItemStack getIconItem() { return iconGenerator.get(); }

    /** Runs the generator; an item stack accepted twice is an error, as in the game. */
    public void buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        displayItemsGenerator.accept(parameters, (stack, visibility) -> {
            if (stack.isEmpty()) throw new IllegalStateException("Empty stack in tab " + displayName.getString());
            for (ItemStack s : displayItems)
                if (ItemStack.isSameItemSameComponents(s, stack))
                    throw new IllegalStateException("Duplicate stack " + stack + " in tab " + displayName.getString());
            // Visibility is ignored: every stack goes to one list, where the game keeps parent-tab
            // and search-tab lists apart and also rejects a count other than one.
            displayItems.add(stack);
        });
    }

    public Collection<ItemStack> getDisplayItems() {
        // Builds on first read with permissions granted; the game's tab returns only what
        // buildContents last made.
        if (displayItems.isEmpty()) buildContents(new ItemDisplayParameters(true, RegistryAccess.INSTANCE));
        return List.copyOf(displayItems);
    }

    public boolean contains(ItemStack stack) {
        for (ItemStack s : getDisplayItems()) if (ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }

    public record ItemDisplayParameters(boolean hasPermissions, HolderLookup.Provider holders) {}

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);

        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
        default void accept(ItemLike item) { accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS); }
        default void accept(ItemLike item, TabVisibility visibility) { accept(new ItemStack(item), visibility); }
        default void acceptAll(Collection<ItemStack> stacks) { stacks.forEach(this::accept); }
    }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        /**
         * These keys are dropped here, whereas the NeoForge builder orders tabs by them.
         */
        public Builder withTabsBefore(net.minecraft.resources.ResourceKey<?>... tabs) { return this; }
        public Builder withTabsAfter(net.minecraft.resources.ResourceKey<?>... tabs) { return this; }
        public CreativeModeTab build() { return new CreativeModeTab(title, icon, generator); }
    }
}
