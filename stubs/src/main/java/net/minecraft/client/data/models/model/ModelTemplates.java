// Stand-in for the host class net.minecraft.client.data.models.model.ModelTemplates: only the members the mod calls.
package net.minecraft.client.data.models.model;

import net.minecraft.resources.Identifier;

public final class ModelTemplates {
    /**
     * Templates here hold only a parent; the game's also declare the texture slots each one
     * requires.
     */
    public static final ModelTemplate FLAT_ITEM =
            new ModelTemplate(Identifier.fromNamespaceAndPath("minecraft", "item/generated"));
    public static final ModelTemplate FLAT_HANDHELD_ITEM =
            new ModelTemplate(Identifier.fromNamespaceAndPath("minecraft", "item/handheld"));
    public static final ModelTemplate CUBE_ALL =
            new ModelTemplate(Identifier.fromNamespaceAndPath("minecraft", "block/cube_all"));
    public static final ModelTemplate STAIRS =
            new ModelTemplate(Identifier.fromNamespaceAndPath("minecraft", "block/stairs"));
    public static final ModelTemplate SLAB_BOTTOM =
            new ModelTemplate(Identifier.fromNamespaceAndPath("minecraft", "block/slab"));
    public static final ModelTemplate WALL_POST =
            new ModelTemplate(Identifier.fromNamespaceAndPath("minecraft", "block/template_wall_post"));

    private ModelTemplates() {
    }
}
