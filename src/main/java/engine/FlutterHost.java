/*
 * Holds the EngineLoader, and through it the FlutterJNI, of one engine.
 */
package engine;

import loader.EngineLoader;

public final class FlutterHost {
    public final EngineLoader loader;

    public FlutterHost(EngineLoader loader) {
        this.loader = loader;
    }
}
