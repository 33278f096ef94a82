// Stand-in for the host class com.mojang.brigadier.arguments.StringArgumentType: a word or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() { return new StringArgumentType(false); }

    public static StringArgumentType greedyString() { return new StringArgumentType(true); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String s;
        if (greedy) {
            s = reader.getRemaining();
            reader.setCursor(reader.getString().length());
        } else {
            s = reader.readUnquotedString();
        }
        // Throws on an empty word or an empty rest of line, unlike Brigadier, whose string
        // arguments return the empty string.
        if (s.isEmpty()) throw new CommandSyntaxException("Expected a string at position " + reader.getCursor());
        return s;
    }
}
