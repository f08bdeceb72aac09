/* Stand-in for AndEngine (not served by any registry): a plain, non-drawing engine written from this app's calls. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A game activity: onCreate makes the engine and a plain view that hands its touches to it. The
 * game (resources, then scene) is made at the first onResume, as when a GL surface first appears;
 * frames run between onResume and onPause.
 */
public abstract class SimpleBaseGameActivity extends Activity {
    protected Engine mEngine;
    private boolean mGameCreated;
    private SensorEventListener mAccelerationListener;

    public abstract EngineOptions onCreateEngineOptions();

    protected abstract void onCreateResources();

    protected abstract Scene onCreateScene();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = new Engine(onCreateEngineOptions());
        // A plain View stands where AndEngine puts its GL render surface, so nothing is drawn and
        // only touches reach the engine.
        View view = new View(this) {
            @Override
            public boolean onTouchEvent(MotionEvent pEvent) {
                int action;
                switch (pEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: action = org.andengine.input.touch.TouchEvent.ACTION_DOWN; break;
                    case MotionEvent.ACTION_UP: action = org.andengine.input.touch.TouchEvent.ACTION_UP; break;
                    case MotionEvent.ACTION_MOVE: action = org.andengine.input.touch.TouchEvent.ACTION_MOVE; break;
                    default: action = org.andengine.input.touch.TouchEvent.ACTION_CANCEL;
                }
                mEngine.onTouch(pEvent.getX() * mEngine.getCamera().getWidth() / getWidth(),
                        pEvent.getY() * mEngine.getCamera().getHeight() / getHeight(), action);
                return true;
            }
        };
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resources and scene are made here on the main thread, unlike AndEngine, which makes them
        // on the GL thread once the render surface exists.
        if (!mGameCreated) {
            mGameCreated = true;
            onCreateResources();
            mEngine.setScene(onCreateScene());
        }
        onResumeGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseGame();
    }

    public void onResumeGame() {
        mEngine.start();
    }

    public void onPauseGame() {
        mEngine.stop();
    }

    public Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    /** Hands each accelerometer reading (x, y, z) to the listener; false when there is no accelerometer. */
    public boolean enableAccelerationSensor(final IAccelerationListener pAccelerationListener) {
        disableAccelerationSensor();
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return false;
        }
        mAccelerationListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent pEvent) {
                // Raw sensor axes are passed on, whereas AndEngine swaps them to match the display
                // rotation.
                pAccelerationListener.onAccelerationChanged(new AccelerationData(pEvent.values[0], pEvent.values[1], pEvent.values[2]));
            }

            // Accuracy changes are dropped, unlike AndEngine, which calls
            // onAccelerationAccuracyChanged.
            @Override
            public void onAccuracyChanged(Sensor pSensor, int pAccuracy) {
            }
        };
        return sensorManager.registerListener(mAccelerationListener, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public boolean disableAccelerationSensor() {
        if (mAccelerationListener == null) {
            return false;
        }
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(mAccelerationListener);
        mAccelerationListener = null;
        return true;
    }
}
