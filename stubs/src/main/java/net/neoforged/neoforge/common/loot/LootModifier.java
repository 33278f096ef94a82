// Stand-in for the host class net.neoforged.neoforge.common.loot.LootModifier: only the members the mod calls.
package net.neoforged.neoforge.common.loot;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** A global loot modifier that runs only when its condition (if any) holds. */
public abstract class LootModifier implements IGlobalLootModifier {
    protected final Optional<Holder<LootItemCondition>> conditions;
    protected final int priority;

    protected LootModifier(Optional<Holder<LootItemCondition>> conditions, int priority) {
        this.conditions = conditions;
        this.priority = priority;
    }

    public int priority() { return priority; }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (conditions.isPresent() && !conditions.get().value().test(context)) return generatedLoot;
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    /** The two fields every modifier has: "conditions" (optional) and "priority" (1000 when absent). */
    protected static <T extends LootModifier> Products.P2<RecordCodecBuilder.Mu<T>, Optional<Holder<LootItemCondition>>, Integer> codecStart(RecordCodecBuilder.Instance<T> inst) {
        return inst.group(CONDITIONS.forGetter(m -> m.conditions), Codec.INT.optionalFieldOf("priority", 1000).forGetter(m -> m.priority));
    }

    /** "conditions": one condition object or a list of them, all of which must hold. Only loot_table_id is written back. */
    private static final MapCodec<Optional<Holder<LootItemCondition>>> CONDITIONS = new MapCodec<>() {
        @Override
        public <T> DataResult<Optional<Holder<LootItemCondition>>> decode(DynamicOps<T> ops, Map<String, T> input) {
            T v = input.get("conditions");
            if (v == null) return DataResult.success(Optional.empty());
            List<T> items = ops.getStream(v).result().map(s -> s.toList()).orElse(List.of(v));
            List<LootItemCondition> parts = new ArrayList<>();
            for (T item : items) {
                DataResult<LootItemCondition> c = condition(ops, item);
                if (c.isError()) return DataResult.error(c.error().get().messageSupplier());
                parts.add(c.getOrThrow());
            }
            LootItemCondition all = parts.size() == 1 ? parts.get(0) : ctx -> parts.stream().allMatch(p -> p.test(ctx));
            return DataResult.success(Optional.of(Holder.direct(all)));
        }

        @Override
        public <T> DataResult<Map<String, T>> encode(Optional<Holder<LootItemCondition>> input, DynamicOps<T> ops, Map<String, T> out) {
            if (input.isEmpty()) return DataResult.success(out);
            if (!(input.get().value() instanceof LootTableIdCondition c))
                return DataResult.error(() -> "Cannot write loot condition " + input.get().value());
            Map<String, T> m = new HashMap<>();
            m.put("condition", ops.createString("neoforge:loot_table_id"));
            m.put("loot_table_id", ops.createString(c.targetLootTableId().toString()));
            out.put("conditions", ops.createList(java.util.stream.Stream.of(ops.createMap(m))));
            return DataResult.success(out);
        }
    };

    private static <T> DataResult<LootItemCondition> condition(DynamicOps<T> ops, T value) {
        return ops.getMapValues(value).flatMap(m -> {
            T type = m.get("condition");
            if (type == null) return DataResult.error(() -> "Loot condition without a type: " + m);
            String t = ops.getStringValue(type).result().orElse("");
            // Only neoforge:loot_table_id is understood here; any other condition type, which the
            // game's own condition codec decodes through its registry, ends in an error and fails
            // the whole modifier.
            if (Identifier.parse(t).equals(Identifier.fromNamespaceAndPath("neoforge", "loot_table_id")) && m.containsKey("loot_table_id")) {
                return ops.getStringValue(m.get("loot_table_id"))
                        .map(id -> (LootItemCondition) new LootTableIdCondition(Identifier.parse(id)));
            }
            return DataResult.error(() -> "Unknown loot condition " + t);
        });
    }
}
