package com.selnodex.ui

import com.selnodex.ui.internal.ui.element.UIElement

/** The flow UI's public model (the parts the library's layouts read). */
public object SelnodexUI {
    public class FlowConfiguration {
        public sealed interface Screen {
            /** A screen with a cover on top of its scrolling sections. */
            public class Hero(public val cover: Cover) : Screen {
                public class Cover(public val content: UIElement)
            }
        }

        /** A navigator: a stack of screens, known by [id]. */
        public class NavigatorConfig(public val id: String)

        public sealed interface Asset {
            /** An asset with a light variant and an optional dark one. */
            public class Composite<T : Filling>(public val light: T, public val dark: T?) : Asset

            public sealed interface Filling : Asset {
                /** An image file on the device. */
                public class Local(public val path: String) : Filling
            }
        }
    }
}
