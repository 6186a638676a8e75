/*
 * A centered dialog that cannot be cancelled and plays a frame animation while it is shown.
 * Instances come only from create, which captures the animation that showLoading and
 * dismissLoading start and stop.
 */
package com.oblevel.browser.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.widget.ImageView
import com.jalvovio.browser.R

class LoadingDialog private constructor(context: Context, theme: Int) : Dialog(context, theme) {
    private lateinit var animDrawable: AnimationDrawable

    fun dismissLoading() {
        super.dismiss()
        animDrawable.stop()
    }

    fun showLoading() {
        super.show()
        animDrawable.start()
    }

    companion object {
        fun create(context: Context): LoadingDialog {
            val mDialog = LoadingDialog(context, R.style.commonDialogStyle)
            mDialog.setContentView(R.layout.dialog_loading)
            mDialog.setCancelable(false)
            mDialog.setCanceledOnTouchOutside(false)
            // Dims the content behind the dialog to 20%; the attributes are assigned back so the
            // window applies both changes.
            mDialog.window?.attributes?.gravity = Gravity.CENTER
            val lp = mDialog.window?.attributes
            lp?.dimAmount = 0.2f
            mDialog.window?.attributes = lp
            val img = mDialog.findViewById<ImageView>(R.id.loadingIv)
            // 获得这个对象，会在调用show的时候启动动画
            mDialog.animDrawable = img.background as AnimationDrawable
            return mDialog
        }
    }

}
