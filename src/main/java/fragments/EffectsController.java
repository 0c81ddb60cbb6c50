package fragments;

public final class EffectsController {
    /** Applies the operation's visibility to its view. */
    public void runOperation(EffectOperation operation) {
        operation.view.setVisibility(operation.visibility);
    }
}
