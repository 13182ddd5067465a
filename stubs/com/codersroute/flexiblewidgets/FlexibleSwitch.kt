// Stand-in for the FlexibleSwitch widget (com.codersroute.flexiblewidgets, not served): a plain on/off switch.
package com.codersroute.flexiblewidgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

class FlexibleSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Switch(context, attrs)
