package ia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.IView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ShowEmptyViewTaskTest {
    @Test
    public void hidesBlankPageAndWiresCloseView() {
        JsonViewBuilder builder = new JsonViewBuilder(RuntimeEnvironment.getApplication());
        View blank = new FrameLayout(RuntimeEnvironment.getApplication());
        IView close = new IView();
        close.clickType = "grClose";
        close.setView(new View(RuntimeEnvironment.getApplication()));
        builder.getRootView().setChild(new ArrayList<>(java.util.Collections.singletonList(close)));
        new ShowEmptyViewTask(builder, blank).run();
        assertEquals(View.GONE, blank.getVisibility());
        assertEquals(true, close.getView().hasOnClickListeners());
    }
}
