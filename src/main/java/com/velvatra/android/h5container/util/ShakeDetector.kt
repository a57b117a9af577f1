/*
 * Turns accelerometer readings into shake callbacks. start registers this object with the system
 * sensor service. Each onSensorChanged compares the new reading with the last kept one, and a fast
 * enough change calls the OnShakeListener. Threshold and interval come from chainable setters.
 * stop must follow start because it dereferences the manager that start assigns.
 */
package com.velvatra.android.h5container.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.bx.soraka.trace.core.AppMethodBeat

class ShakeDetector(private val context: Context) : SensorEventListener {
    init {
        AppMethodBeat.i(82534)
    }

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null

    private var threshold = 5000
    private var interval = 50


    private var listener: OnShakeListener? = null

    init {
        AppMethodBeat.o(82534)
    }

    fun setThreshold(threshold: Int?): ShakeDetector {
        AppMethodBeat.i(82470)
        // Null restores the default of 5000, which is on the same scale as the speed computed in
        // onSensorChanged.
        this.threshold = threshold ?: 5000
        AppMethodBeat.o(82470)
        return this
    }

    fun setInterval(interval: Int?): ShakeDetector {
        AppMethodBeat.i(82474)
        // Null restores the default of 50 ms between kept readings.
        this.interval = interval ?: 50
        AppMethodBeat.o(82474)
        return this
    }

    fun start() {
        AppMethodBeat.i(82480)
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (accelerometer != null) {
            // Without an accelerometer nothing is registered, and no shake is ever reported.
            sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
        }
        AppMethodBeat.o(82480)
    }

    fun stop() {
        AppMethodBeat.i(82484)
        sensorManager!!.unregisterListener(this)
        AppMethodBeat.o(82484)
    }

    fun setOnShakeListener(listener: OnShakeListener) {
        AppMethodBeat.i(82489)
        this.listener = listener
        AppMethodBeat.o(82489)
    }

    override fun onSensorChanged(event: SensorEvent) {
        AppMethodBeat.i(82525)
        val currentTime = System.currentTimeMillis()
        val diffTime = currentTime - lastUpdateTime
        // Readings closer than interval milliseconds to the last kept one are dropped without
        // updating the stored values.
        if (diffTime < interval) {
            AppMethodBeat.o(82525)
            return
        }
        lastUpdateTime = currentTime

        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        val deltaX = x - lastX
        val deltaY = y - lastY
        val deltaZ = z - lastZ

        lastX = x
        lastY = y
        lastZ = z

        // Speed is the length of the change vector per millisecond, times 10000. For example, a
        // change of length 30 over 60 ms gives 30 / 60 * 10000 = 5000, which meets the default
        // threshold. On the first event lastUpdateTime is 0, so diffTime is the whole epoch time
        // and speed is near zero; that event only seeds the stored values.
        val speed = Math.sqrt((deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toDouble()) / diffTime * 10000
        if (speed >= threshold) { // 检测到摇一摇
            listener?.onShake()
        }
        AppMethodBeat.o(82525)
    }

    private var lastUpdateTime: Long = 0
    private var lastX = 0f
    private var lastY = 0f
    private var lastZ = 0f

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        AppMethodBeat.i(82528)
        AppMethodBeat.o(82528)
    }

    interface OnShakeListener {
        fun onShake()
    }
}
