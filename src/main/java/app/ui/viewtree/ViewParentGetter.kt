package app.ui.viewtree

import android.view.ViewParent

// Reference to ViewParent.getParent.
val PARENT_GETTER: (ViewParent) -> ViewParent? = ViewParent::getParent
