package com.melvator.primalreborn.geology;

import com.melvator.primalreborn.item.ModItems;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.BlockTransformers;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * The rock tools: per rock a head for each tool kind, a shard, and the
 * assembled tools.
 */
public final class ModRockTools {

    /** One shard item per rock, "shard_&lt;rock&gt;". */
    public static final Map<Rock, DeferredItem<Item>> SHARDS = new EnumMap<>(Rock.class);

    /** Every item registered here, in registration order. */
    public static final List<DeferredItem<Item>> ALL = new ArrayList<>();

    /** The tool kinds each rock gets, in registration order. */
    public static final List<String> KINDS = List.of("pickaxe", "axe", "shovel", "hoe", "sword");

    /** Every rock's heads keyed by tool kind, e.g. HEADS[GRANITE]["pickaxe"]. */
    public static final Map<Rock, Map<String, DeferredItem<Item>>> HEADS = new EnumMap<>(Rock.class);

    static {
        // Each rock gets five heads, one shard, then five tools: eleven items, appended to ALL in
        // this order.
        for (Rock rock : Rock.values()) {
            // A LinkedHashMap keeps each rock's heads in KINDS order.
            Map<String, DeferredItem<Item>> heads = new LinkedHashMap<>();
            for (String kind : KINDS) {
                // Head ids take the form "<rock id>_<kind>_head".
                DeferredItem<Item> head = ModItems.ITEMS.registerSimpleItem(rock.id() + "_" + kind + "_head");
                heads.put(kind, head);
                ALL.add(head);
            }
            HEADS.put(rock, heads);

            // One material per rock, shared by all five tools.
            ToolMaterial material = RockToolMaterials.of(rock);

            DeferredItem<Item> shard = ModItems.ITEMS.registerSimpleItem("shard_" + rock.id());
            SHARDS.put(rock, shard);
            ALL.add(shard);

            // The assembled tools, one per kind.
            ALL.add(ModItems.ITEMS.registerItem(rock.id() + "_pickaxe",
                    props -> new Item(props.pickaxe(material, 1.0F, -2.8F))));
            // The block transformer is resolved later from the registry lookup. getOrThrow fails
            // if that entry is absent.
            ALL.add(ModItems.ITEMS.registerItem(rock.id() + "_axe",
                    props -> new Item(props.axe(material, 6.0F, -3.1F)
                            .delayedComponent(DataComponents.BLOCK_TRANSFORMER,
                                    ctx -> ctx.getOrThrow(BlockTransformers.AXE)))));
            ALL.add(ModItems.ITEMS.registerItem(rock.id() + "_shovel",
                    props -> new Item(props.shovel(material, 1.5F, -3.0F)
                            .delayedComponent(DataComponents.BLOCK_TRANSFORMER,
                                    ctx -> ctx.getOrThrow(BlockTransformers.SHOVEL)))));
            ALL.add(ModItems.ITEMS.registerItem(rock.id() + "_hoe",
                    props -> new Item(props.hoe(material, -2.0F, -1.0F)
                            .delayedComponent(DataComponents.BLOCK_TRANSFORMER,
                                    ctx -> ctx.getOrThrow(BlockTransformers.HOE)))));
            ALL.add(ModItems.ITEMS.registerItem(rock.id() + "_sword",
                    props -> new Item(props.sword(material, 3.0F, -2.4F))));
        }
    }

    /** Called to force class loading, which runs the registrations above. */
    public static void init() {
    }

    private ModRockTools() {
    }
}
