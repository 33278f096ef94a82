package com.melvator.primalreborn.client.handler;

import com.melvator.primalreborn.client.screen.PrimitiveScreenUtil;
import com.melvator.primalreborn.network.NetworkReport;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * Client-side HUD for the shaft-network inspector.
 *
 * <p>The last {@link NetworkReport} received from the server is drawn as a
 * small panel beside the screen centre:
 * <ul>
 *   <li>title - the name of the inspected block;</li>
 *   <li>three meter rows: Speed, Torque and Load. Torque is scaled to at
 *       least {@link #BASE_TORQUE_SCALE}; with a limit below that scale a
 *       marker shows where the capacity lies;</li>
 *   <li>the status (running / overloaded / capped / idle), wrapped to at
 *       most {@link #STATUS_MAX_LINES} lines;</li>
 *   <li>for a detailed report, a smaller breakdown: network counts, this
 *       block's own production and consumption, the torque limit, a tip and
 *       advice.</li>
 * </ul>
 *
 * <p>The panel hides once no new report has arrived for
 * {@link #VISIBLE_TICKS} ticks.
 */
@EventBusSubscriber(modid = "primalreborn", value = Dist.CLIENT)
public class NetworkOverlayHandler {

    private static final Identifier LAYER_ID =
            Identifier.fromNamespaceAndPath("primalreborn", "network_panel");

    /** Ticks after the last received report during which the panel stays visible. */
    private static final long VISIBLE_TICKS = 12L;

    private static final int PANEL_W = 164;
    private static final int PAD = 6;
    private static final int TITLE_H = 11;
    private static final int ROW_H = 16;

    private static final int STATUS_H = 10;
    private static final int STATUS_MAX_LINES = 2;

    /** Discrete segments on every meter. */
    private static final int SEGMENTS = 30;
    private static final int SEGMENT_GAP = 1;
    private static final int BAR_H = 3;

    /** Breakdown and advice are drawn smaller, everything else stays at full size. */
    private static final float DETAIL_SCALE = 0.75F;
    /** Breakdown line step, in the coordinates scaled by {@link #DETAIL_SCALE}. */
    private static final int DETAIL_LINE_H = 9;
    /** Advice wraps to at most this many lines, so a long text never pushes past the edge of the screen. */
    private static final int ADVICE_MAX_LINES = 3;

    /**
     * Minimum scale of the Torque bar; a larger raw torque or capacity
     * stretches the scale instead.
     */
    private static final int BASE_TORQUE_SCALE = 384;

    private static final int COLOR_TITLE = 0xFFE0B86E;
    private static final int COLOR_LABEL = 0xFFB8A58C;
    private static final int COLOR_VALUE = 0xFFFFFFFF;
    private static final int COLOR_MUTED = 0xFF8F7C66;
    private static final int COLOR_SPEED = 0xFF63D4E8;
    private static final int COLOR_TORQUE = 0xFFE0B040;
    /** Load colour unless the network is overloaded. */
    private static final int COLOR_LOAD = 0xFFE0794A;
    private static final int COLOR_OK = 0xFF8FD16A;
    private static final int COLOR_WARN = 0xFFE8A040;
    private static final int COLOR_BAD = 0xFFE05A4A;
    private static final int COLOR_BAR_BG = 0xFF1C130C;
    private static final int COLOR_LIMIT = 0xFFFF5A5A;
    private static final int COLOR_ADVICE = 0xFFE8D7B0;

    private static NetworkReport report;
    /** Game time of the last packet, to expire the lines. */
    private static long receivedAt;

    /**
     * Keeps only the newest report and stamps it with the client's game time, which render
     * compares against. With no client level there is no clock, so the report is dropped.
     */
    public static void accept(NetworkReport newReport) {
        var mc = Minecraft.getInstance();
        var level = mc.level;
        if (level == null) return;
        report = newReport;
        receivedAt = level.getGameTime();
    }

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(LAYER_ID, NetworkOverlayHandler::render);
    }

    private record DetailLine(String text, int color) {}

    private static void render(GuiGraphicsExtractor g, DeltaTracker deltaTracker) {
        var mc = Minecraft.getInstance();
        if (report == null || mc.level == null || mc.player == null) return;

        long now = mc.level.getGameTime();
        // A report stays up from 0 through 12 ticks after arrival, unless a newer one resets the
        // stamp.
        if (now < receivedAt || now - receivedAt > VISIBLE_TICKS) return;

        // Read once so every row of this frame comes from the same report, even if accept replaces
        // the field.
        var r = report;
        var font = mc.font;
        // 164 - 2 * 6 = 152 px of content width.
        int inner = PANEL_W - PAD * 2;

        // Text is wrapped first and the panel height follows from the wrapped
        // lines (the details wrap at their scaled-down width). Both are
        // line-limited, so a long text stays on-screen.
        List<String> status = wrap(font, statusText(r).getString(), inner - 8, STATUS_MAX_LINES);
        // Details wrap at their width before scaling: 152 / 0.75 = 202 px, which draws 152 px wide
        // at DETAIL_SCALE.
        List<DetailLine> details = r.detailed() ? buildDetails(font, r, (int) (inner / DETAIL_SCALE)) : List.of();

        // Title, three meter rows and the status lines.
        int height = PAD + TITLE_H + PAD + ROW_H * 3
                + STATUS_H * status.size() + PAD;
        if (!details.isEmpty()) {
            // 5 px covers the separator and its gaps. Scaled lines add ceil(lines * 9 * 0.75): 8
            // lines take 54 px. The base height with two status lines is 6 + 11 + 6 + 48 + 20 + 6
            // = 97.
            height += 5 + (int) Math.ceil(details.size() * DETAIL_LINE_H * DETAIL_SCALE);
        }

        // The block you look at sits in the middle of the screen; keep the panel
        // to one side of it and on screen.
        int x = g.guiWidth() / 2 + 12;
        int y = g.guiHeight() / 2 - height / 2;
        // Shifts left only when the panel would cross the right edge.
        x = Math.min(x, g.guiWidth() - PANEL_W - 4);
        // Keeps a 4 px margin. If the panel is taller than the screen, the top stays at 4 and the
        // bottom runs off.
        y = Math.max(4, Math.min(y, g.guiHeight() - height - 4));

        PrimitiveScreenUtil.renderPanel(g, x, y, PANEL_W, height);

        int ix = x + PAD;
        int iy = y + PAD;

        // Title: the block name, cut to the panel width.
        g.text(font, Component.literal(fit(font,
                        Component.translatable(r.blockKey()).getString(), inner)),
                ix, iy, COLOR_TITLE, true);
        iy += TITLE_H;

        g.fill(ix, iy, ix + inner, iy + 1, 0xFF6B4A30);
        // PAD - 2 here plus the 2 added after the Load row make up the second PAD counted in the
        // height.
        iy += PAD - 2;

        // Speed against a fixed maximum.
        float maxSpeed = 16.0F;
        // A speed above 16 still shows its real number, while barRow clamps the bar to full.
        float speedFrac = r.speed() / maxSpeed;
        iy = barRow(g, font, ix, iy, inner, Component.translatable("hud.primalreborn.network.speed"),
                String.format("%.0f / %.0f", r.speed(), maxSpeed),
                speedFrac, COLOR_SPEED, -1);

        // Torque scale: at least BASE_TORQUE_SCALE, stretched to the raw torque
        // or the capacity. The limit is marked only while the capacity lies
        // below the scale.
        int rawLimit = Math.max(BASE_TORQUE_SCALE,
                Math.max(r.rawTorque(), r.hasLimit() ? r.capacity() : 0));
        // Example: raw torque 200 and capacity 256 give a scale of 384, with the marker at 256 /
        // 384 ≈ 0.67 of the bar. A capacity of 500 stretches the scale to 500, and then no marker
        // is drawn.
        float limitFrac = r.hasLimit() && r.capacity() < rawLimit
                ? (float) r.capacity() / rawLimit : -1;
        String torqueVal = r.hasLimit()
                ? r.torque() + " / " + r.capacity()
                : String.valueOf(r.torque());
        iy = barRow(g, font, ix, iy, inner, Component.translatable("hud.primalreborn.network.torque"),
                torqueVal, (float) r.torque() / rawLimit, COLOR_TORQUE, limitFrac);

        // Load against the delivered torque, with the efficiency beside it;
        // red when the network is overloaded.
        String loadVal = r.load() > 0
                ? r.load() + " \u00b7 " + Math.round(Math.min(r.efficiency(), 9.99F) * 100) + "%"
                : "0";
        // The efficiency text is capped at 9.99, so it never reads above 999%. The bar is load
        // over delivered torque and is full once load reaches torque. With no torque, any load
        // fills it.
        float loadFrac = r.torque() > 0
                ? Math.min(1F, (float) r.load() / r.torque())
                : r.load() > 0 ? 1F : 0F;
        int loadColor = r.status() == NetworkReport.Status.OVERLOADED ? COLOR_BAD : COLOR_LOAD;
        iy = barRow(g, font, ix, iy, inner, Component.translatable("hud.primalreborn.network.load"),
                loadVal, loadFrac, loadColor, -1);
        iy += 2;

        int statusColor = statusColor(r.status());
        // One swatch beside the first status line.
        g.fill(ix, iy + 2, ix + 4, iy + 6, statusColor);
        for (int i = 0; i < status.size(); i++) {
            g.text(font, Component.literal(status.get(i)), ix + 8, iy + i * STATUS_H, statusColor, true);
        }
        iy += STATUS_H * status.size();

        // The breakdown goes below a thin separator, drawn at DETAIL_SCALE.
        if (!details.isEmpty()) {
            iy += 1;
            g.fill(ix, iy, ix + inner, iy + 1, 0xFF4E3826);
            iy += 3;

            var pose = g.pose();
            // Push and pop must stay paired, or everything drawn after the panel keeps the scale.
            // Lines sit at i * 9 in scaled coordinates, 6.75 px apart on screen.
            pose.pushMatrix();
            pose.translate(ix, iy);
            pose.scale(DETAIL_SCALE, DETAIL_SCALE);
            for (int i = 0; i < details.size(); i++) {
                var line = details.get(i);
                g.text(font, Component.literal(line.text()), 0, i * DETAIL_LINE_H, line.color(), false);
            }
            pose.popMatrix();
        }
    }

    /**
     * Lines below the status: network counts, this block's share, the torque
     * limit, a tip and the advice for the report.
     */
    private static List<DetailLine> buildDetails(Font font, NetworkReport r, int width) {
        var out = new ArrayList<DetailLine>();

        addWrapped(out, font, Component.translatable("hud.primalreborn.net.network",
                r.nodes(), r.sources(), r.consumers()).getString(), width, 2, COLOR_LABEL);
        addWrapped(out, font, Component.translatable("hud.primalreborn.net.this",
                r.ownProduced(), r.ownConsumed()).getString(), width, 2, COLOR_LABEL);

        // With a limit, name the weakest part and its capacity; without one,
        // a muted line.
        Component hint = r.hasLimit()
                ? Component.translatable("hud.primalreborn.net.weak",
                Component.translatable(r.weakKey()), r.capacity())
                : Component.translatable("hud.primalreborn.net.no_limit");
        addWrapped(out, font, hint.getString(), width, 2, r.hasLimit() ? COLOR_WARN : COLOR_MUTED);

        out.add(new DetailLine(Component.translatable("hud.primalreborn.net.tip").getString(), COLOR_TITLE));

        addWrapped(out, font, Component.translatable(r.adviceKey()).getString(),
                width, ADVICE_MAX_LINES, COLOR_ADVICE);
        return out;
    }

    private static void addWrapped(List<DetailLine> out, Font font, String text, int width, int lines, int color) {
        for (String line : wrap(font, text, width, lines)) {
            out.add(new DetailLine(line, color));
        }
    }

    /** One meter: "label value" on the first line, the segments on the second. */
    private static int barRow(GuiGraphicsExtractor g, Font font, int x, int y, int w,
                              Component label, String value,
                              float fraction, int fillColor, float markAt) {
        // The label gets the width left of the value minus a 6 px gap, but never less than 20 px.
        int valueW = font.width(value);
        g.text(font, Component.literal(fit(font, label.getString(), Math.max(20, w - valueW - 6))),
                x, y, COLOR_LABEL, true);
        g.text(font, Component.literal(value), x + w - valueW, y, COLOR_VALUE, true);

        int iy = y + 10;
        // With w = 152: seg = (152 - 29) / 30 = 4 and used = 30 * 5 - 1 = 149 px, so the bar can
        // end a few px short of w. Narrow widths still get at least 1 px per segment.
        int seg = Math.max(1, (w - SEGMENT_GAP * (SEGMENTS - 1)) / SEGMENTS);
        int used = SEGMENTS * (seg + SEGMENT_GAP) - SEGMENT_GAP;
        // The fraction is clamped to 0..1 and rounded to whole segments, so 0.5 fills 15.
        int fill = Math.round(Math.max(0, Math.min(1, fraction)) * SEGMENTS);

        for (int i = 0; i < SEGMENTS; i++) {
            int sx = x + i * (seg + SEGMENT_GAP);
            g.fill(sx, iy, sx + seg, iy + BAR_H, i < fill ? fillColor : COLOR_BAR_BG);
        }
        // A negative markAt means no marker, and callers pass -1 for that. The marker is placed
        // along the drawn bar length and reaches 1 px past it above and below.
        if (markAt >= 0) {
            int mark = x + Math.round(markAt * used);
            g.fill(mark, iy - 1, mark + 1, iy + BAR_H + 1, COLOR_LIMIT);
        }
        return y + ROW_H;
    }

    /** Colour of the status swatch and text. */
    private static int statusColor(NetworkReport.Status status) {
        // Exhaustive enum switch with no default: a new Status constant fails to compile here
        // until it gets a colour. The same holds for statusText.
        return switch (status) {
            case RUNNING -> COLOR_OK;
            case CAPPED -> COLOR_WARN;
            case OVERLOADED -> COLOR_BAD;
            case IDLE -> COLOR_MUTED;
        };
    }

    /** The status text for the report's state. */
    private static Component statusText(NetworkReport r) {
        return switch (r.status()) {
            case RUNNING -> Component.translatable("hud.primalreborn.net.status.running");
            case OVERLOADED -> Component.translatable("hud.primalreborn.net.status.overloaded",
                    Math.round(Math.min(1F, r.efficiency()) * 100));
            case CAPPED -> Component.translatable("hud.primalreborn.net.status.capped", r.wasted());
            case IDLE -> Component.translatable("hud.primalreborn.net.status.idle");
        };
    }

    /**
     * Returns the text unchanged when it fits. Otherwise it returns the longest fitting prefix
     * plus "...". A width narrower than the ellipsis can leave just "...".
     */
    private static String fit(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        String ellipsis = "...";
        int budget = Math.max(0, maxWidth - font.width(ellipsis));
        int end = text.length();
        while (end > 0 && font.width(text.substring(0, end)) > budget) end--;
        // Stripping trailing spaces gives "Goo..." instead of "Goo ...".
        return text.substring(0, end).stripTrailing() + ellipsis;
    }

    /**
     * Greedy word wrap limited to {@code maxLines}. When more lines would be
     * needed, the last kept line ends in an ellipsis.
     */
    private static List<String> wrap(Font font, String text, int maxWidth, int maxLines) {
        // An empty text yields no lines, since its only word is empty and never starts a line.
        // Consecutive spaces produce empty words that add extra spaces.
        var lines = new ArrayList<String>();
        var current = new StringBuilder();
        for (String raw : text.split(" ")) {
            String word = raw;
            // A word wider than maxWidth on its own is broken into pieces.
            while (font.width(word) > maxWidth && word.length() > 1) {
                if (current.length() > 0) { lines.add(current.toString()); current.setLength(0); }
                // cut starts one short of the word and never drops below 1, so each piece holds at
                // least one character and the loop ends. A single character wider than maxWidth is
                // kept as it is.
                int cut = word.length() - 1;
                while (cut > 1 && font.width(word.substring(0, cut)) > maxWidth) cut--;
                lines.add(word.substring(0, cut));
                word = word.substring(cut);
            }
            String candidate = current.length() == 0 ? word : current + " " + word;
            // A word starts a new line only when the current line is non-empty, so the first word
            // always goes in.
            if (current.length() > 0 && font.width(candidate) > maxWidth) {
                lines.add(current.toString());
                current.setLength(0);
                current.append(word);
            } else {
                current.setLength(0);
                current.append(candidate);
            }
        }
        if (current.length() > 0) lines.add(current.toString());

        if (lines.size() > maxLines) {
            var cut = new ArrayList<>(lines.subList(0, maxLines));
            // Appending " ..." before fit marks the cut even when the kept line fits. fit shortens
            // it if the marker pushes it past maxWidth. All callers pass maxLines of at least 2.
            cut.set(maxLines - 1, fit(font, cut.get(maxLines - 1) + " ...", maxWidth));
            return cut;
        }
        return lines;
    }
}
