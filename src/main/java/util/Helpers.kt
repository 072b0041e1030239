/*
 * Shows short toasts and runs an action only once the needed permissions are held.
 * requestWithExplanation runs the action at once when every permission is granted. Otherwise its
 * dialog's positive button stores the action and the denial message in pending and asks the system
 * with code 1001. The activity has to pass the system's answer to onRequestPermissionsResult,
 * which clears pending and either runs the action or toasts the message. pending holds a single
 * request, so a second one confirmed before the answer replaces the first.
 */
package util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object ToastHelper {
    fun show(fragment: Fragment, text: CharSequence) = show(fragment.requireContext(), text)

    fun show(context: Context, text: CharSequence) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

object PermissionHelper {
    private const val REQUEST_CODE = 1001

    val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    // what to run, and the message to show, when the system answers REQUEST_CODE
    private var pending: Pair<() -> Unit, String>? = null

    // Runs onGranted at once when every permission is held; else explains first, then asks the system.
    fun requestWithExplanation(activity: Activity, permissions: Array<String>, title: String, explanation: String, deniedMessage: String, onGranted: () -> Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
            return
        }
        AlertDialog.Builder(activity).setTitle(title).setMessage(explanation).setPositiveButton("确定") { _, _ ->
            pending = onGranted to deniedMessage
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
        }.show()
    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray) {
        // A different request code returns here without clearing pending.
        val (onGranted, deniedMessage) = pending?.takeIf { requestCode == REQUEST_CODE } ?: return
        pending = null
        // An empty result array, as for a cancelled request, counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
        } else {
            ToastHelper.show(activity, deniedMessage)
        }
    }
}
