/*
 * Links a text field's state f_2 to this node: onAttach stores the node in the state's slot a,
 * which is expected to be empty, and onDetach hands the node to state.k. Coordinates from each
 * layout pass are kept in the observable layoutResult.
 */
package app.core;

import N0.j0_2;
import N0.k_2;
import N0.p_2;
import N0.l_2;

import I.a_2;

import S.e0_2;

import W.V_2;

import d0.m0_2;
import d0.y_2;

import p0.s_2;

public final class TextFieldNode extends s_2 implements k_2, p_2, l_2 {
    public f_2 state;
    public e0_2 selectionRegistrar;
    public V_2 inputSession;
    public final m0_2 layoutResult;

    public TextFieldNode(f_2 state, e0_2 selectionRegistrar, V_2 inputSession) {
        this.state = state;
        this.selectionRegistrar = selectionRegistrar;
        this.inputSession = inputSession;
        // Null until the first call to g.
        this.layoutResult = y_2.u(null);
    }

    @Override
    public final void g(j0_2 coordinates) {
        this.layoutResult.setValue(coordinates);
    }

    @Override
    public final void onAttach() {
        if (this.state.a != null) {
            a_2.c("Expected textInputModifierNode to be null");
        }
        this.state.a = this;
    }

    @Override
    public final void onDetach() {
        this.state.k(this);
    }
}
