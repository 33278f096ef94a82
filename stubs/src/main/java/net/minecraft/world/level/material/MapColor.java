// Stand-in for the host class net.minecraft.world.level.material.MapColor: map colour ids with a plain RGB each.
package net.minecraft.world.level.material;

public final class MapColor {
    private static final MapColor[] BY_ID = new MapColor[64];
    public static final MapColor NONE = new MapColor(0, 0x000000);
    public static final MapColor GRASS = new MapColor(1, 0x7FB238);
    public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
    public static final MapColor WOOL = new MapColor(3, 0xBF69B4);
    public static final MapColor FIRE = new MapColor(4, 0x69BFB0);
    public static final MapColor ICE = new MapColor(5, 0xA0A0FF);
    public static final MapColor METAL = new MapColor(6, 0x7E69BF);
    public static final MapColor PLANT = new MapColor(7, 0x007C00);
    public static final MapColor SNOW = new MapColor(8, 0xFFFFFF);
    public static final MapColor CLAY = new MapColor(9, 0x699FBF);
    public static final MapColor DIRT = new MapColor(10, 0x976D4D);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WATER = new MapColor(12, 0x4060FF);
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);
    public static final MapColor QUARTZ = new MapColor(14, 0x6970BF);
    public static final MapColor COLOR_ORANGE = new MapColor(15, 0x89BF69);
    public static final MapColor COLOR_MAGENTA = new MapColor(16, 0xBF69A2);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(17, 0x69BBBF);
    public static final MapColor COLOR_YELLOW = new MapColor(18, 0xBFA969);
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor(19, 0x9069BF);
    public static final MapColor COLOR_PINK = new MapColor(20, 0x69BF77);
    public static final MapColor COLOR_GRAY = new MapColor(21, 0xBF6974);
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor(22, 0x698DBF);
    public static final MapColor COLOR_CYAN = new MapColor(23, 0xA6BF69);
    public static final MapColor COLOR_PURPLE = new MapColor(24, 0xBE69BF);
    public static final MapColor COLOR_BLUE = new MapColor(25, 0x69BFA5);
    public static final MapColor COLOR_BROWN = new MapColor(26, 0xBF8C69);
    public static final MapColor COLOR_GREEN = new MapColor(27, 0x7369BF);
    public static final MapColor COLOR_RED = new MapColor(28, 0x77BF69);
    public static final MapColor COLOR_BLACK = new MapColor(29, 0xBF6991);
    public static final MapColor GOLD = new MapColor(30, 0x69AABF);
    public static final MapColor DIAMOND = new MapColor(31, 0xBFBB69);
    public static final MapColor LAPIS = new MapColor(32, 0xA269BF);
    public static final MapColor EMERALD = new MapColor(33, 0x69BF89);
    public static final MapColor PODZOL = new MapColor(34, 0xBF6F69);
    public static final MapColor NETHER = new MapColor(35, 0x697BBF);
    public static final MapColor TERRACOTTA_WHITE = new MapColor(36, 0x94BF69);
    public static final MapColor TERRACOTTA_ORANGE = new MapColor(37, 0xBF69AD);
    public static final MapColor TERRACOTTA_MAGENTA = new MapColor(38, 0x69BFB7);
    public static final MapColor TERRACOTTA_LIGHT_BLUE = new MapColor(39, 0xBF9E69);
    public static final MapColor TERRACOTTA_YELLOW = new MapColor(40, 0x8569BF);
    public static final MapColor TERRACOTTA_LIGHT_GREEN = new MapColor(41, 0x69BF6C);
    public static final MapColor TERRACOTTA_PINK = new MapColor(42, 0xBF697F);
    public static final MapColor TERRACOTTA_GRAY = new MapColor(43, 0x6998BF);
    public static final MapColor TERRACOTTA_LIGHT_GRAY = new MapColor(44, 0xB1BF69);
    public static final MapColor TERRACOTTA_CYAN = new MapColor(45, 0xB369BF);
    public static final MapColor TERRACOTTA_PURPLE = new MapColor(46, 0x69BF9A);
    public static final MapColor TERRACOTTA_BLUE = new MapColor(47, 0xBF8169);
    public static final MapColor TERRACOTTA_BROWN = new MapColor(48, 0x6969BF);
    public static final MapColor TERRACOTTA_GREEN = new MapColor(49, 0x82BF69);
    public static final MapColor TERRACOTTA_RED = new MapColor(50, 0xBF699C);
    public static final MapColor TERRACOTTA_BLACK = new MapColor(51, 0x69B5BF);
    public static final MapColor CRIMSON_NYLIUM = new MapColor(52, 0xBFB069);
    public static final MapColor CRIMSON_STEM = new MapColor(53, 0x9769BF);
    public static final MapColor CRIMSON_HYPHAE = new MapColor(54, 0x69BF7D);
    public static final MapColor WARPED_NYLIUM = new MapColor(55, 0xBF696D);
    public static final MapColor WARPED_STEM = new MapColor(56, 0x6986BF);
    public static final MapColor WARPED_HYPHAE = new MapColor(57, 0x9FBF69);
    public static final MapColor WARPED_WART_BLOCK = new MapColor(58, 0xBF69B8);
    public static final MapColor DEEPSLATE = new MapColor(59, 0x69BFAC);
    public static final MapColor RAW_IRON = new MapColor(60, 0xBF9369);
    public static final MapColor GLOW_LICHEN = new MapColor(61, 0x7A69BF);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
        BY_ID[id] = this;
    }

    public static MapColor byId(int id) {
        // A negative id or one of 64 or more gives NONE here, where the game's byId throws; an id
        // with no colour gives NONE in both.
        MapColor c = id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
        return c == null ? NONE : c;
    }
}
