/*
 * An alert dialog that shows the service QR drawable. Its one positive button runs onSave, and the
 * usual AlertDialog handling closes the dialog afterwards.
 */
package com.ralterix.android.health.dialog

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.ralterix.android.health.R

class ContactServiceDialog(context: Context, onSave: () -> Unit) : AlertDialog(context) {
    init {
        setTitle("扫码添加客服")
        setView(ImageView(context).apply { setImageResource(R.drawable.ic_service_qr) })
        setButton(BUTTON_POSITIVE, "保存图片") { _, _ -> onSave() }
    }
}
