// Stand-in for the host class net.minecraft.client.renderer.rendertype.RenderType: a named way of drawing (nothing is drawn).
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {}
