// Stand-in for the host class net.minecraft.world.level.block.ButtonBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockSetType;

public class ButtonBlock extends Block {
    private final int ticksToStayPressed;

    /**
     * The set type is ignored here; the game's button takes its sounds from it.
     */
    public ButtonBlock(BlockSetType type, int ticksToStayPressed, Properties properties) { super(properties); this.ticksToStayPressed = ticksToStayPressed; }

    public int ticksToStayPressed() { return ticksToStayPressed; }
}
