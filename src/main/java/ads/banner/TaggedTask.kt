/*
 * Packs a deferred action into one object: an integer tag set at construction picks the branch of
 * invoke, and the two untyped captured values are cast to whatever that branch needs. Some
 * branches only forward both values to another method and return its result. Others post a
 * runnable to an executor, scan a hash map's metadata words, build an enum descriptor, search a
 * slot table for a value, or gather alternative element names into a map. Branches that only cause
 * side effects return UiEventPayload.INSTANCE, and the rest return the value they compute.
 */
package ads.banner

import collections.CollectionUtils
import collections.EmptyList
import collections.EmptyMap
import collections.MapUtils

import work.Callback
import work.Event

import tasks.CallbackRunnable
import tasks.TaskRunnable

import android.content.Context
import android.view.View

import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Eo
import com.inmobi.media.Fo
import com.inmobi.media.c_2
import com.inmobi.media.k_2
import com.inmobi.media.q_2
import com.inmobi.media.u5
import com.inmobi.media.xn
import com.inmobi.media.yn

import runtime.Marker
import runtime.SlotMath
import runtime.SlotWriter

import java.util.concurrent.Executor

import kotlin.jvm.internal.C_2

import serialization.EnumCache
import serialization.EnumClassDescriptor
import serialization.EnumDescriptor

import tooling.KeyedIndex
import tooling.StateHolder

import json.Context2
import json.NamesAnnotation

import jsonnames.NamingValidator

import descriptors.Descriptor
import descriptors.DescriptorKind

import errors.DescriptorException

import inspector.SlotCollector

import session.Session

import text.RegexHolder

import tracking.Tracker

import scatter.ObjectMap

import core.UiEventPayload

import functions.Consumer
import functions.Supplier

