package com.selnodex.ui.internal.ui.element

import com.selnodex.ui.internal.ui.attributes.MainAxisBehaviour
import com.selnodex.ui.internal.ui.attributes.PageSize

// The kinds of element the stack layouts tell apart.

/** An element wrapping one child. */
public interface SingleContainer : UIElement { public val content: UIElement }

/** An element holding a list of children. */
public interface MultiContainer : UIElement { public val content: List<UIElement> }

/** An element whose size comes from its declared size or the space offered, not from content (image, video...). */
public interface SizeDrivenElement : UIElement

/** A text element. */
public interface BaseTextElement : UIElement

/** Empty space in a stack. */
public interface SpaceElement : UIElement

public interface PagerElement : UIElement { public val pageHeight: PageSize }
public interface WheelPickerElement : UIElement
public interface DateTimePickerElement : UIElement
public interface TextFieldElement : UIElement

public interface VStackElement : MultiContainer
public interface HStackElement : MultiContainer
public interface ZStackElement : MultiContainer
public interface RowElement : MultiContainer

/** A column; [height] null means FILL. */
public interface ColumnElement : MultiContainer { public val height: MainAxisBehaviour? }

/** A box with a background and no content. */
public interface BoxWithoutContentElement : UIElement

/** Holds the screen of a navigator. */
public interface ScreenHolderElement : UIElement

/** A section of a screen; its layout slot is the element it shows, or null when it shows none. */
public interface SectionElement : UIElement { public fun layoutSlotOrNull(): UIElement? }

/** Shows the content of the first case that holds, else [default]. */
public interface SwitchElement : UIElement {
    public val default: UIElement
    public val cases: List<Case>

    public interface Case { public val content: UIElement }
}
