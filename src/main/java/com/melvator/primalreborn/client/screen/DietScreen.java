/*
 * Draws the diet tab body from the local player's DietData attachment: a header with a DietState
 * badge, one row per DietGroup with an icon slot, name, rounded score and bar, a nine-slot log of
 * recently eaten item ids, and a wrapped hint. DietState.of derives the state once per frame, and
 * that state picks the badge text, the badge and hint colour and the hint key. Log entries are
 * stored as id strings and are turned back into item stacks through the item registry on every
 * draw.
 */
package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.attachment.DietData;
import com.melvator.primalreborn.attachment.ModAttachments;
import com.melvator.primalreborn.diet.DietGroup;
import com.melvator.primalreborn.diet.DietState;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Diet tab: one row per diet group with its score and bar, the 9-slot recent-food
 * log and a hint for the current diet state.
 */
public class DietScreen extends TabScreen {

    // Coordinates inside the container panel:
    private static final int PAD = 8;
    /**
     * Rows start 20 px below the panel top and each row is 19 px tall: a text line at the row top
     * and a 9 px bar starting 9 px below it.
     */
    private static final int ROWS_Y = 20;
    private static final int ROW_H = 19;
    private static final int BAR_X = 30;
    private static final int BAR_W = 106;
    private static final int BAR_H = 8;
    private static final int RECENT_SLOTS = 9;   // one row

    public DietScreen() {
        super(Component.translatable("tab.primalreborn.diet"));
    }

    @Override
    protected int activeTab() {
        // Returns 1 to the base class as this screen's tab index.
        return 1;
    }

    private static int stateColor(DietState state) {
        // An exhaustive switch with no default, so a new DietState constant will not compile until
        // it is given a colour here.
        return switch (state) {
            case BALANCED -> 0xFF2E7D32;
            case NORMAL -> 0xFF404040;
            case WEAK -> 0xFFB26A00;
            case SCURVY -> 0xFFB71C1C;
        };
    }

    @Override
    protected void drawBody(GuiGraphicsExtractor g, int mouseX, int mouseY, int x, int y) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn without a local player, because the diet data is read from the player.
        if (mc.player == null) {
            return;
        }
        DietData data = mc.player.getData(ModAttachments.DIET);
        DietState state = DietState.of(data);

        // Header: "Diet" + state badge on the right.
        g.text(font, Component.translatable("tab.primalreborn.diet"), x + PAD, y + 6, 0xFF404040, false);
        Component stateText = Component.translatable(state.langKey());
        // Right-aligned so the badge text ends PAD px inside the 176 px panel edge.
        g.text(font, stateText, x + 176 - PAD - font.width(stateText), y + 6,
                stateColor(state), false);

        // Group rows: item slot + translated name + score + thin bar.
        for (int i = 0; i < DietGroup.values().length; i++) {
            DietGroup group = DietGroup.values()[i];
            int ry = y + ROWS_Y + i * ROW_H;
            float value = data.get(group);
            VanillaGui.slot(g, x + PAD, ry);
            g.item(group.iconStack(), x + PAD + 1, ry + 1);
            g.text(font, Component.translatable(group.langKey()), x + BAR_X, ry,
                    0xFF404040, false);
            // Rounded only for display: a value of 14.6 shows as 15 but still gets the red fill
            // below, because that test uses the raw float.
            String score = String.valueOf(Math.round(value));
            g.text(font, Component.literal(score), x + 176 - PAD - font.width(score), ry,
                    0xFF6B6B6B, false);
            int by = ry + 9;
            int fill = value < 15.0F ? 0xFFD2503C : group.color();
            // The fill fraction is value / 100, so scores are read on a 0 to 100 scale; the bar
            // itself is 114 by 9 px.
            VanillaGui.bar(g, x + BAR_X, by, BAR_W + 8, BAR_H + 1, value / 100.0F, fill);
            // Marker lines at 15% (low) and 35% (good) of the bar's inner width.
            int scurvyX = x + BAR_X + 1 + Math.round((BAR_W + 6) * 0.15F);
            // With an inner width of 112 px, 15% rounds 16.8 to 17 and 35% rounds 39.2 to 39, so
            // the markers sit 18 and 40 px right of BAR_X.
            int goalX = x + BAR_X + 1 + Math.round((BAR_W + 6) * 0.35F);
            g.fill(scurvyX, by + 1, scurvyX + 1, by + BAR_H, 0x99000000);
            g.fill(goalX, by + 1, goalX + 1, by + BAR_H, 0xBBFFFFFF);
        }

        // Recent-food log: the last 9 entries, newest first.
        int labelY = y + ROWS_Y + 76 + 3;
        g.text(font, Component.translatable("diet.primalreborn.recent"), x + PAD, labelY,
                0xFF404040, false);
        List<String> recent = data.recent();
        int slotY = labelY + 9;
        for (int i = 0; i < RECENT_SLOTS; i++) {
            int sx = x + PAD + i * 18;
            VanillaGui.slot(g, sx, slotY);
            // Walks the list from its end so slot 0 holds the newest entry; with three entries,
            // slots 0 to 2 read indices 2, 1 and 0 and the other slots stay empty, and entries
            // older than the last nine are never shown.
            int index = recent.size() - 1 - i;
            if (index >= 0) {
                ItemStack stack = stackOf(recent.get(index));
                // Ids that do not parse or do not name an item give an empty stack, which leaves
                // the slot blank and without a tooltip.
                if (!stack.isEmpty()) {
                    g.item(stack, sx + 1, slotY + 1);
                    // Hit test over the full 18 px slot; only filled slots get the highlight and
                    // tooltip.
                    if (mouseX >= sx && mouseX < sx + 18 && mouseY >= slotY && mouseY < slotY + 18) {
                        g.fill(sx + 1, slotY + 1, sx + 17, slotY + 17, 0x80FFFFFF);
                        g.setTooltipForNextFrame(font, stack, mouseX, mouseY);
                    }
                }
            }
        }

        // Hint line for the current state, wrapped under the log.
        drawWrapped(g, Component.translatable(state.hintKey()).getString(),
                x + PAD, slotY + 22, 160, stateColor(state));
    }

    private static ItemStack stackOf(String id) {
        // tryParse returns null for a malformed id instead of throwing, so a bad log entry only
        // leaves its slot blank.
        Identifier key = Identifier.tryParse(id);
        if (key == null) {
            return ItemStack.EMPTY;
        }
        return BuiltInRegistries.ITEM.getOptional(key).map(ItemStack::new).orElse(ItemStack.EMPTY);
    }
}
