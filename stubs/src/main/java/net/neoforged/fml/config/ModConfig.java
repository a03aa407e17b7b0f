// Stand-in for FML's ModConfig: a config spec registered by a mod under a type.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type getType, ModConfigSpec getSpec) {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
