/*
 * Shows an exit confirmation dialog whose two check boxes store their checked state in public
 * flags. Both the cancel and exit buttons route to this dialog's onClick.
 */
package com.oblevel.browser.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDialog
import com.jalvovio.browser.R

class ExitConfirmDialog protected constructor(context: Context) : AppCompatDialog(context), View.OnClickListener {
    /**
     * Mirrors the clear check box and stays false until that box is toggled, because onCreate
     * never reads the box's initial checked state.
     */
    @JvmField
    var clearOnExit = false
    @JvmField
    var noHintOnExit = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit_confirm)
        val clearCheckBox = findViewById<CheckBox>(R.id.clear_check_box)
        val noCheckBox: CheckBox? = findViewById(R.id.no_hint_check_box)
        // The !! assertions throw if the inflated layout lacks either check box id.
        clearCheckBox!!.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> clearOnExit = isChecked }
        noCheckBox!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> noHintOnExit = isChecked })
        val cancelButton = findViewById<View>(R.id.cancel)
        cancelButton!!.setOnClickListener(this)
        val exitButton = findViewById<View>(R.id.exit)
        exitButton!!.setOnClickListener(this)
        // Touching outside the dialog also closes it, like the cancel button.
        setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View) {
        // Dismissing only closes the dialog, so both flags keep whatever values the check boxes
        // last set.
        if (v.id == R.id.cancel) {
            dismiss()
            return
        }
    }
}
