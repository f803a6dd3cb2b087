// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holds the command tree and runs command lines through it. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds a command (merged with an existing one of the same name). */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    /**
     * Parses a command line (without the leading slash) node by node, separated by single spaces,
     * and runs the command of the last node reached. Nodes whose requirement the source fails are
     * invisible. Throws when nothing matches, an argument does not parse, or the last node has no command.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip(); // the single space after the previous node
                if (!reader.canRead()) break;
            }
            node = parseChild(node, reader, arguments, source);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command (more arguments needed): " + reader.context(reader.getCursor()));
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /** Finds the child of {@code node} that reads the input at the cursor: literals first, then arguments. */
    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, S source)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException argumentFailure = null;
        for (CommandNode<S> child : literalsFirst(node)) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> attempt = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, attempt);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data: "
                            + reader.context(reader.getCursor()));
                }
            } catch (CommandSyntaxException e) {
                if (!(child instanceof LiteralCommandNode) && argumentFailure == null) argumentFailure = e;
                continue;
            }
            arguments.clear();
            arguments.putAll(attempt);
            return child;
        }
        reader.setCursor(start);
        if (argumentFailure != null) {
            throw new CommandSyntaxException("Incorrect argument for command: " + argumentFailure.getMessage());
        }
        String word = reader.getRemaining().split(" ", 2)[0];
        throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "': " + reader.context(start + word.length()));
    }

    private List<CommandNode<S>> literalsFirst(CommandNode<S> node) {
        List<CommandNode<S>> ordered = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode) ordered.add(child);
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode)) ordered.add(child);
        }
        return ordered;
    }
}
