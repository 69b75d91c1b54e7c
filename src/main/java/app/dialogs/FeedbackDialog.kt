/*
 * Shows two dialogs in turn. The first asks whether to give feedback; Later closes it, and Go
 * closes it and opens the second, where the text is written. Send builds a mailto intent to the
 * address shown in emailLabel, with a fixed subject and the typed text as its body.
 */
package app.dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.toast.Toasts
import app.ui.layout.FeedbackAskDialogBinding
import app.ui.layout.FeedbackSendDialogBinding
import app.utils.onTap

/** Asks for feedback; the user's text is then sent by mail to the address that the dialog shows. */
class FeedbackDialog {
    fun show(activity: Activity) {
        val ask = FeedbackAskDialogBinding.inflate(LayoutInflater.from(activity))
        val dialog = AlertDialog.Builder(activity).setView(ask.root).show()
        ask.laterButton.onTap { dialog.dismiss() }
        ask.goButton.onTap {
            dialog.dismiss()
            send(activity)
        }
    }

    private fun send(activity: Activity) {
        val send = FeedbackSendDialogBinding.inflate(LayoutInflater.from(activity))
        val dialog = AlertDialog.Builder(activity).setView(send.root).show()
        send.exitIcon.setOnClickListener { dialog.dismiss() }
        send.sendButton.onTap {
            // The address is the label's text as displayed, so changing that text changes where
            // the mail goes.
            val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + send.emailLabel.text))
                .putExtra(Intent.EXTRA_SUBJECT, "Feedback")
                .putExtra(Intent.EXTRA_TEXT, send.feedbackInput.text.toString())
            try {
                activity.startActivity(mail)
                // The dialog closes only once an app has taken the intent. With none, it stays
                // open with the typed text, and a toast says why.
                dialog.dismiss()
            } catch (e: ActivityNotFoundException) {
                Toasts.show(activity, "No mail app to send it with", Toast.LENGTH_LONG).show()
            }
        }
    }
}
