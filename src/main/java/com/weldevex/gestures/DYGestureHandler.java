/*
 * Keeps one rotation-vector sensor listener registered with the Android sensor manager while the
 * app has a resumed activity, and hands that listener the events dispatcher and the base
 * dispatcher's executor. Registration happens as soon as a dispatcher is attached and again on
 * each ACTIVITY_RESUMED event. ALL_ACTIVITIES_REMOVED unregisters every tracked listener. The
 * mRegistered flag makes both steps idempotent, so repeated resume events do not stack duplicate
 * listeners.
 */
package com.weldevex.gestures;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.engine.DYEngine;
import com.weldevex.eventsdispatcher.DYAbstractEventsDispatcher;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYActivityLifeCycleChangedMsg;

import java.util.ArrayDeque;

public class DYGestureHandler extends DYAbstractEventsDispatcher
{
    /**
     * Assigned in setEventDispatcher before the first registration and passed into each new
     * listener, so it must be set before registerListeners runs.
     */
    private DYEventsDispatcher mDispatcher;

    private ArrayDeque<SensorEventListener> mListenerList = new ArrayDeque<SensorEventListener>();
    private boolean mRegistered =false;
    /**
     * Passed to registerListener as the sampling period, which that call reads in microseconds, so
     * 1000000 asks for about one update per second.
     */
    private final static int SENSOR_DELAY = 1000000; // Microseconds

    @Override
    public String getName()
    {
        return "DYGestureHandler";
    }

    @Override
    public void setEventDispatcher(DYEventsDispatcher dispatcher)
    {
        mDispatcher = dispatcher;
        registerListeners();
    }

    private void unRegisterListeners()
    {
        DYLogger.d("mRegistered = " , mRegistered);
        if(mRegistered)
        {
            SensorManager sensorManager =  (SensorManager)DYEngine.getContext().getSystemService(Context.SENSOR_SERVICE);
            // A failure on one listener is logged and skipped so the rest are still removed, and
            // the list is cleared afterwards in every case.
            for (SensorEventListener sensorEventListener : mListenerList)
            {
                try {
                    sensorManager.unregisterListener(sensorEventListener);
                }
                catch(Exception e)
                {
                    DYLogger.e(e,"Faild to unregister to sensor manager");
                }
            }
            mListenerList.clear();
            mRegistered = false;
        }
    }

    private void registerListeners()
    {
        DYLogger.d("mRegistered = " , mRegistered);
        if(!mRegistered) {
            SensorManager sensorManager = (SensorManager) DYEngine.getContext().getSystemService(Context.SENSOR_SERVICE);
            // The listener is tracked even if registration threw, so a later unregister pass still
            // covers it.
            mListenerList.add(getAndRegisterPreviewExpListener(sensorManager));
            mRegistered = true;
        }
    }

    private SensorEventListener getAndRegisterPreviewExpListener(SensorManager sensorManager) {

        Sensor mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        DYPreviewSensorEventListener sensorListener = new DYPreviewSensorEventListener(mDispatcher,getExecuter());

        try
        {
            sensorManager.registerListener(sensorListener, mSensor, SENSOR_DELAY);
        } catch (Exception e) {
            DYLogger.sendErrorLogMsg(e, "Failed to register to senser manager");
        }

        return sensorListener;
    }



    @Override
    public void onEvent(DYEventMsgHolder eventMsg) {
        switch (eventMsg.getEventType()) {
            case DY_ACTIVITY_LIFE_CYCLE_CHANGED:
                handleActivity(eventMsg.getDYActivityLifeCycleChangedMsg());
                break;
            default:
                break;
        }
    }

    private void handleActivity(DYActivityLifeCycleChangedMsg dyActivityLifeCycleChangedMsg) {

        // Other lifecycle states leave the registration unchanged.
        switch (dyActivityLifeCycleChangedMsg.getState())
        {
            case ACTIVITY_RESUMED:
                registerListeners();
                break;
            case ALL_ACTIVITIES_REMOVED:
                unRegisterListeners();
                break;
            default:
                break;
        }
    }




}