// Runs one of several deferred actions, chosen by [kind], on the two captured values.
class TaggedTask(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Supplier {
    /**
     * The tag and the runtime types of first and second must agree, because a mismatched pair
     * makes the casts below throw. Any tag outside 0 to 12 falls into the last branch and is
     * treated as a descriptor request.
     */
    override fun invoke(): Any? =
        when (kind) {
            // Kinds 0 to 4 cast both values, pass them to a method named a, and return its result
            // unchanged.
            0 -> InMobiBanner.a(first as InMobiBanner, second as ByteArray)
            1 -> Fo.a(first as View, second as Eo)
            2 -> c_2.a(first as c_2, second as u5)
            3 -> q_2.a(first as Context, second as k_2)
            4 -> yn.a(first as android.view.View, second as xn)
            5 -> {
                val callback = (first as Consumer)
                // The consumer receives X rather than the captured object itself, and the branch
                // then returns the shared payload.
                callback.invoke((second as C_2).X)
                UiEventPayload.INSTANCE
            }
            6 -> {
                val executor = first as Executor
                val callback = second as Callback
                // The callback is wrapped with tag 7 and runs later on the executor, so this
                // branch returns without waiting for it.
                executor.execute(CallbackRunnable(callback, 7))
                UiEventPayload.INSTANCE
            }
            7 -> {
                val session = first as Session
                val event = second as Event
                // The event is handled later on the session's own executor as task kind 8, with
                // the session and event captured, and this branch does not wait for it.
                session.executor().execute(TaskRunnable(8, session, event))
                UiEventPayload.INSTANCE
            }
            8 -> {
                val regexHolder = first as RegexHolder
                val input = second as CharSequence
                // A new matcher is built on each call, so the holder's pattern is not tied to one
                // input, and the helper receives offset 0 and the whole input.
                val matcher = regexHolder.pattern.matcher(input)
                com.facebook.appevents.o_2.H(matcher, 0, input)
            }
            9 -> {
                val tracker = first as Tracker
                val event = second as Event
                // This works like kind 7, but it uses the tracker's executor and task kind 14.
                tracker.executor().execute(TaskRunnable(14, tracker, event))
                UiEventPayload.INSTANCE
            }
            10 -> {
                // Walks the metadata words (eight control bytes each) and hands every occupied element to the writer.
                val objectMap = (first as ObjectMap)
                val writer = second as SlotWriter
                val array = objectMap.elements
                val metadata = objectMap.metadata
                // c is the index of the last word the loop reads, so the final metadata word is
                // never scanned. With fewer than two words, c is negative and nothing is written.
                val c = metadata.size - 2
                if (c >= 0) {
                    var i = 0
                    while (true) {
                        var v = metadata[i]
                        // A word is skipped at once when this test shows that none of its bytes
                        // can mark an occupied slot.
                        if ((v.inv() shl 7) and v and -9187201950435737472L != -9187201950435737472L) {
                            // p is 8 for every word before c and 7 for word c, because (i -
                            // c).inv() is negative only when i equals c. For example, with 3
                            // metadata words c is 1, so word 0 reads 8 bytes and word 1 reads 7.
                            val p = 8 - ((i - c).inv() ushr 31)
                            // A low byte below 128 marks an occupied slot whose element index is i
                            // * 8 + j. For example, byte 2 of word 1 hands elements[10] to the
                            // writer, and shifting v brings the next byte down.
                            repeat(p) { j ->
                                if ((v and 255L) < 128L) writer.add(array[i shl 3 or j])
                                v = v shr 8
                            }
                            // Only the shortened last word has p below 8, so this ends the scan
                            // right after that word.
                            if (p != 8) break
                        }
                        if (i == c) break
                        i++
                    }
                }
                UiEventPayload.INSTANCE
            }
            11 -> {
                val enumCache = first as EnumCache
                val serialName = second as String
                val enumValues = enumCache.values
                val length = enumValues.size
                // The descriptor gets one element per cached value, in the cache's order, and each
                // element is named by that value's name.
                val descriptor: EnumDescriptor = EnumClassDescriptor(serialName, length)
                for (enumValue in enumValues) {
                    descriptor.addElement(enumValue.name, false)
                }
                descriptor
            }
            12 -> {
                // Finds the first group whose node or one of whose slots is [second] (directly or through a
                // Marker) and appends what SlotCollector gathers from that place to the state's base items.
                val stateHolder = (first as StateHolder).state
                val table = stateHolder.slotTable
                val readOnly = stateHolder.isActive
                // This stays an empty list when the state is inactive or no group matches, so the
                // branch returns a list in either case.
                var value: Any? = EmptyList.INSTANCE
                if (readOnly) {
                    val reader = table.openReader()
                    var record: KeyedIndex? = null
                    try {
                        var cursor = 0
                        // Groups are visited in index order, a group's node is checked before its
                        // slots, and the search stops at the first match.
                        search@ while (cursor < table.size) {
                            if (reader.hasObject(cursor)) {
                                val obj = reader.objectAt(cursor)
                                if (obj === second || (obj as? Marker)?.value === second) {
                                    // A null slot records that the match was the group's node and
                                    // not one of its slots.
                                    record = KeyedIndex(cursor, null)
                                    break
                                }
                            }
                            val groups = reader.groups
                            val start = SlotMath.slotStart(cursor, groups)
                            val next = cursor + 1
                            // Each group record holds five ints, and field 4 is where the group's
                            // slots begin. A group's slot count is therefore the next group's
                            // start minus its own, and the last group ends at the reader's total
                            // slot count; for example, starts of 3 and 7 give four slots.
                            val slotCount = (if (next < reader.groupCount) groups[next * 5 + 4] else reader.slotCount) - start
                            for (slot in 0 until slotCount) {
                                val obj = reader.slotAt(cursor, slot)
                                if (obj === second || (obj as? Marker)?.value === second) {
                                    record = KeyedIndex(cursor, slot)
                                    break@search
                                }
                            }
                            cursor = next
                        }
                    } finally {
                        // The reader is closed even if a slot read throws, and it is closed before
                        // a second reader is opened below.
                        reader.close()
                    }
                    if (record != null) {
                        val fi = record.group
                        val sg = record.slot
                        // Activity is checked again before the second read, and if it has turned
                        // false the collected list stays empty, so only the base items are
                        // returned.
                        if (stateHolder.isActive) {
                            val rdr = table.openReader()
                            try {
                                value = SlotCollector.collect(rdr, fi, sg)
                            } finally {
                                rdr.close()
                            }
                        }
                        val ids = value as Collection<*>
                        // The base items come first, followed by whatever was collected.
                        value = CollectionUtils.plus(stateHolder.baseItems() as Iterable<*>, ids)
                    }
                }
                value
            }
            else -> {
                // Maps every alternative name of an element to the element's index and rejects names used twice.
                val propertyDescriptor = first as Descriptor
                val ctx = second as Context2
                // Insertion order is kept, so the returned map lists names by element and then in
                // each annotation's own order.
                val uniqueNames = LinkedHashMap<String, Int>()
                val kindOfFirstDescriptor = ctx.configuration
                // Validation runs before any names are read, so its errors surface before any
                // duplicate-name error.
                NamingValidator.validate(propertyDescriptor, ctx)
                val propertyCount = propertyDescriptor.elementCount()
                for (slot in 0 until propertyCount) {
                    val annotations = propertyDescriptor.elementAnnotations(slot)
                    val actualNames = annotations.filterIsInstance<NamesAnnotation>()
                    // An element with no names annotation, or with more than one, contributes no
                    // names.
                    val copyElementsCarrier = if (actualNames.size == 1) actualNames[0] else null
                    if (copyElementsCarrier != null) {
                        val names = copyElementsCarrier.names()
                        if (names != null) {
                            for (mapKey in names) {
                                val itemName = if (propertyDescriptor.getKind() == DescriptorKind.ENUM) "enum value" else "property"
                                // For example, if element 0 lists names a and b and element 1
                                // lists b, the second b throws and the message names both
                                // elements. A name repeated within one element also throws.
                                if (uniqueNames.containsKey(mapKey)) {
                                    val reason = "The suggested name '$mapKey' for $itemName ${propertyDescriptor.elementName(slot)} is already one of the names for $itemName ${propertyDescriptor.elementName((MapUtils.getValue(mapKey, uniqueNames) as Number).toInt())} in $propertyDescriptor"
                                    throw DescriptorException(reason)
                                }
                                uniqueNames[mapKey] = slot
                            }
                        }
                    }
                }
                // When no element supplied names, the shared empty map is returned instead of an
                // empty LinkedHashMap.
                if (uniqueNames.isEmpty()) EmptyMap.INSTANCE else uniqueNames
            }
        }
}
