package com.melvator.primalreborn.item.items;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A readable lore note. Right-click prints its title and text
 * to the player's chat (translatable, keyed by the note's index).
 * Carries only its index; all notes share this one class.
 */
public class AncientNoteItem extends Item {

    private final int index;

    public AncientNoteItem(Properties properties, int index) {
        super(properties);
        this.index = index;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Messages and sound come only from the server. The client still returns SUCCESS, so both
        // sides agree.
        if (!level.isClientSide()) {
            // Keys are lore.primalreborn.note.<index>.title and .text, so each index needs both
            // entries.
            player.sendSystemMessage(Component.translatable("lore.primalreborn.note." + index + ".title"));
            player.sendSystemMessage(Component.translatable("lore.primalreborn.note." + index + ".text"));
            level.playSound(null, player.blockPosition(), SoundEvents.ITEM_FRAME_ADD_ITEM,
                    SoundSource.PLAYERS, 0.6f, 1.4f);
        }
        // Nothing is consumed, so a note can be read any number of times.
        return InteractionResult.SUCCESS;
    }
}
