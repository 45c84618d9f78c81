/*
 * Holds the screen-capture resources for mirroring and hands bound clients a RecordingBinder
 * wrapping the service. onCreate sizes everything to the current screen: it starts two background
 * HandlerThreads, a fixed thread pool with one thread per CPU core wrapped as an RxJava Scheduler,
 * and an ImageReader matching the display's width and height. stopRecording tears the capture
 * resources down once per recording and reports the stopped state to the registered
 * RecorderStatusListener; onDestroy quits the threads and frees what remains.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services

import mirror.RecorderStatusListener
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Process
import android.util.Log
import android.view.WindowManager
import mirror.RecordingBinder
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RecordingServices : Service() {
    var mediaProjection: MediaProjection? = null
    var imageReader: ImageReader? = null

    var virtualDisplay: VirtualDisplay? = null
    var isRecording = false

    var captureWidth = 0
    var captureHeight = 0
    var captureDpi = 0

    private var retryCount = 0
    private var serviceThread: HandlerThread? = null

    var lastFrameTime: Long = 0
    var handler: Handler? = null
    var threadCount = 0
    var executor: ExecutorService? = null
    var jobScheduler: Scheduler? = null
    private var startedAt = 0L
    var stateListener: RecorderStatusListener? = null

    fun setStatusListener(recorderStatusListener: RecorderStatusListener?) {
        stateListener = recorderStatusListener
    }

    override fun onBind(intent: Intent): IBinder {
        return RecordingBinder(this)
    }

    override fun onCreate() {
        super.onCreate()
        val handlerthread = HandlerThread("service_thread", Process.THREAD_PRIORITY_BACKGROUND)
        handlerthread.start()
        serviceThread = handlerthread
        isRecording = false
        // The pool gets one thread per available core, e.g. 8 on an eight-core device, and
        // jobScheduler wraps that same pool.
        threadCount = Runtime.getRuntime().availableProcessors()
        Log.e(TAG, "onCreate: threadCount $threadCount")
        executor = Executors.newFixedThreadPool(threadCount)
        val handlerT = HandlerThread("Screen Recorder")
        handlerT.start()
        handler = Handler(handlerT.looper)
        val wm = application.getSystemService(WINDOW_SERVICE) as WindowManager
        val displayO = wm.defaultDisplay
        val size = Point()
        displayO.getSize(size)
        captureWidth = size.x
        captureHeight = size.y
        captureDpi = resources.displayMetrics.densityDpi
        Log.i(TAG, "onCreate: w is $captureWidth h is $captureHeight")
        // RGBA_8888 uses 4 bytes per pixel, so a 1080×2400 screen gives 1080*2400*4 = 10,368,000
        // bytes per frame; maxImages of 1 means a frame must be closed before the next can be
        // acquired.
        imageReader = ImageReader.newInstance(captureWidth, captureHeight, PixelFormat.RGBA_8888, 1)
        Log.e(TAG, "jobScheduler: " + jobScheduler)
        if (executor != null) jobScheduler = Schedulers.from(executor!!)

    }



    /**
     * START_STICKY asks the system to recreate the service after its process is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return START_STICKY
    }


    /**
     * Synchronized, and isRecording is cleared before any release, so a repeat or concurrent call
     * stops at the early return.
     */
    @Synchronized
    fun stopRecording() {
        Log.e(TAG, "stopRecording called")

        // Prevent multiple calls
        if (!isRecording) {
            Log.e(TAG, "Recording is not running")
            return
        }

        // Set state to false first
        isRecording = false
        Log.e(TAG, "Stopping recording safely...")

        try {
            // Shutdown executor
            executor?.shutdownNow()
            Log.e(TAG, "ExecutorService shutdownNow")
            executor = null

            // Release jobScheduler
            jobScheduler?.let {
                Log.e(TAG, "Shutting down jobScheduler")
                jobScheduler = null
            }

            // Release virtual display
            virtualDisplay?.let {
                Log.e(TAG, "Releasing virtualDisplay")
                // Each release is caught on its own, so a failure in one still lets the rest run
                // and the listener be notified.
                try {
                    it.release()
                } catch (e: Exception) {
                    Log.e(TAG, "VD release error: ${e.message}")
                }
                virtualDisplay = null
            }

            // Close ImageReader
            imageReader?.let {
                Log.e(TAG, "Closing ImageReader")
                try {
                    it.close()
                } catch (e: Exception) {
                    Log.e(TAG, "ImageReader close error: ${e.message}")
                }
                imageReader = null
            }

            // Notify listener
            stateListener?.onStateChanged(isRecording)
            Log.e(TAG, "Notifying stateListener: isRunning=$isRecording")

            Log.e(TAG, "stopRecording finished safely")

        } catch (e: Exception) {
            Log.e(TAG, "Error while stopping recording: ${e.message}")
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // quitSafely lets messages already due finish before each looper stops; the Screen
        // Recorder thread is reached through its handler's looper.
        serviceThread?.quitSafely()
        serviceThread = null
        handler?.looper?.quitSafely()
        executor?.shutdownNow()
        executor = null
        jobScheduler = null
        imageReader?.close()
        imageReader = null
        Log.i("server", "onDestroy: RecordServices")
    }

    companion object {
        const val IDLE_STATE: Int = 0

        private const val TAG = "RecordingServices"
    }
}
