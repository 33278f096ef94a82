// Stand-in for the host interface net.minecraft.world.InteractionResult: the outcomes the mod returns.
package net.minecraft.world;

public interface InteractionResult {
    Success SUCCESS = new Success("SUCCESS", true);
    Success SUCCESS_SERVER = new Success("SUCCESS_SERVER", true);
    Success CONSUME = new Success("CONSUME", false);
    Fail FAIL = new Fail();
    Pass PASS = new Pass();
    TryEmptyHandInteraction TRY_WITH_EMPTY_HAND = new TryEmptyHandInteraction();

    default boolean consumesAction() { return false; }

    /**
     * The game's Success holds a swing source and item context instead.
     */
    record Success(String name, boolean swings) implements InteractionResult {
        @Override public boolean consumesAction() { return true; }
    }

    record Fail() implements InteractionResult {}

    record Pass() implements InteractionResult {}

    record TryEmptyHandInteraction() implements InteractionResult {}
}
