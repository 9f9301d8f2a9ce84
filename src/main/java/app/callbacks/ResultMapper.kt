/*
 * Maps one input value to a result, using a fixed branch chosen by the kind given at construction.
 * Kinds 0 to 14 forward the cast input to static helpers. Billing-handler kinds log any error and
 * return a shared payload instance. A data-store corruption kind logs and falls back to empty
 * session configs. Further kinds test for null or type, format a range, or rebuild style and text
 * objects from a saved list by restoring each element through a saver. Any unknown kind wraps an
 * Int.
 */
package app.callbacks

import app.sessions.SessionConfigs
import app.annotations.AnnotationRange
import app.annotations.MarkerAnnotation
import app.annotations.Savers
import app.annotations.StyleEntry
import app.annotations.StyleSet
import app.annotations.StyledText
import app.annotations.TextAnnotation
import android.util.Log
import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.B1_2
import com.inmobi.media.I2_2
import com.inmobi.media.Mh
import com.inmobi.media.Og
import com.inmobi.media.Rf
import com.inmobi.media.Ue
import com.inmobi.media.Yg
import com.inmobi.media.Zg
import com.inmobi.media.bk
import com.inmobi.media.f6_2
import com.inmobi.media.gi
import com.inmobi.media.oi
import com.inmobi.media.t7_2
import com.inmobi.media.y3_2
import java.lang.ref.WeakReference
import org.json.JSONObject
import app.events.EventResult
import app.events.UiEventPayload
import app.functions.Consumer
import app.results.HandlerResult
import app.common.ActiveStatus
import app.common.DoneStatus
import app.common.IdleStatus
import app.datastore.CorruptionException
import app.strings.TextJoiner
import app.units.IntWrapper

/**
 * kind is fixed for the mapper's life. invoke casts data to a different type per kind, so a wrong
 * input type throws ClassCastException.
 */
class ResultMapper(val kind: Int) : Consumer
{
    override fun invoke(data: Any?): Any? {
        return when (kind) {
            // Kinds 0 to 14 return exactly what the matching static helper returns for the cast
            // input.
            0 -> B1_2.a(data as AppSetIdInfo)
            1 -> Mh.a(data as I2_2)
            2 -> Og.a(data as String)
            3 -> Og.b(data as String)
            4 -> Rf.a(data as WeakReference<*>)
            5 -> Ue.a(data as Map.Entry<*, *>)
            6 -> Yg.a(data as Zg)
            7 -> bk.a(data as I2_2)
            8 -> f6_2.a(data as Int)
            9 -> gi.c(data as oi)
            10 -> gi.a(data as JSONObject)
            11 -> gi.b(data as oi)
            12 -> gi.a(data as oi)
            13 -> t7_2.a(data as gi)
            14 -> y3_2.a(data as I2_2)
            15 -> {
                // Kinds 15 to 17 differ only in the logged handler name. They log only when the
                // result carries an error, and always return the same UiEventPayload instance.
                val cause = (data as HandlerResult).error
                if (cause != null) {
                    Log.e("IN_APP_PURCHASE", "userSelectedalternativeBilling handler error: $cause")
                }
                UiEventPayload.INSTANCE
            }
            16 -> {
                val cause = (data as HandlerResult).error
                if (cause != null) {
                    Log.e("IN_APP_PURCHASE", "onBillingServiceDisconnected handler error: $cause")
                }
                UiEventPayload.INSTANCE
            }
            17 -> {
                val cause = (data as HandlerResult).error
                if (cause != null) {
                    Log.e("IN_APP_PURCHASE", "onPurchaseUpdated handler error: $cause")
                }
                UiEventPayload.INSTANCE
            }
            18 -> {
                // The cast still enforces that data is an EventResult, but the value is discarded
                // and null is returned.
                val result = data as EventResult
                null
            }
            // Cases 19-21 only read a static field and yield no value
            19 -> {
                val result = data as EventResult
                val code = IdleStatus.code
                null
            }
            20 -> {
                val result = data as EventResult
                val code = ActiveStatus.code
                null
            }
            21 -> {
                val result = data as EventResult
                val code = DoneStatus.code
                null
            }
            22 -> {
                val ex = data as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", ex)
                // The exception is logged as a warning, and empty configs are returned as the
                // replacement value.
                SessionConfigs.empty
            }
            23 -> {
                // The result is a Boolean: true only when the input itself is null.
                data == null
            }
            24 -> {
                val protoBufType = data as TextAnnotation
                // The result is true for every annotation except MarkerAnnotation instances.
                protoBufType !is MarkerAnnotation
            }
            25 -> {
                val protoBuf1 = data as AnnotationRange
                // The text starts as "[" followed by start and ", ", and TextJoiner.appendAndBuild
                // receives that builder along with end and ')'. For start 2 and end 5 the builder
                // already holds "[2, " when the call is made.
                TextJoiner.appendAndBuild(StringBuilder("[").append(protoBuf1.start).append(", "), protoBuf1.end, ')')
            }
            26 -> {
                // The list must have at least four entries, or indexing throws. Each position
                // becomes one StyleEntry of the StyleSet, in order.
                val list_2 = data as List<Any?>
                // false or null entries restore to null
                val first = list_2[0]
                val restore = Savers.styleSaver.restore as Consumer
                val aRes = if (first == false || first == null) null else restore.invoke(first) as StyleEntry?
                val second = list_2[1]
                val bRes = if (second == false || second == null) null else restore.invoke(second) as StyleEntry?
                val third = list_2[2]
                val cRes = if (third == false || third == null) null else restore.invoke(third) as StyleEntry?
                val fourth = list_2[3]
                val dRes = if (fourth == false || fourth == null) null else restore.invoke(fourth) as StyleEntry?
                StyleSet(aRes, bRes, cRes, dRes)
            }
            27 -> {
                val list_2 = data as List<Any?>
                // Element 1 is restored through the list saver into the StyledText's list. Element
                // 0 must be a non-null String, or the non-null assertion throws.
                val second = list_2[1]
                val saver = Savers.listSaver
                val bRes = if (second == false || second == null) null
                    else (saver.restore as Consumer).invoke(second) as List<*>?
                val aRes = list_2[0] as String?
                StyledText(bRes, aRes!!)
            }
            else -> {
                // Any kind above 27, or any negative kind, treats data as an Int and wraps it.
                val intvalue = data as Int
                IntWrapper(intvalue)
            }
        }
    }
}
