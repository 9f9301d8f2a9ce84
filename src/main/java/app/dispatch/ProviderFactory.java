/*
 * Acts as a supplier whose kind, fixed at construction, selects which object invoke returns. Kinds
 * 0 to 3 build a fresh IndexedEntry on each call. Higher kinds delegate to static methods on other
 * classes, and several of those classes serve more than one kind.
 */
package app.dispatch;

import com.inmobi.media.Ab_2;
import com.inmobi.media.Ba_2;
import com.inmobi.media.Bc_2;
import com.inmobi.media.E0_2;
import com.inmobi.media.Ho;
import com.inmobi.media.Je;
import com.inmobi.media.Jo;
import com.inmobi.media.K2_2;
import com.inmobi.media.M4_2;
import com.inmobi.media.Nc_2;
import com.inmobi.media.Oi;
import com.inmobi.media.R9;
import com.inmobi.media.Rg;
import com.inmobi.media.Tj;
import com.inmobi.media.Vi;

import functions.Supplier;

public final class ProviderFactory implements Supplier {
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The entry's index equals the kind; for example, kind 2 yields new
                // IndexedEntry(2), a new object on every call.
                return new IndexedEntry(0);
            case 1:
                return new IndexedEntry(1);
            case 2:
                return new IndexedEntry(2);
            case 3:
                return new IndexedEntry(3);
            case 4:
                return Ab_2.a();
            case 5:
                return Ba_2.a();
            case 6:
                return Bc_2.d();
            case 7:
                return Bc_2.b();
            case 8:
                return E0_2.a();
            case 9:
                return E0_2.b();
            case 10:
                return Ho.a();
            // Kinds 11 through 19 each call a different static method of Je.
            case 11:
                return Je.a();
            case 12:
                return Je.e();
            case 13:
                return Je.d();
            case 14:
                return Je.i();
            case 15:
                return Je.b();
            case 16:
                return Je.c();
            case 17:
                return Je.f();
            case 18:
                return Je.g();
            case 19:
                return Je.h();
            case 20:
                return Jo.a();
            case 21:
                return K2_2.b();
            case 22:
                return M4_2.b();
            case 23:
                return Nc_2.a();
            case 24:
                return Oi.a();
            case 25:
                return R9.b();
            case 26:
                return Rg.a();
            case 27:
                return Rg.f();
            case 28:
                return Tj.a();
            // Any kind not listed, including negative values and anything above 28, falls through
            // to Vi.a().
            default:
                return Vi.a();
        }
    }
}
