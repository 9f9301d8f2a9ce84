/*
 * Both constructors take the same types and differ only in parameter order, and that order alone
 * decides kind. invoke calls Kl.a with the arguments in the order the constructor received them.
 * For example, (parser, holder, a, b) gives kind 1 and Kl.a(parser, holder, a, b), while (parser,
 * a, holder, b) gives kind 0 and Kl.a(parser, a, holder, b).
 */
package app.callbacks

import com.inmobi.media.Kl
import functions.Supplier
import kotlin.jvm.internal.x_2
import org.xmlpull.v1.XmlPullParser

class XmlPairParseAction : Supplier {
    val kind: Int
    val parser: XmlPullParser
    val holder: Kl
    val callbackA: x_2
    val callbackB: x_2

    constructor(parser: XmlPullParser, holder: Kl, callbackA: x_2, callbackB: x_2) {
        kind = 1
        this.parser = parser
        this.holder = holder
        this.callbackA = callbackA
        this.callbackB = callbackB
    }

    constructor(parser: XmlPullParser, callbackA: x_2, holder: Kl, callbackB: x_2) {
        kind = 0
        this.parser = parser
        this.callbackA = callbackA
        this.holder = holder
        this.callbackB = callbackB
    }

    override fun invoke(): Any? {
        val result: Any?
        if (kind == 0) {
            result = Kl.a(parser, callbackA, holder, callbackB)
        } else {
            result = Kl.a(parser, holder, callbackA, callbackB)
        }
        return result
    }
}
