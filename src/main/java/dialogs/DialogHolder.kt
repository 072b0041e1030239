/*
 * Builds its alert dialog at construction; the single confirm button runs callback, and the caller
 * must show the dialog.
 */
package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

class DialogHolder(context: Context, callback: () -> Unit) {
    val dialog: AlertDialog = AlertDialog.Builder(context)
        .setMessage("暂无绑定的设备")
        .setPositiveButton("确定") { _, _ -> callback() }
        .create()
}
