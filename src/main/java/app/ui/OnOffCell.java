/*
 * Applies its on flag to a view as State.On or State.Off through the onOff property.
 */
package app.ui;

import dispatch.Dispatcher;

import control.ErrorListener;

import host.Host;

import flag.Flag;

import view.Binding;
import view.Painters;
import view.Prop;
import view.Props;
import view.ViewHelper2;

import state.State;

public final class OnOffCell extends ErrorListener {
  public boolean on;
  public function.Consumer options;
  public final Dispatcher dispatcher;

  public OnOffCell(boolean on, Host h, boolean roundBottomRight, Binding b, function.Consumer options) {
    // Null spec and name go to the superclass, with an observer built from options and the
    // starting on value.
    super(h, null, roundBottomRight, null, b, new InstallCompleteObserver(options, on));
    this.on = on;
    this.options = options;
    dispatcher = new Dispatcher(this, 18);
  }

  @Override public final void applyProperties(ViewHelper2 view) {
    // on is read on each call, so a change shows at the next apply.
    State state = on ? State.On : State.Off;
    Flag[] flags = Painters.flags;
    Prop prop = Props.onOff;
    // the flag is looked up but not passed on
    Flag flag = Painters.flags[24];
    prop.set(view, state);
  }
}
