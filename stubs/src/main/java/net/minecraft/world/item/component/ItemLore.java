// Stand-in for the host record net.minecraft.world.item.component.ItemLore: extra tooltip lines.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
    public static final ItemLore EMPTY = new ItemLore(List.of());
    /**
     * Saves lines as plain strings, losing styling; the game stores full text components.
     */
    public static final Codec<ItemLore> CODEC = Codec.STRING.listOf().xmap(
            l -> new ItemLore(l.stream().map(s -> (Component) Component.literal(s)).toList()),
            lore -> lore.lines.stream().map(Component::getString).toList());

    public ItemLore { lines = List.copyOf(lines); }

    public ItemLore withLineAdded(Component line) {
        java.util.ArrayList<Component> l = new java.util.ArrayList<>(lines);
        l.add(line);
        return new ItemLore(l);
    }
}
