/*
 * Builds and shows a read-only tribe status screen. snapshot turns a Tribe into a fresh 54-slot
 * container of named icon stacks with lore. The top three rows show tier, prosperity, homes,
 * population, defense, larder and next-tier progress, and member icons follow from slot 27 on.
 * TribeMenu opens a 9x6 chest layout over that container. Its addSlot override swaps each
 * container slot for one that refuses pickup and placement, and quickMoveStack blocks
 * shift-clicks. The icons are built once, so the screen keeps showing the tribe as it was when
 * snapshot ran.
 */
package com.melvator.primalreborn.tribe;

import com.melvator.primalreborn.item.ModItems;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipe;
import com.melvator.primalreborn.item.recipe.AnvilWorkRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

/**
 * The tribe management screen: a read-only 6-row snapshot. Every slot of the snapshot rejects
 * clicks and shift-click is fully disabled: the menu holds no real items, only display icons,
 * and opens against a detached snapshot.
 */
public final class TribeMenu extends ChestMenu {

    /**
     * Index of the fourth row's first slot (3 × 9). Member icons fill slots 27 to 53, below the
     * three rows of summary icons.
     */
    private static final int MEMBERS_FROM = 27;

    public TribeMenu(int id, Inventory playerInv, Container snapshot) {
        // The six-row layout matches the 54 slots that snapshot fills.
        super(MenuType.GENERIC_9x6, id, playerInv, snapshot, 6);
    }

