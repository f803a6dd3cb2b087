// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** A named key binding; each {@link #click} is one press that consumeClick hands out. */
public class KeyMapping {
    private final String name;
    private final int key;
    private int clicks;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    /** Presses the key once (host). */
    public void click() {
        clicks++;
    }

    /** consumeClick: true once per press not yet consumed. */
    public boolean m_90859_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    /** getTranslatedKeyMessage: the bound key's name. */
    public Component m_90863_() {
        return Component.m_237113_(keyName(key));
    }

    private static String keyName(int key) {
        if (key >= GLFW.GLFW_KEY_A && key <= GLFW.GLFW_KEY_Z || key >= GLFW.GLFW_KEY_0 && key <= GLFW.GLFW_KEY_9) {
            return String.valueOf((char) key);
        }
        return switch (key) {
            case GLFW.GLFW_KEY_BACKSPACE -> "Backspace";
            case GLFW.GLFW_KEY_SPACE -> "Space";
            case GLFW.GLFW_KEY_ENTER -> "Enter";
            case GLFW.GLFW_KEY_ESCAPE -> "Escape";
            case GLFW.GLFW_KEY_TAB -> "Tab";
            default -> "Key " + key;
        };
    }
}
