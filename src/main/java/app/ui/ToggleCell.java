/*
 * Passes every constructor argument to its superclass and paints its toggled flag onto the view
 * when properties are applied.
 */
package app.ui;

import control.ErrorListener;

import control.ControlSpec;

import host.Host;

import view.Binding;
import view.Painters;
import view.ViewHelper2;

public final class ToggleCell extends ErrorListener {
  /**
   * Starts false, since the constructor never sets it.
   */
  public boolean toggled;

  public ToggleCell(Host h, ControlSpec spec, boolean wantsEvents, String name, Binding listener, function.Supplier layoutFn) {
    super(h, spec, wantsEvents, name, listener, layoutFn);
  }

  @Override public final void applyProperties(ViewHelper2 view) {
    Painters.paint(view, toggled);
  }
}