    @Override
    protected Slot addSlot(Slot slot) {
        // Every slot added to this menu passes through here. Slots backed by the player's
        // Inventory are kept unchanged, and each snapshot slot is rebuilt with the same index and
        // screen position.
        if (slot.container instanceof Inventory) {
            return super.addSlot(slot); // the player's own rows stay fully interactive (hotbar, bag)
        }
        // The replacement refuses both pickup and placement, so icons cannot be taken out and
        // nothing can be dropped into the snapshot.
        return super.addSlot(new Slot(slot.container, slot.getContainerSlot(), slot.x, slot.y) {
            @Override public boolean mayPickup(Player player) { return false; }
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
    }

    /**
     * Returning EMPTY ends the shift-click transfer with nothing moved, in both directions,
     * including from the player's own rows into the snapshot.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY; // no shift-click theft from anywhere in the screen
    }

    // --- snapshot ----------------------------------------------------------------------------

    public static Container snapshot(Tribe tribe) {
        // A new container is built on each call and filled with newly created stacks; 54 is six
        // rows of nine.
        SimpleContainer c = new SimpleContainer(54);
        TribeService.HomeCounts homes = TribeService.homes(tribe);

        // Top row: the heart of the tribe
        Item tierIcon = new Item[] {
                Items.CAMPFIRE, Items.OAK_LOG, Items.STONE_BRICKS, Items.FURNACE, Items.BEACON
        }[Math.max(0, Math.min(4, tribe.tier))];
        // The tier index is clamped to 0..4 before the icon is picked, so tier -1 shows a campfire
        // and tier 7 shows a beacon instead of an index error. The title still passes the raw tier
        // to Tribes.tierName.
        c.setItem(4, icon(tierIcon,
                Component.translatable("gui.primalreborn.tribe_tier", Tribes.tierName(tribe.tier)).withStyle(ChatFormatting.GOLD),
                List.of(gray(Component.translatable("gui.primalreborn.tribe_owner", tribe.ownerName)))));
        c.setItem(11, icon(Items.GOLD_NUGGET,
                Component.translatable("gui.primalreborn.tribe_prosperity", tribe.prosperity).withStyle(ChatFormatting.YELLOW),
                List.of()));

        c.setItem(13, icon(Items.OAK_DOOR,
                Component.translatable("gui.primalreborn.tribe_homes").withStyle(ChatFormatting.YELLOW),
                List.of(gray(Component.translatable("message.primalreborn.tribe_homes",
                        homes.huts(), homes.timber(), homes.stone())))));

        // The cap is the lower of built homes and the tier's population limit. With 10 homes and a
        // limit of 8, the tooltip shows the member count over 8.
        c.setItem(15, icon(ModItems.SLEEPING_MAT_ITEM.get(),
                Component.translatable("gui.primalreborn.tribe_people",
                        tribe.members.size(), Math.min(homes.total(), Tribes.maxPopulation(tribe.tier)))
                        .withStyle(ChatFormatting.YELLOW),
                List.of()));

        // Defense
        c.setItem(20, defenseIcon(tribe));

        // Larder
        c.setItem(24, icon(Items.BREAD,
                Component.translatable("gui.primalreborn.tribe_larder", tribe.larder).withStyle(ChatFormatting.YELLOW),
                List.of(gray(Component.translatable("gui.primalreborn.tribe_mood_avg", Mood.average(tribe)))))
        );

        // Next-tier progress
        List<Component> next = TribeService.nextTierLines(tribe);
        // An empty list from nextTierLines is taken to mean there is no higher tier, so the paper
        // shows the max message. Otherwise it names tier + 1 and lists those lines as lore.
        if (next.isEmpty()) {
            c.setItem(22, icon(Items.PAPER,
                    Component.translatable("gui.primalreborn.tribe_next_max").withStyle(ChatFormatting.GREEN), List.of()));
        } else {
            c.setItem(22, icon(Items.PAPER,
                    Component.translatable("gui.primalreborn.tribe_next", Tribes.tierName(tribe.tier + 1))
                            .withStyle(ChatFormatting.AQUA),
                    next));
        }

        // Population row(s): one icon per member
        int slot = MEMBERS_FROM;
        // Members are placed in list order from slot 27. The break at 54 caps the display at 27
        // members, so with 30 members the last three are not shown.
        for (Member m : tribe.members) {
            if (slot >= 54) break;
            c.setItem(slot++, memberIcon(m));
        }
        return c;
    }

    private static ItemStack defenseIcon(Tribe tribe) {
        List<Component> lore = new ArrayList<>();
        // A tribe whose scan is null shows zero palisade blocks and zero lights.
        int palisade = tribe.scan == null ? 0 : tribe.scan.palisade;
        int lights = tribe.scan == null ? 0 : tribe.scan.lights;
        lore.add(gray(Component.translatable("gui.primalreborn.tribe_def_palisade", palisade)));
        lore.add(gray(Component.translatable("gui.primalreborn.tribe_def_lights", lights)));
        lore.add(gray(Component.translatable("gui.primalreborn.tribe_def_hunters", tribe.count(Profession.HUNTER))));
        // Any positive raidUntil adds the red raid warning; the value is not compared with the
        // current game time here.
        if (tribe.raidUntil > 0L) {
            lore.add(Component.translatable("gui.primalreborn.tribe_raid_now").withStyle(ChatFormatting.RED));
        }
        // The protection value is turned into a literal with a percent sign appended and then
        // passed as the translation argument.
        return icon(Items.SHIELD, Component.translatable("gui.primalreborn.tribe_defense",
                        Component.literal(Raids.protectionPercent(tribe) + "%")).withStyle(ChatFormatting.AQUA),
                lore);
    }

    private static ItemStack memberIcon(Member m) {
        // Smiths, farmers and hunters get a tool or ingot icon; every other profession falls back
        // to a stick.
        Item item = switch (m.profession) {
            case SMITH -> ModItems.BRONZE_INGOT.get();
            case FARMER -> ModItems.FLINT_HOE.get();
            case HUNTER -> ModItems.FLINT_SWORD.get();
            default -> Items.STICK;
        };
        List<Component> lore = new ArrayList<>();
        lore.add(gray(Component.translatable("gui.primalreborn.tribe_skill", m.skill())));
        lore.add(gray(Component.translatable("gui.primalreborn.tribe_mood", Mood.moodName(m))));
        lore.add(gray(Component.translatable("gui.primalreborn.tribe_hunger", Mood.hungerName(m))));
        // Long.MIN_VALUE in home marks a member without a home.
        lore.add(gray(Component.translatable(m.home == Long.MIN_VALUE ? "gui.primalreborn.tribe_home_no" : "gui.primalreborn.tribe_home_yes")));
        if (m.quest.isPresent()) {
            Quest q = m.quest.get();
            lore.add(gray(Component.translatable("gui.primalreborn.tribe_quest", q.remaining(), q.wantStack().getHoverName())));
        } else {
            lore.add(gray(Component.translatable("gui.primalreborn.tribe_quest_none")));
        }
        // Only smiths get an order line in their tooltip.
        if (m.profession == Profession.SMITH) {
            lore.add(gray(orderLine(m)));
        }
        return icon(item,
                Component.literal(m.name + ", ").append(m.profession.displayName()).withStyle(ChatFormatting.GOLD),
                lore);
    }

    /** Current smithy order line for a smith's tooltip. */
    public static Component orderLine(Member m) {
        // A negative order index or nothing left to make both show the automatic-order line. With
        // order 2 and orderLeft 5, the line names the third recipe's result and 5.
        if (m.order < 0 || m.orderLeft <= 0) {
            return Component.translatable("gui.primalreborn.tribe_order_auto");
        }
        List<AnvilWorkRecipe> recipes = AnvilWorkRecipes.ALL;
        // An index past the end of AnvilWorkRecipes.ALL also falls back to the automatic line, so
        // get below cannot go out of range.
        if (m.order >= recipes.size()) {
            return Component.translatable("gui.primalreborn.tribe_order_auto");
        }
        ItemStack what = new ItemStack(recipes.get(m.order).result().get());
        return Component.translatable("gui.primalreborn.tribe_order", what.getHoverName(), m.orderLeft);
    }

    private static Component gray(Component c) {
        // The style is applied to a copy, so the caller's component keeps its own style.
        return c.copy().withStyle(ChatFormatting.GRAY);
    }

    private static ItemStack icon(Item item, Component name, List<Component> lore) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, name);
        // Lore is attached only when there are lines, so icons built with List.of() carry just the
        // custom name.
        if (!lore.isEmpty()) {
            stack.set(DataComponents.LORE, new ItemLore(lore));
        }
        return stack;
    }
}
