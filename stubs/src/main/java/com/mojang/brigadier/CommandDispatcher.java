// Stand-in for the host class com.mojang.brigadier.CommandDispatcher: only the members the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    /** Parses the line (words split by single spaces) and runs the command of the last node reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = parse(root, new StringReader(input), source, arguments);
        if (node == root || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        // Runs the reached node's command directly; Brigadier also follows a node's redirect and
        // may fork to several sources, which this does not.
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) return node;
        if (node != root) {
            if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace at position " + reader.getCursor());
            reader.skip();
        }
        // A literal that matches the next word is tried before any argument, as in the game.
        List<CommandNode<S>> children = new ArrayList<>();
        node.getChildren().stream().filter(c -> c instanceof LiteralCommandNode).forEach(children::add);
        node.getChildren().stream().filter(c -> !(c instanceof LiteralCommandNode)).forEach(children::add);
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        int errorAt = -1;
        // When a matching literal's branch fails, this loop goes on to try the argument children;
        // Brigadier offers only the matching literal then, so such a line fails there.
        for (CommandNode<S> child : children) {
            if (!child.canUse(source)) continue;
            Map<String, Object> args = new HashMap<>(arguments);
            try {
                child.parse(reader, args);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace at position " + reader.getCursor());
                }
                CommandNode<S> end = parse(child, reader, source, args);
                arguments.putAll(args);
                return end;
            } catch (CommandSyntaxException e) {
                // The parse that got furthest into the line gives the error.
                if (reader.getCursor() > errorAt) {
                    error = e;
                    errorAt = reader.getCursor();
                }
                reader.setCursor(start);
            }
        }
        if (node == root && errorAt <= start) throw new CommandSyntaxException("Unknown command: " + reader.getString());
        if (error == null) throw new CommandSyntaxException("Incorrect argument for command at position " + start + ": " + reader.getString());
        throw error;
    }
}
