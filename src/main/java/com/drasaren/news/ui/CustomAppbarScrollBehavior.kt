/*
 * Reuses AppBarLayout.ScrollingViewBehavior unchanged under its own class name, so layouts can
 * refer to it.
 */
package com.drasaren.news.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

class CustomAppbarScrollBehavior(context: Context, attrs: AttributeSet?) :
    AppBarLayout.ScrollingViewBehavior(context, attrs)
