package inputactions;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle.UrlNaviBar;

/**
 * The keyboard's Go key on the URL field submits the typed URL, as the go button does.
 */
public final class GoActionListener implements TextView.OnEditorActionListener {

    public final UrlNaviBar naviBar;

    public GoActionListener(UrlNaviBar naviBar) {
        this.naviBar = naviBar;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_GO) {
            return false;
        }
        UrlNaviBar.submitUrl(naviBar);
        return true;
    }
}
