// Stand-in for the host class net.minecraft.client.data.models.model.ModelTemplate: only the members the mod calls.
package net.minecraft.client.data.models.model;

import net.minecraft.resources.Identifier;

/** A model template: the parent model a generated model points at. */
public class ModelTemplate {
    private final Identifier parent;

    public ModelTemplate(Identifier parent) {
        this.parent = parent;
    }

    public Identifier parent() {
        return parent;
    }
}
