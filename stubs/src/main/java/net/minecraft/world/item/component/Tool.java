// Stand-in for the host record net.minecraft.world.item.component.Tool: mining rules of a tool, first match wins.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Has no flag for breaking blocks in creative, which the game's Tool carries.
 */
public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = BlockTags.MINEABLE_WITH_PICKAXE;
    public static final TagKey<Block> MINEABLE_WITH_AXE = BlockTags.MINEABLE_WITH_AXE;
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = BlockTags.MINEABLE_WITH_SHOVEL;
    public static final TagKey<Block> MINEABLE_WITH_HOE = BlockTags.MINEABLE_WITH_HOE;
    public static final TagKey<Block> SWORD_EFFICIENT = BlockTags.SWORD_EFFICIENT;

    public float getMiningSpeed(BlockState state) {
        for (Rule r : rules) if (r.speed.isPresent() && state.is(r.blocks)) return r.speed.get();
        return defaultMiningSpeed;
    }

    public boolean isCorrectForDrops(BlockState state) {
        for (Rule r : rules) if (r.correctForDrops.isPresent() && state.is(r.blocks)) return r.correctForDrops.get();
        return false;
    }

    public record Rule(TagKey<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
        public static Rule minesAndDrops(TagKey<Block> blocks, float speed) { return new Rule(blocks, Optional.of(speed), Optional.of(true)); }
        public static Rule deniesDrops(TagKey<Block> blocks) { return new Rule(blocks, Optional.empty(), Optional.of(false)); }
        public static Rule overrideSpeed(TagKey<Block> blocks, float speed) { return new Rule(blocks, Optional.of(speed), Optional.empty()); }
    }
}
