// Stand-in for the host record net.minecraft.world.damagesource.DamageType: only the members the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;

public record DamageType(Identifier id, String msgId, float exhaustion) {
    static DamageType vanilla(String name, String msgId, float exhaustion) {
        return new DamageType(Identifier.withDefaultNamespace(name), msgId, exhaustion);
    }
}
