package app.util

import androidx.appcompat.widget.AppCompatButton

/**
 * Disables a cast/stop button while its request is under way; the launch listeners enable it
 * again when the TV answers.
 */
fun AppCompatButton.disableButton() {
    isEnabled = false
}
