/*
 * Shows an alert with the given title and message over an activity; its single OK button only
 * dismisses it.
 */
package com.zenterix.bullsadventure.presentation.component

import android.app.Activity
import android.app.AlertDialog

object AlertWindow {
    fun showAlertDialog(activity: Activity, title: String, message: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
