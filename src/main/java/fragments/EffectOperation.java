/*
 * Pairs a view with the visibility that EffectsController.runOperation sets on it.
 */
package fragments;

import android.view.View;

public final class EffectOperation {
    public final View view;
    public final int visibility;

    public EffectOperation(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }
}
