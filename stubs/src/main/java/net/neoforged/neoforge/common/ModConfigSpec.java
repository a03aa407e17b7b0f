// Stand-in for NeoForge's ModConfigSpec: integer values by section and key, read from a plain TOML file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ModConfigSpec {
    private final List<IntValue> values;

    private ModConfigSpec(List<IntValue> values) { this.values = values; }

    /**
     * Sets every value from the file's [section] headers (dotted when nested) and key = integer lines; a value
     * the file lacks, or one that is not a number or out of its range, keeps its default, and report is told
     * the key of the latter. A missing file is written with the defaults, each after its comment and range.
     */
    public void load(Path file, Consumer<String> report) {
        for (IntValue value : values) value.set(value.defaultValue);
        try {
            if (!Files.exists(file)) {
                write(file);
                return;
            }
            String section = "";
            for (String line : Files.readAllLines(file)) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("[")) section = line.substring(1, line.length() - 1).trim();
                if (line.startsWith("[") || line.startsWith("#") || eq < 0) continue;
                String key = line.substring(0, eq).trim(), text = line.substring(eq + 1).trim();
                for (IntValue value : values) {
                    if (!value.section.equals(section) || !value.key.equals(key)) continue;
                    // Only up to nine digits pass, so 1000000000 is rejected even when in range,
                    // which NeoForge's parser accepts.
                    Integer read = text.matches("-?\\d{1,9}") ? Integer.valueOf(text) : null;
                    if (read != null && read >= value.min && read <= value.max) {
                        value.set(read);
                    } else {
                        // A bad entry is only reported and stays in the file, whereas NeoForge
                        // corrects it and saves the file.
                        report.accept("Config " + section + "." + key + " = " + text + " is not a number from " + value.min
                                + " to " + value.max + "; the default " + value.defaultValue + " is used");
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void write(Path file) throws IOException {
        StringBuilder out = new StringBuilder();
        String section = "";
        for (IntValue value : values) {
            if (!value.section.equals(section)) out.append("\n[").append(section = value.section).append("]\n");
            for (String line : value.comment) out.append("# ").append(line).append('\n');
            out.append("# Range: ").append(value.min).append(" ~ ").append(value.max).append('\n');
            out.append(value.key).append(" = ").append(value.defaultValue).append('\n');
        }
        Files.createDirectories(file.getParent());
        Files.writeString(file, out.toString().stripLeading());
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<IntValue> values = new ArrayList<>();
        private String[] comment = {};

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            IntValue value = new IntValue(String.join(".", path), name, comment, defaultValue, min, max);
            comment = new String[0];
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + path);
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class IntValue {
        private final String section, key;
        private final String[] comment;
        private final int defaultValue, min, max;
        private int value;

        IntValue(String section, String key, String[] comment, int defaultValue, int min, int max) {
            this.section = section;
            this.key = key;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        /**
         * Returns the default before any load, whereas NeoForge's IntValue throws while its config
         * is not loaded.
         */
        public Integer get() { return value; }
        /**
         * Changes only this in-memory value, whereas NeoForge's set stores into the loaded config.
         */
        public void set(Integer value) { this.value = value; }
    }
}
