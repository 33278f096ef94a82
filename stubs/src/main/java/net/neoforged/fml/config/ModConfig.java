// Stand-in for the host class net.neoforged.fml.config.ModConfig: a registered config spec and its type.
package net.neoforged.fml.config;

public record ModConfig(Type type, Object spec, String modId) {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
