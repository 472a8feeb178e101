/*
 * Drives a MediaRecorder from the button's touch stream. A press starts recording to a new cache
 * file, and moves switch a cancel state on and off. A lift or a cancelled gesture stops and
 * releases the recorder, then the cancel flags and the duration decide whether the file is kept.
 * The recorder field also serves as the is-recording flag, so moves and lifts with no recording
 * are ignored. Every touch is consumed, so the button's own click handling never runs.
 */
package com.galvilor.guomindoctor.widget.voice

import android.content.Context
import android.media.MediaRecorder
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import com.galvilor.guomindoctor.utils.DisplayUtil
import java.io.File

/**
 * Hold to record a voice message; release to send it, or slide up and release to drop it. A
 * recording shorter than a second is dropped as too short. The finished file is an AAC clip in
 * the cache folder.
 */
class AudioRecordButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    private var listener: AudioFinishRecorderListener? = null
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startTime = 0L
    private var wantCancel = false
    private var idleText: CharSequence? = null

    fun setAudioFinishRecorderListener(listener: AudioFinishRecorderListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> start()
            MotionEvent.ACTION_MOVE -> if (recorder != null) {
                // Cancel is armed once the finger is more than 50dp above the view's top edge.
                // Moving back below that line returns to normal, and the text and listener change
                // only when the finger crosses it.
                val cancel = event.y < -DisplayUtil.dip2px(context, 50f)
                if (cancel != wantCancel) {
                    wantCancel = cancel
                    text = if (cancel) "松开手指，取消发送" else "松开 结束"
                    if (cancel) listener?.onWantCancel() else listener?.onNormal()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> finish(event.action == MotionEvent.ACTION_CANCEL)
        }
        return true
    }

    private fun start() {
        // Saved so finish can restore whatever text the button had before the press.
        idleText = text
        wantCancel = false
        val target = File(context.cacheDir, "voice_" + System.currentTimeMillis() + ".m4a")
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(target.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            // If any setup step throws, the recorder is released and nothing is stored, so the
            // button stays idle and nothing is reported.
            mediaRecorder.release()
            return
        }
        recorder = mediaRecorder
        file = target
        startTime = SystemClock.elapsedRealtime()
        text = "松开 结束"
        listener?.onRecord()
    }

    private fun finish(cancelled: Boolean) {
        // A second lift, or a lift after a failed start, stops here because the recorder is
        // already cleared.
        val mediaRecorder = recorder ?: return
        recorder = null
        // Measured before stopping: 1500 ms gives 1.5 seconds, while 900 ms gives 0.9 and counts
        // as too short.
        val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f
        try {
            // stop throws when no audio has been captured yet, as with a very short press. The
            // catch lets release and the cleanup below still run.
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
        }
        mediaRecorder.release()
        text = idleText
        val recorded = file
        when {
            // Cancellation is checked before length, so a long recording that was slid away is
            // still deleted.
            cancelled || wantCancel -> {
                recorded?.delete()
                listener?.onCancel()
            }
            seconds < 1f || recorded == null -> {
                recorded?.delete()
                listener?.onShort()
            }
            else -> listener?.onFinished(seconds, recorded.absolutePath)
        }
    }

    interface AudioFinishRecorderListener {
        fun onFinished(recordTime: Float, filePath: String)
        fun onShort()
        fun onRecord()
        fun onCancel()
        fun onWantCancel()
        fun onNormal()
    }
}
