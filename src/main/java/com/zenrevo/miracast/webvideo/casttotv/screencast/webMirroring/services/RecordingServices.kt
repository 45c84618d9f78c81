package com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services

import O1.RecorderHandler
import T7.RecorderStatusListener
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.HandlerThread
import android.os.IBinder
import android.util.Log
import android.view.WindowManager
import mirror.RecordingBinder
import ha.CoroutineLauncher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import u9.SchedulerPool
import y9.EmulatedPause

class RecordingServices : Service() {
    private lateinit var mediaProjection: MediaProjection
    var imageReader: ImageReader? = null

    private var virtualDisplay: VirtualDisplay? = null
    private var isRecording = false

    private var screenWidth = 0
    private var screenHeight = 0

    private var retryCount = 0

    private var lastFrameTime: Long = 0
    private var handler: RecorderHandler? = null
    private var threadCount = 0
    private var executor: ExecutorService? = null
    private var jobScheduler: SchedulerPool? = null
    private var startedAt = 0L
    private var recordListener: RecorderStatusListener? = null

    init {
        CoroutineLauncher.create()
    }

    fun setStatusListener(recorderStatusListener: RecorderStatusListener?) {
        recordListener = recorderStatusListener
    }

    override fun onBind(intent: Intent): IBinder {
        return RecordingBinder(this)
    }

    override fun onCreate() {
        super.onCreate()
        val handlerthread = HandlerThread("service_thread", 10)
        handlerthread.start()
        isRecording = false
        threadCount = Runtime.getRuntime().availableProcessors()
        Log.e(TAG, "onCreate: threadCount $threadCount")
        executor = Executors.newFixedThreadPool(threadCount)
        val handlerT = HandlerThread("Screen Recorder")
        handlerT.start()
        handler = RecorderHandler(handlerT.looper)
        val wm = application.getSystemService(WINDOW_SERVICE) as WindowManager
        val displayO = wm.defaultDisplay
        val size = Point()
        displayO.getSize(size)
        screenWidth = size.x
        screenHeight = size.y
        Log.i(TAG, "onCreate: w is $screenWidth h is $screenHeight")
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1)
        Log.e(TAG, "jobScheduler: " + jobScheduler)
        if (executor != null) jobScheduler = EmulatedPause.from(executor!!)

    }



    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return START_STICKY
    }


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
            recordListener?.onRecorderStatusChanged(isRecording)
            Log.e(TAG, "Notifying recordListener: isRunning=$isRecording")

            Log.e(TAG, "stopRecording finished safely")

        } catch (e: Exception) {
            Log.e(TAG, "Error while stopping recording: ${e.message}")
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("server", "onDestroy: RecordServices")
    }

    companion object {
        const val IDLE_STATE: Int = 0

        private const val TAG = "RecordingServices"
    }
}
