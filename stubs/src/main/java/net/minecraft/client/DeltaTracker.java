// Stand-in for the host interface net.minecraft.client.DeltaTracker: only the members the mod calls.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    static DeltaTracker fixed(float partialTick) {
        return runsNormally -> partialTick;
    }

    DeltaTracker ZERO = fixed(0.0F);
}
