package com.melvator.primalreborn.archaeologyjobs;

import static org.junit.jupiter.api.Assertions.*;

import com.melvator.primalreborn.Boot;
import com.melvator.primalreborn.block.GearboxBlock;
import com.melvator.primalreborn.block.ModBlocks;
import com.melvator.primalreborn.block.ShaftBlock;
import com.melvator.primalreborn.block.blockentity.KineticBlockEntity;
import com.melvator.primalreborn.client.screen.renderer.KineticRenderState;
import com.melvator.primalreborn.entity.ModEntities;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.Test;

/** I3: the block-entity and entity renderers, built from their providers, extracting what they draw. */
class RendererTest {

    private static EntityRenderersEvent.RegisterRenderers renderers() {
        return Boot.game().loader().post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** Builds the renderer of the block entity's type, extracts a frame of it and submits that. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockEntityRenderState frame(BlockEntity be) {
        BlockEntityRenderer r = renderers().getBlockEntityRenderers().get(be.getType()).create(new BlockEntityRendererProvider.Context());
        BlockEntityRenderState state = (BlockEntityRenderState) r.createRenderState();
        r.extractRenderState(be, state, 0.5F, Vec3.ZERO, null);
        r.submit(state, new PoseStack(), new SubmitNodeCollector() {}, new CameraRenderState());
        return state;
    }

    @Test
    void aSpinningShaftTurnsItsRotorAboutItsAxis() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        BlockState shaft = ModBlocks.SHAFT.get().defaultBlockState().setValue(ShaftBlock.AXIS, Direction.Axis.X);
        level.setBlock(at, shaft.setValue(KineticBlockEntity.SPINNING, true), 3);
        KineticRenderState state = (KineticRenderState) frame(level.getBlockEntity(at));
        assertTrue(state.spinning);
        assertEquals(Direction.Axis.X, state.axis);
        assertEquals(Identifier.fromNamespaceAndPath("primalreborn", "shaft_rotor"), state.model.modelId);
        assertEquals((level.getGameTime() + 0.5F) * 3.0F % 360.0F, state.angle, 1e-3);

        // A gearbox spins a stub on each connected face; a still one resolves no rotor.
        BlockState box = ModBlocks.GEARBOX.get().defaultBlockState();
        for (Direction d : Direction.values()) box = box.setValue(GearboxBlock.connectionProperty(d), d == Direction.UP || d == Direction.EAST);
        level.setBlock(at.above(2), box.setValue(KineticBlockEntity.SPINNING, true), 3);
        state = (KineticRenderState) frame(level.getBlockEntity(at.above(2)));
        assertEquals(List.of(Direction.UP, Direction.EAST), state.stubs);
        assertEquals("gearbox_stub_rotor", state.model.modelId.getPath());
        level.setBlock(at.above(4), box.setValue(KineticBlockEntity.SPINNING, false), 3);
        assertTrue(((KineticRenderState) frame(level.getBlockEntity(at.above(4)))).model.isEmpty());
    }

    @Test
    void everyBlockEntityRendererExtractsAFreshlyPlacedBlock() {
        ServerLevel level = Boot.level();
        BlockPos at = Boot.area();
        int x = 0;
        for (BlockEntityType<?> type : renderers().getBlockEntityRenderers().keySet()) {
            BlockPos pos = at.offset(3 * x++, 0, 0);
            level.setBlock(pos, type.getValidBlocks().iterator().next().defaultBlockState(), 3);
            BlockEntityRenderState state = frame(level.getBlockEntity(pos));
            assertEquals(pos, state.blockPos, type.toString());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Identifier texture(EntityType<?> type, boolean baby) {
        EntityRenderersEvent.RegisterLayerDefinitions layers = Boot.game().loader().post(new EntityRenderersEvent.RegisterLayerDefinitions());
        LivingEntityRenderer r = (LivingEntityRenderer) ((EntityRendererProvider) renderers().getEntityRenderers().get(type))
                .create(new EntityRendererProvider.Context(layers.getLayers()));
        LivingEntity animal = (LivingEntity) type.create(Boot.level(), EntitySpawnReason.NATURAL);
        if (baby && animal instanceof net.minecraft.world.entity.AgeableMob a) a.setAge(-24000);
        LivingEntityRenderState state = (LivingEntityRenderState) r.createRenderState(animal, 0.0F);
        assertEquals(baby, state.isBaby);
        assertNotNull(r.getModel());
        return r.getTextureLocation(state);
    }

    @Test
    void animalsAreDrawnWithTheirOwnTextures() {
        assertEquals("textures/entity/animal/deer.png", texture(ModEntities.DEER.get(), true).getPath());
        assertEquals("textures/entity/animal/bear.png", texture(ModEntities.BEAR.get(), false).getPath());
    }
}
