// Stand-in for the host class net.minecraft.world.level.block.TorchBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.particles.SimpleParticleType;

/**
 * Extends Block; the host extends BaseTorchBlock.
 */
public class TorchBlock extends Block {
    protected final SimpleParticleType flameParticle;

    public TorchBlock(SimpleParticleType flameParticle, Properties properties) { super(properties); this.flameParticle = flameParticle; }
}
