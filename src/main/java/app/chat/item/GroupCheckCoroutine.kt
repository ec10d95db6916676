/*
 * Posts a group-message server-check event carrying the given error to the view model, waiting 200
 * ms first when the error is a NoConnectivityException.
 */
package app.chat.item

import app.network.api.NoConnectivityException
import kotlinx.coroutines.delay

class GroupCheckCoroutine(
    private val error: Exception,
    private val viewModel: MessageViewModel
) {
    suspend operator fun invoke() {

        if (error is NoConnectivityException) {
            delay(200)
        }

        viewModel.checkServerEvent.postValue(
            MessageActionEvent(
                ActionType.ActionGroupMsgCheckServer,
                error
            )
        )
    }
}
