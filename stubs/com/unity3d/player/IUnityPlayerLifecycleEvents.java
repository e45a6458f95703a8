// Stand-in for the game engine's player lifecycle callback (the engine is not rebuilt).
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
