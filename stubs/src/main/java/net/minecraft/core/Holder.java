// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraft.core;

/** Something that holds a registered value. */
public interface Holder<T> {
    T m_203334_();

    /** A holder of a fixed value. */
    public static class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() { return value; }
    }
}
