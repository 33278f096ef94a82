// Stand-in for the host record net.minecraft.util.context.ContextKey: a named, typed context parameter.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public record ContextKey<T>(Identifier name) {}
