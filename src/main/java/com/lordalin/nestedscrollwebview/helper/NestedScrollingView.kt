/*
 * Declares an internal interface with no members of its own.
 */
package com.lordalin.nestedscrollwebview.helper

internal interface NestedScrollingView {
}
