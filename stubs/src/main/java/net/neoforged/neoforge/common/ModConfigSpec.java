// Stand-in for NeoForge's ModConfigSpec: config values that keep their defaults until set.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<IntValue> values;

    private ModConfigSpec(List<IntValue> values) { this.values = values; }

    public List<IntValue> getValues() { return values; }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<IntValue> values = new ArrayList<>();

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... comment) { return this; }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            IntValue value = new IntValue(defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + path);
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class IntValue {
        private final int defaultValue;
        private int value;

        IntValue(int defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public Integer get() { return value; }
        public void set(Integer value) { this.value = value; }
        public Integer getDefault() { return defaultValue; }
    }
}
