// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered for the text being typed. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }
}
