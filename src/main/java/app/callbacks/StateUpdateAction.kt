/*
 * A Supplier with two behaviours chosen by kind. Kind 0 returns the result of Kl.a called with the
 * six captured values. Every other kind copies the captured values into a StateHolder and
 * re-registers it when the holder's registry or label actually changed, then returns
 * UiEventPayload.INSTANCE. The untyped fields are cast per branch, so the caller must pair the
 * kind with matching objects.
 */
package app.callbacks

import com.inmobi.media.Kl
import functions.Supplier
import handles.EntryHandle
import kotlin.jvm.internal.C_2
import kotlin.jvm.internal.x_2
import org.xmlpull.v1.XmlPullParser
import outcome.UiEventPayload
import state.StateHolder
import state.StateRegistry
import state.StateRequest
import java.io.Serializable
import java.util.ArrayList

class StateUpdateAction(
    val owner: Any?,
    val request: Any?,
    val newState: Any?,
    val label: Serializable,
    val options: Any?,
    val values: Any?,
    val kind: Int,
) : Supplier {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return Kl.a(
                owner as XmlPullParser,
                request as x_2,
                newState as Kl,
                label as C_2,
                options as C_2,
                values as ArrayList<*>
            )
            else -> {
                var changed = false
                val holder: StateHolder = owner as StateHolder
                val req = request as StateRequest
                val newState1 = newState as StateRegistry
                val label1 = label as String
                // Unchecked cast: the values must already be an object array.
                val values = values as Array<Any?>
                // The registry is compared by reference, so a distinct but equal registry counts
                // as a change. The label is compared with equals, so an equal string does not.
                if (holder.state !== newState1) {
                    changed = true
                    holder.state = newState1;
                }
                if (holder.label != label1) {
                    holder.label = label1
                    changed = true
                }
                // Request, options and values are always overwritten, but they never trigger
                // re-registration on their own.
                holder.request = req;
                holder.options = options
                holder.values = values
                val entry = holder.entry
                // Re-registration happens only if the holder already has an entry and something
                // changed: the old entry is released and cleared before register() runs. A holder
                // without an entry is not registered here.
                if (entry != null && changed) {
                    (entry as EntryHandle).release()
                    holder.entry = null
                    holder.register()
                }
            }
        }
        return UiEventPayload.INSTANCE
    }
}
