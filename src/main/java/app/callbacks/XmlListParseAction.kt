/*
 * Keeps a parser, a Kl, a list and two callbacks, and forwards them to one of two Kl.a overloads.
 * The constructor used fixes kind: the one taking a C_2 and a list sets 1, and the one taking two
 * x_2 sets 0. invoke then casts callbackA and callbackB back to match. Both callbacks are held as
 * Serializable so either pair fits the same fields.
 */
package app.callbacks

import com.inmobi.media.Kl
import functions.Supplier
import kotlin.jvm.internal.C_2
import kotlin.jvm.internal.x_2
import org.xmlpull.v1.XmlPullParser
import java.io.Serializable
import java.util.ArrayList

class XmlListParseAction : Supplier {
    val kind: Int
    val parser: XmlPullParser
    val holder: Kl
    val items: ArrayList<*>
    val callbackA: Serializable
    val callbackB: Serializable

    constructor(
        parser: XmlPullParser,
        holder: Kl,
        items: ArrayList<*>,
        callbackA: C_2,
        callbackB: ArrayList<*>,
    ) {
        kind = 1
        this.parser = parser
        this.holder = holder
        this.items = items
        this.callbackA = callbackA
        this.callbackB = callbackB
    }

    constructor(
        parser: XmlPullParser,
        holder: Kl,
        callbackA: x_2,
        callbackB: x_2,
        items: ArrayList<*>,
    ) {
        kind = 0
        this.parser = parser
        this.holder = holder
        this.callbackA = callbackA
        this.callbackB = callbackB
        this.items = items
    }

    override fun invoke(): Any? {
        val result: Any?
        if (kind == 0) {
            // The overloads also differ in argument order: items is last for kind 0 and third for
            // kind 1.
            result = Kl.a(parser, holder, callbackA as x_2, callbackB as x_2, items)
        } else {
            result = Kl.a(parser, holder, items, callbackA as C_2, callbackB as ArrayList<*>)
        }
        return result
    }
}
