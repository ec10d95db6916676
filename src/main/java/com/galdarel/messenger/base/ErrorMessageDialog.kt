/*
 * Wraps ErrorDialog for BaseActivity.showErrorDialog with a cancel handler that does nothing.
 */
package com.galdarel.messenger.base

import android.content.Context
import com.galdarel.messenger.ui.dialog.ErrorDialog

class BaseActivity_ErrorMessage(
        activity: BaseActivity, context: Context, message: String) : ErrorDialog(context, message) {


    override fun onCancel() {

    }
}
