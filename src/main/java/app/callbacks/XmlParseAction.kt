/*
 * Kind 0 calls Kl.b and any other kind calls Kl.a, each with the same parser, holder and callback,
 * and the result is returned unchanged.
 */
package app.callbacks

import com.inmobi.media.Kl
import functions.Supplier
import kotlin.jvm.internal.x_2
import org.xmlpull.v1.XmlPullParser

class XmlParseAction(
    val parser: XmlPullParser,
    val holder: Kl,
    val callback: x_2,
    val kind: Int,
) : Supplier {
    override fun invoke(): Any? {
        val result: Any?
        if (kind == 0) {
            result = Kl.b(parser, holder, callback)
        } else {
            result = Kl.a(parser, holder, callback)
        }
        return result
    }
}
