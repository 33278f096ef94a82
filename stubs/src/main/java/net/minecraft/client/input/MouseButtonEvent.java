// Stand-in for the host record net.minecraft.client.input.MouseButtonEvent: only the members the mod calls.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
