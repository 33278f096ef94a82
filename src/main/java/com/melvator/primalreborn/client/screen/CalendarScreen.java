package com.melvator.primalreborn.client.screen;

import com.melvator.primalreborn.farming.Season;
import com.melvator.primalreborn.farming.SeasonClimate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** The calendar: a grid of the year's seasons — an icon column, one coloured cell per day of each season,
 * days numbered (dimmed when passed, highlighted on today), the year at the top-right — plus a summary of
 * where you are and what to expect (days to the next season or to winter, plus the live spoilage and growth
 * rates). */
public class CalendarScreen extends TabScreen {

    @Override
    protected int activeTab() {
        // The index this screen reports to TabScreen as its active tab.
        return 2;
    }

    private static final int PAD = 8;
    private static final int GRID_Y = 20;     // below the header
    private static final int ROW_H = 19;     // one row per season
    private static final int DAYS_X = 30;    // the icon column width (one slot + left pad); the days run right of it

    /** Season fill colours: green for spring, yellow for summer, orange for autumn, pale blue for winter. */
    private static final int[] SEASON_FILL = {0xFF9CC77A, 0xFFE3CC7A, 0xFFD9955E, 0xFFA9C4DD};

    public CalendarScreen() {
        super(Component.translatable("tab.primalreborn.calendar"));
    }

    /** The representative icon of a season row: wheat seeds for spring, a sunflower for summer, a pumpkin for
     * autumn, a snowball for winter. */
    private static ItemStack icon(int season) {
        // Any index above 2 falls to the snowball.
        Item i = switch (season) {
            case 0 -> Items.WHEAT_SEEDS;
            case 1 -> Items.SUNFLOWER;
            case 2 -> Items.PUMPKIN;
            default -> Items.SNOWBALL;
        };
        return new ItemStack(i);
    }

