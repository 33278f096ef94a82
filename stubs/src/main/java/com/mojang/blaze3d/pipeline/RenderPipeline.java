// Stand-in for the host class com.mojang.blaze3d.pipeline.RenderPipeline: only the members the mod calls.
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {
    private final String name;

    public RenderPipeline(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
