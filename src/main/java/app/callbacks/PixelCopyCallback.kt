/*
 * Forwards each PixelCopy result code, together with the stored callback and adapter, to tg.a.
 */
package app.callbacks

import android.view.PixelCopy
import com.inmobi.media.tg
import kotlin.jvm.internal.x_2

class PixelCopyCallback(
    val callback: x_2,
    val adapter: tg,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(value: Int) {
        tg.a(
            callback,
            adapter,
            value
        )
    }
}
