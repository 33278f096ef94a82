// Stand-in for the host class net.minecraft.world.item.Item: only the members the mod calls.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.Equippable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Item implements ItemLike {
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");
    public static final int DEFAULT_MAX_STACK_SIZE = 64;

    private final Properties properties;
    private DataComponentMap components;
    private final Item craftingRemainingItem;

    public Item(Properties properties) {
        this.properties = properties;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    /** The item's prototype components; the delayed ones are resolved on first use, as the game does after registries load. */
    public DataComponentMap components() {
        if (components == null) {
            DataComponentMap.Builder b = DataComponentMap.builder().addAll(properties.components.build());
            for (Properties.Delayed<?> d : properties.delayed) d.apply(b);
            components = b.build();
        }
        return components;
    }

    public int getDefaultMaxStackSize() { return components().getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (stack.has(DataComponents.CONSUMABLE) || food != null) {
            if (food != null && !player.canEat(food.canAlwaysEat())) return InteractionResult.FAIL;
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        Equippable eq = stack.get(DataComponents.EQUIPPABLE);
        // Equips only into an empty slot; the game's Equippable also swaps the stack with an item
        // already worn there.
        if (eq != null && player.getItemBySlot(eq.slot()).isEmpty()) {
            player.setItemSlot(eq.slot(), stack.copyAndClear());
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    /** Eating or drinking: feeds a player from the FOOD component, uses one up and leaves the remainder. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null && !stack.has(DataComponents.CONSUMABLE)) return stack;
        // Only nutrition and saturation are applied here; the game's Consumable also applies its
        // consume effects and plays its sound.
        if (food != null && entity instanceof Player player) player.getFoodData().eat(food.nutrition(), food.saturation());
        ItemStack remainder = stack.get(DataComponents.USE_REMAINDER);
        boolean infinite = entity instanceof Player p && p.hasInfiniteMaterials();
        if (!infinite) stack.shrink(1);
        if (remainder != null && !infinite) {
            if (stack.isEmpty()) return remainder.copy();
            if (entity instanceof Player p && !p.getInventory().add(remainder.copy())) p.drop(remainder.copy(), false);
        }
        return stack;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Consumable c = stack.get(DataComponents.CONSUMABLE);
        return c != null ? c.consumeTicks() : stack.has(DataComponents.FOOD) ? Consumables.DEFAULT_FOOD.consumeTicks() : 0;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        Consumable c = stack.get(DataComponents.CONSUMABLE);
        return c != null ? c.animation() : stack.has(DataComponents.FOOD) ? ItemUseAnimation.EAT : ItemUseAnimation.NONE;
    }

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {}
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) { return false; }
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {}
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {}
    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }
    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }
    /**
     * Unlike the game, the result is not clamped to the range 0 to 13.
     */
    public int getBarWidth(ItemStack stack) { return Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage()); }
    public int getBarColor(ItemStack stack) {
        float f = Math.max(0.0F, (float) (stack.getMaxDamage() - stack.getDamageValue()) / stack.getMaxDamage());
        return java.awt.Color.HSBtoRGB(f / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || !ItemStack.isSameItemSameComponents(oldStack, newStack);
    }
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}
    /** A tool wears by its damage per block on every block that is not broken instantly. */
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, net.minecraft.core.BlockPos pos, LivingEntity miner) {
        Tool tool = stack.get(DataComponents.TOOL);
        if (tool == null) return false;
        if (!level.isClientSide() && state.getDestroySpeed(level, pos) != 0.0F && tool.damagePerBlock() > 0)
            stack.hurtAndBreak(tool.damagePerBlock(), miner, net.minecraft.world.entity.EquipmentSlot.MAINHAND);
        return true;
    }

    public float getDestroySpeed(ItemStack stack, BlockState state) {
        Tool tool = stack.get(DataComponents.TOOL);
        return tool != null ? tool.getMiningSpeed(state) : 1.0F;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        Tool tool = stack.get(DataComponents.TOOL);
        return tool != null && tool.isCorrectForDrops(state);
    }

    public ItemStack getCraftingRemainder(ItemStack stack) { return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem); }
    public boolean hasCraftingRemainingItem(ItemStack stack) { return craftingRemainingItem != null; }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public String getDescriptionId() {
        if (properties.descriptionId != null) return properties.descriptionId;
        // The game's Item requires setId before it is built and fails without it; this stub falls
        // back to the registry key, then to item.unregistered.
        Identifier id = properties.id != null ? properties.id.location() : BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : id.toLanguageKey(properties.blockDescriptionPrefix ? "block" : "item");
    }

    public Component getName(ItemStack stack) {
        // Reads ITEM_NAME from the prototype, so a name patched onto the stack is missed, whereas
        // the game reads it from the stack's components.
        Component name = components().get(DataComponents.ITEM_NAME);
        return name != null ? name : Component.translatable(getDescriptionId());
    }

    public Component getName() { return getName(getDefaultInstance()); }

    @Override public Item asItem() { return this; }

    public Holder<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(this); }

    public static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getViewVector(1.0F).scale(player.blockInteractionRange()));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluid, player));
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id != null ? id.toString() : properties.id != null ? properties.id.location().toString() : getClass().getSimpleName();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};

        default HolderLookup.Provider registries() { return RegistryAccess.INSTANCE; }
        default float tickRate() { return 20.0F; }
        default Level level() { return null; }

        static TooltipContext of(Level level) {
            if (level == null) return EMPTY;
            return new TooltipContext() {
                @Override public Level level() { return level; }
            };
        }
    }

    public static class Properties {
        private final DataComponentMap.Builder components = DataComponentMap.builder();
        private final List<Delayed<?>> delayed = new java.util.ArrayList<>();
        ResourceKey<Item> id;
        private String descriptionId;
        private Item craftingRemainingItem;
        boolean blockDescriptionPrefix;
        net.minecraft.world.entity.EntityType<?> spawnEggType;

        /**
         * Only the stack size is preset, while the game's Properties start from a wider set of
         * common components such as rarity and lore.
         */
        public Properties() { components.set(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE); }

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties useBlockDescriptionPrefix() { this.blockDescriptionPrefix = true; return this; }
        public Properties useItemDescriptionPrefix() { this.blockDescriptionPrefix = false; return this; }
        public Properties overrideDescription(String key) { this.descriptionId = key; return this; }

        public <T> Properties component(DataComponentType<T> type, T value) { components.set(type, value); return this; }

        public <T> Properties delayedComponent(DataComponentType<T> type, Function<HolderLookup.Provider, T> value) {
            delayed.add(new Delayed<>(type, value));
            return this;
        }

        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }

        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }
        public Properties craftRemainder(Item item) { this.craftingRemainingItem = item; return this; }
        public Properties usingConvertsTo(Item item) { return component(DataComponents.USE_REMAINDER, new ItemStack(item)); }
        public Properties attributes(ItemAttributeModifiers modifiers) { return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers); }

        public Properties food(FoodProperties food) { return food(food, Consumables.DEFAULT_FOOD); }
        public Properties food(FoodProperties food, Consumable consumable) {
            component(DataComponents.FOOD, food);
            return component(DataComponents.CONSUMABLE, consumable);
        }

        public Properties tool(ToolMaterial material, net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block> mineable, float attackDamage, float attackSpeed) {
            return material.applyToolProperties(this, mineable, attackDamage, attackSpeed);
        }
        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) { return tool(material, Tool.MINEABLE_WITH_PICKAXE, attackDamage, attackSpeed); }
        public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) { return tool(material, Tool.MINEABLE_WITH_AXE, attackDamage, attackSpeed); }
        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) { return tool(material, Tool.MINEABLE_WITH_SHOVEL, attackDamage, attackSpeed); }
        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) { return tool(material, Tool.MINEABLE_WITH_HOE, attackDamage, attackSpeed); }
        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) { return material.applySwordProperties(this, attackDamage, attackSpeed); }

        public Properties spawnEgg(net.minecraft.world.entity.EntityType<?> type) { this.spawnEggType = type; return this; }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) { return material.applyArmor(this, type); }

        record Delayed<T>(DataComponentType<T> type, Function<HolderLookup.Provider, T> value) {
            void apply(DataComponentMap.Builder b) { b.set(type, value.apply(RegistryAccess.INSTANCE)); }
        }
    }
}
