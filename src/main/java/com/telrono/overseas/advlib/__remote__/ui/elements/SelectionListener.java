/*
 * Declares no methods; RoundRectButton.setSelectedListener takes it as its parameter type.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

public interface SelectionListener {
}
