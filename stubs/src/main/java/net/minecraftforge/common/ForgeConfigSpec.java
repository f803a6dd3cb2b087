// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * A config spec: values by dotted path ("strikes.power"), each with a default and optionally a
 * range. No file is read: a value holds its default until {@link ConfigValue#set} stores one.
 */
public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = new LinkedHashMap<>(values);
    }

    /** The dotted paths of the values, in definition order. */
    public List<String> keys() {
        return new ArrayList<>(values.keySet());
    }

    /** The value at a dotted path, or null. */
    public ConfigValue<?> getValue(String dottedPath) {
        return values.get(dottedPath);
    }

    /** The range of the value at a dotted path, or null when it has none (or no such value). */
    public Range<?> getRange(String dottedPath) {
        ConfigValue<?> value = values.get(dottedPath);
        return value == null ? null : value.range;
    }

    /** Inclusive bounds of a numeric value. */
    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> type;
        private final V min;
        private final V max;

        Range(Class<V> type, V min, V max) {
            this.type = type;
            this.min = min;
            this.max = max;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        /** True when the value has the range's type and lies within min..max. */
        public boolean test(Object value) {
            if (!type.isInstance(value)) {
                return false;
            }
            V v = type.cast(value);
            return v.compareTo(min) >= 0 && v.compareTo(max) <= 0;
        }

        @Override
        public String toString() {
            return min + " ~ " + max;
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String comment;

        public Builder() {
        }

        /** Opens a section; a dotted name opens several. */
        public ForgeConfigSpec.Builder push(String path) {
            currentPath.addAll(split(path));
            return this;
        }

        /** Closes the innermost section. */
        public ForgeConfigSpec.Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalStateException("pop() without an open section");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /** Comment for the next define. */
        public ForgeConfigSpec.Builder comment(String text) {
            comment = text;
            return this;
        }

        public ForgeConfigSpec.BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue));
        }

        public ForgeConfigSpec.IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, new Range<>(Integer.class, min, max)));
        }

        public ForgeConfigSpec.DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, new Range<>(Double.class, min, max)));
        }

        /** The spec of everything defined so far; every section must be closed. */
        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Unclosed config section: " + String.join(".", currentPath));
            }
            return new ForgeConfigSpec(values);
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return full;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            ConfigValue<?> added = value;
            String key = String.join(".", added.path);
            if (values.containsKey(key)) {
                throw new IllegalArgumentException("Config value defined twice: " + key);
            }
            added.comment = comment;
            comment = null;
            values.put(key, added);
            return value;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Class<T> type;
        private final Range<?> range;
        private String comment;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Class<T> type, Range<?> range) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.type = type;
            this.range = range;
        }

        /** The stored value, or the default until one was set. */
        public T get() {
            return value != null ? value : defaultValue;
        }

        /**
         * Stores a value as a loaded config file would: one of the wrong type or outside the
         * range is replaced by the default.
         */
        public void set(T newValue) {
            boolean valid = type.isInstance(newValue) && (range == null || range.test(newValue));
            value = valid ? newValue : defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** The comment given before the define, or null. */
        public String getComment() {
            return comment;
        }
    }

    public static class BooleanValue extends ForgeConfigSpec.ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, Boolean.class, null);
        }
    }

    public static class DoubleValue extends ForgeConfigSpec.ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, Range<Double> range) {
            super(path, defaultValue, Double.class, range);
        }
    }

    public static class IntValue extends ForgeConfigSpec.ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, Range<Integer> range) {
            super(path, defaultValue, Integer.class, range);
        }
    }
}