    @Override
    protected void drawBody(GuiGraphicsExtractor g, int mouseX, int mouseY, int x, int y) {
        Minecraft mc = Minecraft.getInstance();
        Level level = mc.level;
        // Nothing is drawn without a level and a player; the player is needed for the climate
        // lookup below.
        if (level == null || mc.player == null) return;

        long now = level.getGameTime();
        long totalDays = Season.totalDays(now);
        int dayOfYear = Season.dayOfYear(now);
        // The year is 1-based: every day in the first daysPerYear days is year 1.
        long year = totalDays / Season.daysPerYear() + 1;
        Season season = Season.at(now);
        final Season[] seasons = Season.values();

        // Header: "CALENDAR" left, the year on the right.
        g.text(this.font, Component.translatable("tab.primalreborn.calendar"), x + PAD, y + 6, 0xFF404040, false);
        Component yearText = Component.translatable("calendar.primalreborn.year", year);
        // The year text is right-aligned to a 176px-wide panel, inset by PAD.
        g.text(this.font, yearText, x + 176 - PAD - this.font.width(yearText), y + 6, 0xFF6B6B6B, false);

        // The season grid: an icon column (each cell a vanilla slot) plus a coloured cell per day. Cell width
        // fits the panel width, capped at 18px; the day numbers are skipped unless the cells are wide enough.
        final int cell = Math.min(18, (176 - DAYS_X - PAD) / Season.daysPerSeason());
        // Cell width is min(18, 138 / daysPerSeason), where 138 = 176 - 30 - 8. With 8 days that
        // is 17, a thin strip that still gets numbers. With 7 days it would be 19, capped at 18 to
        // give boxed cells. With 11 days it is 12, so no numbers. SEASON_FILL and the summary
        // offset (4 * ROW_H) both assume four seasons.
        for (int s = 0; s < seasons.length; s++) {
            int ry = y + GRID_Y + s * ROW_H;
            VanillaGui.slot(g, x + PAD, ry);
            g.item(icon(s), x + PAD + 1, ry + 1);

            for (int d = 0; d < Season.daysPerSeason(); d++) {
                // This is the day's index across the year, compared with dayOfYear. It holds only
                // because the rows follow Season ordinal order and all seasons share one length.
                int index = s * Season.daysPerSeason() + d;
                int cx = x + DAYS_X + d * cell;
                boolean today = index == dayOfYear, past = index < dayOfYear;
                if (cell >= 18) VanillaGui.slot(g, cx, ry, SEASON_FILL[s]);   // boxed cell at the vanilla pitch
                else g.fill(cx, ry + 18 - 17, cx + cell - 1, ry + 18 - 1, SEASON_FILL[s]);  // tight pitch: thin coloured strip
                // The dim and highlight overlays are inset 1px and alpha-blended over the cell. A
                // day can't be both past and today, so at most one applies.
                if (past) g.fill(cx + 1, ry + 1, cx + cell - 1, ry + 17, 0x50000000);        // dim the passed days
                if (today) g.fill(cx + 1, ry + 1, cx + cell - 1, ry + 17, 0x90FFFFFF);       // highlight the today cell
                if (cell >= 13) {                                            // the number only fits a wide-enough cell
                    String num = String.valueOf(d + 1);
                    // The day number is centred in the cell.
                    g.text(this.font, Component.literal(num), cx + (cell - this.font.width(num)) / 2, ry + 5,
                            today ? 0xFF000000 : past ? 0xFF6B6B6B : 0xFF404040, false);
                }
            }
        }

        // Summary under the grid (your position in the cycle + the live rates), lines 10px apart.
        int ty = y + GRID_Y + 4 * ROW_H + 6;
        // The grid is still drawn from game time. Only the summary is replaced by a note when the
        // level has no current season.
        if (Season.current(level) == null) {
            drawWrapped(g, Component.translatable("calendar.primalreborn.no_seasons").getString(),
                    x + PAD, ty, 176 - 2 * PAD, 0xFF6B6B6B);
            return;
        }
        // "Next season" shows daysLeft + 1 and the day line shows dayInSeason + 1, both shifting a
        // 0-based count up by one.
        int daysLeft = Season.daysLeft(now);
        final int WARM = 0xFF404040, MUTED = 0xFF6B6B6B, DANGER = 0xFF2F5F8A;
        // "<Season> now — Day <d> of <len>".
        text(g, x + PAD, ty, Component.translatable("calendar.primalreborn.now",
                Component.translatable(season.langKey()),
                Season.dayInSeason(now) + 1,
                Season.daysPerSeason()), WARM);
        // "Next season in <n>".
        text(g, x + PAD, ty + 10, Component.translatable("calendar.primalreborn.next", daysLeft + 1), WARM);

        // Winter — in <n> days, or in progress.
        int winterStart = Season.WINTER.ordinal() * Season.daysPerSeason();
        // In winter the countdown is replaced. Otherwise it counts days to winter's first index:
        // with 8-day seasons that is 24, so day 10 gives 14.
        Component winterText = season == Season.WINTER
                ? Component.translatable("calendar.primalreborn.winter_now")
                : Component.translatable("calendar.primalreborn.winter_in", winterStart - dayOfYear);
        text(g, x + PAD, ty + 20, winterText, DANGER);

        // Climate specifics: the spoilage and growth multipliers at your position.
        BlockPos pos = mc.player.blockPosition();
        text(g, x + PAD, ty + 30, Component.translatable("calendar.primalreborn.spoil",
                String.format("%.2f", SeasonClimate.spoilRate(level, pos))), MUTED);
        text(g, x + PAD, ty + 40, Component.translatable("calendar.primalreborn.growth",
                String.format("%.2f", SeasonClimate.growth(level, pos))), MUTED);
    }

    /** Draw shadowless text with its left edge at x. */
    private void text(GuiGraphicsExtractor g, int x, int y, Component text, int color) {
        g.text(this.font, text, x, y, color, false);
    }
}
