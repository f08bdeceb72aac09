/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** A scene fixed to the camera: its coordinates are the camera's, whatever the camera shows. */
public class HUD extends Scene {
}
