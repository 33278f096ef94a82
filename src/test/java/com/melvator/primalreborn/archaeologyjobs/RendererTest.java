/*
 * Builds the mod's renderers from the providers collected by
 * EntityRenderersEvent.RegisterRenderers and runs an extraction for each against a real block or
 * entity. The frame helper places a block, creates the renderer for its block entity's type,
 * extracts a state at partial tick 0.5, submits it and returns the state for inspection. The tests
 * check one spinning shaft's rotor, then go through every registered block-entity renderer and
 * every entity renderer, recording texture paths from the living ones.
 */
package com.melvator.primalreborn.archaeologyjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.*;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.client.screen.renderer.KineticRenderState;
import com.melvator.primalreborn.entity.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.Test;

/** I3: the block-entity and entity renderers, built from their providers, extracting what they draw. */
@SuppressWarnings({"unchecked", "rawtypes"})
class RendererTest {
    private final ServerLevel level = Boot.level();
    private final BlockPos at = Boot.area();
    // Posting the registration event collects the renderer providers that both tests look up and
    // iterate.
    private final EntityRenderersEvent.RegisterRenderers renderers = Boot.game().loader().post(new EntityRenderersEvent.RegisterRenderers());

    /** Places the block, builds its block entity's renderer, extracts a frame of it and submits that. */
    private BlockEntityRenderState frame(BlockPos pos, BlockState block) {
        level.setBlock(pos, block, 3);
        // The placed block must create a block entity, because its type is what selects the
        // renderer provider.
        var be = level.getBlockEntity(pos);
        BlockEntityRenderer r = renderers.getBlockEntityRenderers().get(be.getType()).create(new BlockEntityRendererProvider.Context());
        BlockEntityRenderState state = (BlockEntityRenderState) r.createRenderState();
        // Extracts at partial tick 0.5 with the camera at the origin.
        r.extractRenderState(be, state, 0.5F, Vec3.ZERO, null);
        // The anonymous collector adds no behaviour of its own, so this step only checks that
        // submit runs to the end.
        r.submit(state, new PoseStack(), new SubmitNodeCollector() {}, new CameraRenderState());
        return state;
    }

    @Test
    void aSpinningShaftTurnsItsRotorAboutItsAxis() {
        BlockState shaft = ModBlocks.SHAFT.get().defaultBlockState().setValue(ShaftBlock.AXIS, Direction.Axis.X);
        KineticRenderState state = (KineticRenderState) frame(at, shaft.setValue(KineticBlockEntity.SPINNING, true));
        assertEquals(Direction.Axis.X, state.axis);
        assertEquals("primalreborn:shaft_rotor", state.model.modelId.toString());
        // The expected angle is (game time + 0.5) * 3 degrees, wrapped at 360; for example, at
        // game time 100 it is 100.5 * 3 = 301.5.
        assertEquals((level.getGameTime() + 0.5F) * 3.0F % 360.0F, state.angle, 1e-3);
    }

    @Test
    void everyRendererExtractsAFrameOfAFreshBlockOrEntity() {
        int x = 0;
        for (BlockEntityType<?> type : renderers.getBlockEntityRenderers().keySet()) {
            // Each type's block goes three blocks further along x than the one before it.
            BlockPos pos = at.offset(3 * x++, 0, 0);
            // Places the first valid block of each type; the extracted state's blockPos must equal
            // the placed position.
            assertEquals(pos, frame(pos, type.getValidBlocks().iterator().next().defaultBlockState()).blockPos, type.toString());
        }
        // Entity renderers need the model layers, which are gathered by posting
        // RegisterLayerDefinitions.
        var context = new EntityRendererProvider.Context(Boot.game().loader().post(new EntityRenderersEvent.RegisterLayerDefinitions()).getLayers());
        Map<Object, String> textures = new HashMap<>();
        renderers.getEntityRenderers().forEach((type, provider) -> {
            EntityRenderer r = ((EntityRendererProvider) provider).create(context);
            // A new entity of each type, created with the NATURAL spawn reason, gives the render
            // state at partial tick 0.
            var state = r.createRenderState(type.create(level, EntitySpawnReason.NATURAL), 0.0F);
            // Only living-entity renderers report a texture, which is recorded under its entity
            // type.
            if (r instanceof LivingEntityRenderer l) textures.put(type, l.getTextureLocation((LivingEntityRenderState) state).getPath());
        });
        // The animals are drawn with their own textures, the bear on the polar bear's model.
        assertEquals("textures/entity/animal/deer.png", textures.get(ModEntities.DEER.get()));
        assertEquals("textures/entity/animal/bear.png", textures.get(ModEntities.BEAR.get()));
    }
}
