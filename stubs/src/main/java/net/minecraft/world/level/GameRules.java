// Stand-in for the host class net.minecraft.world.level.GameRules: named rules with boolean or int values.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameRules {
    private final Map<String, String> values = new LinkedHashMap<>();

    public GameRules() {
        values.put("limited_crafting", "false");
        values.put("do_daylight_cycle", "true");
        values.put("do_weather_cycle", "true");
        values.put("random_tick_speed", "3");
        values.put("keep_inventory", "false");
    }

    public boolean has(String name) { return values.containsKey(name); }
    public String get(String name) { return values.get(name); }
    public boolean getBoolean(String name) { return Boolean.parseBoolean(values.get(name)); }
    public int getInt(String name) { return Integer.parseInt(values.get(name)); }

    /** Sets a known rule from command text; false for an unknown rule or a value of the wrong kind. */
    public boolean set(String name, String value) {
        String old = values.get(name);
        if (old == null) return false;
        boolean isBool = old.equals("true") || old.equals("false");
        if (isBool && !(value.equals("true") || value.equals("false"))) return false;
        if (!isBool) {
            try { Integer.parseInt(value); } catch (NumberFormatException e) { return false; }
        }
        values.put(name, value);
        return true;
    }
}
