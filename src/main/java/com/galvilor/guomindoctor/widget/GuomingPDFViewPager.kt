package com.galvilor.guomindoctor.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * A pager for a PDF on the server: it downloads the file into the cache on its own thread and
 * reports progress, then success (with the local path) or failure, on the main thread. The
 * listener then gives the pager its adapter.
 */
class GuomingPDFViewPager(context: Context, private val url: String?, private val listener: DownloadFile.Listener) : ViewPager(context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        Thread { download(File(context.cacheDir, "pdf_" + url.hashCode() + ".pdf")) }.start()
    }

    private fun download(target: File) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                val total = connection.contentLength
                connection.inputStream.use { input ->
                    FileOutputStream(target).use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            val progress = done
                            mainHandler.post { listener.onProgressUpdate(progress, total) }
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
            mainHandler.post { listener.onSuccess(url, target.absolutePath) }
        } catch (e: Exception) {
            target.delete()
            mainHandler.post { listener.onFailure(e) }
        }
    }
}
