/*
 * A (Throwable) -> Unit that only prints the stack trace it receives.
 */
package com.galdarel.messenger.ui.chat.item

object ExceptionLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
