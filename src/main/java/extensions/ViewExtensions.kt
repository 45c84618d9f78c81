/*
 * Shorthands for setting a view's visibility; hide and gone both use GONE, never INVISIBLE.
 */
package extensions

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.showView() = show()

fun View.hideView() = hide()
