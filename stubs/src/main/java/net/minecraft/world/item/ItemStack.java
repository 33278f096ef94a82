// Stand-in for the host class net.minecraft.world.item.ItemStack: an item, a count and a patch of components over
// the item's prototype components; only the members the mod calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    /** A removed component in the patch. */
    private static final Object REMOVED = new Object();

    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new LinkedHashMap<>());

    public static final Codec<ItemStack> CODEC = new StackCodec(false);
    public static final Codec<ItemStack> OPTIONAL_CODEC = new StackCodec(true);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(ItemStack::write, ItemStack::read);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, s) -> { if (s.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed"); write(buf, s); },
            buf -> { ItemStack s = read(buf); if (s.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed"); return s; });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item == null ? null : item.asItem(), count, new LinkedHashMap<>()); }
    public ItemStack(Holder<Item> item) { this(item.value(), 1); }
    public ItemStack(Holder<Item> item, int count) { this(item.value(), count); }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> patch) {
        this.item = item;
        this.count = count;
        this.patch = patch;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }
    public Holder<Item> typeHolder() { return getItemHolder(); }
    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }

    public void consume(int n, LivingEntity entity) {
        if (!(entity instanceof Player p && p.hasInfiniteMaterials())) shrink(n);
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(patch)); }
    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }
    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack c = copy();
        setCount(0);
        return c;
    }
    public ItemStack transmuteCopy(ItemLike newItem, int n) {
        if (isEmpty()) return EMPTY;
        return new ItemStack(newItem.asItem(), n, new LinkedHashMap<>(patch));
    }

    // ---- components ----

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        Object v = patch.get(type);
        if (v == REMOVED) return null;
        if (v != null) return (T) v;
        return item.components().get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T def) { T v = get(type); return v != null ? v : def; }
    public boolean has(DataComponentType<?> type) { return get(type) != null; }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (value == null) return remove(type);
        T old = get(type);
        if (this == EMPTY) return old;
        if (Objects.equals(value, item.components().get(type))) patch.remove(type);
        else patch.put(type, value);
        return old;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (this == EMPTY) return old;
        if (item.components().has(type)) patch.put(type, REMOVED);
        else patch.remove(type);
        return old;
    }

    public <T> T update(DataComponentType<T> type, T def, UnaryOperator<T> f) { return set(type, f.apply(getOrDefault(type, def))); }

    /** The components of this stack: the item's prototype with the patch applied. */
    public DataComponentMap getComponents() {
        if (isEmpty()) return DataComponentMap.EMPTY;
        DataComponentMap proto = item.components();
        DataComponentMap.Builder b = DataComponentMap.builder();
        for (DataComponentType<?> t : proto.keySet()) if (patch.get(t) != REMOVED) copyInto(b, t, get(t));
        for (var e : patch.entrySet()) if (e.getValue() != REMOVED) copyInto(b, e.getKey(), e.getValue());
        return b.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> void copyInto(DataComponentMap.Builder b, DataComponentType<T> t, Object v) { b.set(t, (T) v); }

    public void applyComponents(DataComponentMap map) {
        for (DataComponentType<?> t : map.keySet()) copySet(t, map.get(t));
    }

    @SuppressWarnings("unchecked")
    private <T> void copySet(DataComponentType<T> t, Object v) { set(t, (T) v); }

    // ---- identity ----

    public boolean is(Item other) { return getItem() == other; }
    public boolean is(ItemLike other) { return getItem() == other.asItem(); }
    public boolean is(TagKey<Item> tag) { return !isEmpty() && TagKey.contains(tag, item); }
    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }
    public boolean is(java.util.function.Predicate<Holder<Item>> p) { return p.test(getItemHolder()); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return a.getComponents().equals(b.getComponents());
    }
    public static boolean matches(ItemStack a, ItemStack b) { return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }

    // ---- stacking and damage ----

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }
    /**
     * The game also treats a stack with the UNBREAKABLE component as not damageable; this stub
     * ignores it.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public int getDamageValue() { return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage())); }
    /**
     * Only floored at zero; the game also caps the stored damage at the max damage.
     */
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }
    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /** Wears the stack by {@code amount}; when it reaches its max damage it breaks (one is used up). */
    public void hurtAndBreak(int amount, ServerLevel level, LivingEntity entity, Consumer<Item> onBreak) {
        // Unlike the game, a negative amount does nothing here instead of repairing, and
        // enchantments such as Unbreaking never lower the amount.
        if (!isDamageableItem() || amount <= 0) return;
        if (entity instanceof Player p && p.hasInfiniteMaterials()) return;
        int next = getDamageValue() + amount;
        setDamageValue(next);
        if (next >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            setDamageValue(0);
            onBreak.accept(broken);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        Level level = entity.level();
        if (level instanceof ServerLevel sl) hurtAndBreak(amount, sl, entity, broken -> entity.onEquippedItemBroken(broken, slot));
    }

    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        hurtAndBreak(amount, entity, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** The tool's part in breaking a block (its wear). */
    public void mineBlock(Level level, BlockState state, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player) {
        if (!isEmpty()) getItem().mineBlock(this, level, state, pos, player);
    }

    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }
    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }

    // ---- use ----

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }
    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }
    public ItemUseAnimation getUseAnimation() { return getItem().getUseAnimation(this); }
    public void inventoryTick(Level level, net.minecraft.world.entity.Entity entity, EquipmentSlot slot) {
        if (level instanceof ServerLevel sl) getItem().inventoryTick(this, sl, entity, slot);
    }

    // ---- names ----

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItemName();
    }
    public Component getItemName() { return getItem().getName(this); }
    /**
     * Plain bracketed text here; the game's version keeps the name as a styled component with
     * rarity colour and an item hover.
     */
    public Component getDisplayName() { return Component.literal("[" + getHoverName().getString() + "]"); }
    public String getDescriptionId() { return getItem().getDescriptionId(); }
    /** The tooltip as the game builds it before ItemTooltipEvent: the name, the item's own lines, then the lore. */
    public java.util.List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        java.util.List<Component> lines = new java.util.ArrayList<>();
        lines.add(getHoverName());
        if (isEmpty()) return lines;
        getItem().appendHoverText(this, context, net.minecraft.world.item.component.TooltipDisplay.DEFAULT, lines::add, flag);
        net.minecraft.world.item.component.ItemLore lore = get(DataComponents.LORE);
        if (lore != null) lines.addAll(lore.lines());
        if (flag.isAdvanced() && isDamaged()) lines.add(Component.translatable("item.durability", getMaxDamage() - getDamageValue(), getMaxDamage()));
        return lines;
    }

    /**
     * The game lifts the rarity of an enchanted stack (to rare from common or uncommon, to epic
     * from rare); this stub returns it unchanged.
     */
    public Rarity getRarity() { return getOrDefault(DataComponents.RARITY, Rarity.COMMON); }
    public boolean isEnchanted() { return !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty(); }
    /**
     * The game first honours the ENCHANTMENT_GLINT_OVERRIDE component before asking the item; this
     * stub only asks the item.
     */
    public boolean hasFoil() { return getItem().isFoil(this); }

    @Override
    public String toString() { return isEmpty() ? "0 minecraft:air" : count + " " + item; }

    // ---- serialization ----

    private static void write(RegistryFriendlyByteBuf buf, ItemStack s) {
        // This wire format differs from the game's: the item goes as an id string rather than a
        // registry index, and removals in the patch are not sent.
        if (s.isEmpty()) { buf.writeVarInt(0); return; }
        buf.writeVarInt(s.getCount());
        buf.writeUtf(BuiltInRegistries.ITEM.getKey(s.item).toString());
        Map<String, Object> synced = new LinkedHashMap<>();
        for (var e : s.patch.entrySet()) {
            if (e.getValue() == REMOVED || e.getKey().streamCodec() == null) continue;
            synced.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()).toString(), e.getValue());
        }
        buf.writeVarInt(synced.size());
        for (var e : synced.entrySet()) {
            buf.writeUtf(e.getKey());
            writeComponent(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(e.getKey())), e.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeComponent(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object v) {
        ((StreamCodec<RegistryFriendlyByteBuf, T>) type.streamCodec()).encode(buf, (T) v);
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(buf.readUtf()));
        ItemStack s = new ItemStack(item, count);
        int n = buf.readVarInt();
        for (int i = 0; i < n; i++) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(buf.readUtf()));
            s.copySet(type, type.streamCodec().decode(buf));
        }
        return s;
    }

    /** Encodes {id, count, components} with each persistent patched component under its type id ("!id" when removed). */
    private record StackCodec(boolean optional) implements Codec<ItemStack> {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack s) {
            if (s.isEmpty()) return optional ? DataResult.success(ops.createMap(Map.of())) : DataResult.error(() -> "Empty ItemStack not allowed");
            Map<String, T> map = new LinkedHashMap<>();
            map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(s.item).toString()));
            map.put("count", ops.createInt(s.count));
            Map<String, T> comps = new LinkedHashMap<>();
            for (var e : s.patch.entrySet()) {
                DataComponentType<?> type = e.getKey();
                if (type.isTransient()) continue;
                String key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString();
                if (e.getValue() == REMOVED) { comps.put("!" + key, ops.createMap(Map.of())); continue; }
                DataResult<T> r = encode(ops, type, e.getValue());
                if (r.isError()) return r;
                comps.put(key, r.getOrThrow());
            }
            if (!comps.isEmpty()) map.put("components", ops.createMap(comps));
            return DataResult.success(ops.createMap(map));
        }

        @SuppressWarnings("unchecked")
        private static <T, V> DataResult<T> encode(DynamicOps<T> ops, DataComponentType<V> type, Object v) { return type.codec().encodeStart(ops, (V) v); }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            DataResult<Map<String, T>> m = ops.getMapValues(input);
            if (m.isError()) return optional ? DataResult.success(EMPTY) : DataResult.error(() -> "Not an item stack: " + input);
            Map<String, T> map = m.getOrThrow();
            if (optional && map.isEmpty()) return DataResult.success(EMPTY);
            T idv = map.get("id");
            if (idv == null) return DataResult.error(() -> "No key id in " + map);
            String id = ops.getStringValue(idv).result().orElse("");
            Identifier rl = Identifier.tryParse(id);
            Item item = rl == null ? null : BuiltInRegistries.ITEM.getValue(rl);
            if (item == null) return DataResult.error(() -> "Unknown item: " + id);
            // No range check here, while the game's codec takes only counts from 1 to 99.
            int count = map.containsKey("count") ? ops.getNumberValue(map.get("count")).result().map(Number::intValue).orElse(1) : 1;
            ItemStack s = new ItemStack(item, count);
            T comps = map.get("components");
            if (comps != null) {
                for (var e : ops.getMapValues(comps).result().orElse(Map.of()).entrySet()) {
                    String key = e.getKey();
                    boolean removed = key.startsWith("!");
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.tryParse(removed ? key.substring(1) : key));
                    if (type == null || type.isTransient()) return DataResult.error(() -> "Unknown component: " + key);
                    if (removed) { s.remove(type); continue; }
                    DataResult<?> v = type.codec().parse(ops, e.getValue());
                    if (v.isError()) return DataResult.error(() -> key + ": " + v.error().get().message());
                    s.copySet(type, v.getOrThrow());
                }
            }
            return DataResult.success(s);
        }
    }

    public static Optional<ItemStack> nonEmpty(ItemStack s) { return s.isEmpty() ? Optional.empty() : Optional.of(s); }
}
