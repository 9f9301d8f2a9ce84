package callbacks;

import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.base.ChainNext;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.ChainRunner;

/**
 * The chain's step callback: a step that did not take the click (BasePresenter passes
 * !handleClick()) hands it to the next step.
 */
public final class NextBehaviorCallback implements ChainNext {
    public final ChainRunner runner;
    public final int kind;

    public NextBehaviorCallback(ChainRunner runner, int kind) {
        this.runner = runner;
        this.kind = kind;
    }

    @Override
    public void processNextBehavior(boolean proceed) {
        if (proceed) {
            runner.runNext();
        }
    }
}
