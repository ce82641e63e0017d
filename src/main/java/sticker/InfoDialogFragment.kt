/*
 * Shows a dialog whose single button only closes it; the confirmation dialog opens it after the
 * lock screen wallpaper has been set.
 */
package sticker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.SingleButtonBinding

class InfoDialogFragment : DialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            // Makes the dialog window as wide as the screen, with its height following the
            // content. This is skipped when the fragment has no context.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SingleButtonBinding.inflate(inflater, container, false)

        binding.button.setOnClickListener {
            dismiss()
        }

        return binding.root
    }
}
