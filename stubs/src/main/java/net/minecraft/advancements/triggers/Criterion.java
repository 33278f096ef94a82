// Stand-in for the host record net.minecraft.advancements.triggers.Criterion: a trigger id and the instance that must match.
package net.minecraft.advancements.triggers;

import net.minecraft.resources.Identifier;

public record Criterion<T>(Identifier trigger, T triggerInstance) {
}
