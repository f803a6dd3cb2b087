// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.common;

import java.util.function.Supplier;

public class ForgeConfigSpec {
    public static class BooleanValue extends ForgeConfigSpec.ConfigValue<Boolean> {
    }
    public static class Builder {
        public Builder() {
        }
        public ForgeConfigSpec.Builder push(String p0) { return null; }
        public ForgeConfigSpec.Builder pop() { return null; }
        public ForgeConfigSpec.Builder comment(String p0) { return null; }
        public ForgeConfigSpec.BooleanValue define(String p0, boolean p1) { return null; }
        public ForgeConfigSpec.IntValue defineInRange(String p0, int p1, int p2, int p3) { return null; }
        public ForgeConfigSpec.DoubleValue defineInRange(String p0, double p1, double p2, double p3) { return null; }
        public ForgeConfigSpec build() { return null; }
    }
    public static class ConfigValue<T> implements Supplier<T> {
        public T get() { return null; }
    }
    public static class DoubleValue extends ForgeConfigSpec.ConfigValue<Double> {
    }
    public static class IntValue extends ForgeConfigSpec.ConfigValue<Integer> {
    }
}
