/*
 * Implements a single-argument callback whose behaviour is chosen by kind, with three stored
 * values whose types depend on that kind. Two kinds forward to static helpers. One kind files an
 * alias into a string-set preference group and keeps a stored alias count, evicting the
 * lexicographically smallest stored string when the count reaches its limit. The last two kinds
 * are run with an effect scope. One registers a keyed entry in a state holder, and the other
 * attaches a store observer to a lifecycle owner. Both return an EffectDisposer that captures what
 * was registered.
 */
package app.callbacks

import app.lifecycle.StoreObserver
import app.tasks.BackgroundJob
import androidx.lifecycle.v_2
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Aa_2
import com.inmobi.media.Jc_2
import com.inmobi.media.de
import app.functions.Consumer
import app.keychain.AliasRegistry
import app.prefs.MutablePrefs
import app.prefs.PrefKey
import app.billing.PrefsHelper
import app.keys.PrefKeys
import app.common.StringUtils
import app.state.StateEntry
import app.state.StateHolder
import app.compose.EffectScope
import app.effects.EffectDisposer
import app.store.PreferenceStore
import java.util.HashSet

/**
 * first, second and third have no fixed meaning; invoke casts each one differently per kind, so
 * the constructor arguments must match the kind's expected types.
 */
class FunctionDispatcher(val first : Any?, val second : Any?, val third : Any?, val kind : Int): Consumer
{
    // Builds the alias-filing dispatcher (kind 2) by storing group as first, alias as second and
    // item as third. The keychain argument is not kept.
    constructor(keychain: AliasRegistry?, alias :String?, group : String? , item : PrefKey?) : this(group, alias,item, 2)

    override fun invoke(data: Any?): Any? {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 pass the three stored values and the incoming data to static
                // helpers and return whatever they produce.
                return Aa_2.a(first as Aa_2, second as String, third as BackgroundJob, data as Throwable)
            }
            1 -> {
                return Jc_2.a(first as Jc_2, second as de, third as AdMetaInfo, data as InMobiNative)
            }
            2 -> {
                val alias = second as String
                val group = first as String
                val item = third as PrefKey
                val preferences = data as MutablePrefs
                val zero = 0L
                val localAliasesCost = AliasRegistry.aliasCountKey
                val localAliasKey = AliasRegistry.lastAliasKey
                var LRU_alias = ""
                // If this alias is the most recently filed one, it is not counted again. It is
                // only moved into item's set, and only when the group key found for it has a name
                // other than group.
                if((PrefsHelper.getOrDefault(preferences, localAliasKey, "") as String) == alias)
                {
                    val key = AliasRegistry.findGroupKey(preferences,alias)
                    if(key != null && key.name != group) {
                        AliasRegistry.removeAlias(preferences,alias)
                        // The stored set is copied into a new HashSet before adding to it, and the
                        // copy is written back under item.
                        val groupAliases = HashSet<Any?>(PrefsHelper.getOrDefault(preferences, item, HashSet<Any?>()) as Collection<*>)
                        groupAliases.add(alias)
                        preferences.set(item, groupAliases)
                    }
                }
                else
                {
                    // The count defaults to 0 when absent. Eviction runs only when the count is
                    // exactly 29. For example, with a stored 29, the count is first set to 28,
                    // then after adding the new alias it is written as 29, so the total stays at
                    // the limit.
                    var LRU_count = PrefsHelper.getOrDefault(preferences, localAliasesCost, zero) as Long
                    // At the limit, evict the smallest stored alias before adding a new one
                    if (LRU_count + 1L == 30L) {


                        val alias_2 = PrefsHelper.getOrDefault(preferences, localAliasesCost, zero) as Long
                        var LRU_item: Set<*> = HashSet<Any?>()
                        var min: String? = null

                        // Every Set-valued preference is scanned, not just item, and the single
                        // smallest string across all of them is chosen, along with the set that
                        // holds it and its key name.
                        preferences.asMap().forEach {
                            when(it.value)
                            {
                                is Set<*> -> {
                                    val set = it.value as Set<String>
                                    set.forEach { value ->
                                        val str = min
                                        var less_than = false
                                        if(str == null)
                                        {
                                            less_than = true
                                        } else {
                                            // A strict greater-than means that among equal strings
                                            // the first one met is kept. The first value seen
                                            // always wins when min is still null.
                                            less_than = str.compareTo(value) > 0
                                        }
                                        if(less_than)
                                        {
                                            LRU_alias = (it.key as PrefKey).name
                                            min = value
                                            LRU_item = set
                                        }
                                    }
                                }
                            }
                        }

                        // The chosen set is copied before its smallest string is removed. The
                        // reduced copy is written under a string-set key built from the winning
                        // key's name.
                        val remaining = HashSet<Any?>(LRU_item)
                        remaining.remove(min)
                        preferences.set(PrefKeys.stringSetKey(LRU_alias), remaining)
                        LRU_count = (alias_2 - 1L)
                        preferences.set(localAliasesCost, LRU_count)

                    }
                    val groupAliases = HashSet<Any?>(PrefsHelper.getOrDefault(preferences, item, HashSet<Any?>()) as Collection<*>)
                    groupAliases.add(alias)
                    preferences.set(item, groupAliases)
                    // This sets the count to one more than the local value. In the eviction path
                    // that local value was already lowered by one, so the net change there is
                    // zero.
                    preferences.set(localAliasesCost, LRU_count + 1L)
                    // Recording the alias here is what lets a repeat call with the same alias take
                    // the move-only branch above.
                    preferences.set(localAliasKey, alias)

                }
                return null
            }
            3 -> {
                val dispatcher = first as StateHolder
                val callback = third as StateEntry
                val preference = data as EffectScope
                val map = dispatcher.registries
                val userInput = second
                // Each key may be registered only once while its entry remains. A second
                // registration throws IllegalArgumentException before anything is changed.
                if (map.containsKey(userInput)) {
                    val message = StringUtils.surround(userInput, "Key ", " was used multiple times ")
                    throw IllegalArgumentException(message.toString())
                }
                // Any saved state for the key is discarded before the new entry is stored under
                // it.
                dispatcher.savedStates.remove(userInput)
                map.put(userInput, callback)
                // The returned disposer holds the holder, key and entry, with disposer kind 2.
                return EffectDisposer(dispatcher, userInput, callback, 2)
            }
            else -> {
                val owner = first as v_2
                val store = second as PreferenceStore
                val prefListener = third as Consumer
                val preference = data as EffectScope
                // A fresh object is created per call, shared between the observer and the returned
                // disposer.
                val ref = kotlin.jvm.internal.C_2()
                val observer = StoreObserver(store, ref, prefListener, 1)
                // The observer is passed to the owner's lifecycle, and the disposer, kind 3, keeps
                // the owner, observer and shared object together.
                owner.lifecycle.a(observer)
                return EffectDisposer(owner, observer, ref, 3)
            }
        }
    }
}
