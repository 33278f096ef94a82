// Stand-in for the host class net.minecraft.core.component.DataComponents: the vanilla component types the mod names
// and those the stand-in's items carry, registered under minecraft: ids.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.BlockTransformers;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Equippable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    /**
     * Only the plain string is kept, so styling and non-literal parts are lost; the game's name
     * and lore codecs keep the full text component.
     */
    private static final Codec<Component> TEXT = Codec.STRING.xmap(s -> (Component) Component.literal(s), Component::getString);
    private static final StreamCodec<ByteBuf, Component> TEXT_STREAM = ByteBufCodecs.STRING_UTF8.map(s -> (Component) Component.literal(s), Component::getString);

    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.intRange(1, 99), ByteBufCodecs.VAR_INT);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", Codec.intRange(1, Integer.MAX_VALUE), ByteBufCodecs.VAR_INT);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.intRange(0, Integer.MAX_VALUE), ByteBufCodecs.VAR_INT);
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", TEXT, TEXT_STREAM);
    public static final DataComponentType<Component> ITEM_NAME = register("item_name", TEXT, TEXT_STREAM);
    public static final DataComponentType<Identifier> ITEM_MODEL = register("item_model", Identifier.CODEC, Identifier.STREAM_CODEC);
    public static final DataComponentType<ItemLore> LORE = register("lore", ItemLore.CODEC, TEXT_STREAM.apply(ByteBufCodecs.list()).map(ItemLore::new, ItemLore::lines));
    public static final DataComponentType<Rarity> RARITY = register("rarity", Rarity.CODEC, ByteBufCodecs.idMapper(i -> Rarity.values()[i], Rarity::ordinal));
    /**
     * streamCodec() is null here, though the game sends enchantments to clients.
     */
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", ItemEnchantments.CODEC);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments", ItemEnchantments.CODEC);
    /**
     * A null codec leaves this type transient here, so codecOrThrow throws, while the game saves
     * attribute modifiers with items; food, consumable, tool and equippable below are likewise
     * transient here but saved in the game.
     */
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers", null);
    public static final DataComponentType<FoodProperties> FOOD = register("food", null);
    public static final DataComponentType<Consumable> CONSUMABLE = register("consumable", null);
    public static final DataComponentType<ItemStack> USE_REMAINDER = register("use_remainder", null);
    public static final DataComponentType<net.minecraft.tags.TagKey<net.minecraft.world.item.Item>> REPAIRABLE_TAG = register("repairable", null);
    public static final DataComponentType<Tool> TOOL = register("tool", null);
    public static final DataComponentType<Equippable> EQUIPPABLE = register("equippable", null);
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container", ItemContainerContents.CODEC, ItemContainerContents.STREAM_CODEC);
    public static final DataComponentType<Holder<BlockTransformers.BlockTransformer>> BLOCK_TRANSFORMER = register("block_transformer", null);

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) { return register(name, codec, null); }

    private static <T> DataComponentType<T> register(String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        DataComponentType<T> type = DataComponentType.<T>builder().persistent(codec).networkSynchronized(streamCodec).build();
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), type);
    }
}
