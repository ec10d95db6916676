/*
 * A zero-argument wrapper that passes its stored chat dto to its stored update callback when run.
 * This lets ReactionUpdateCoroutine hand the callback to MessageViewModel.launchInScope as a plain
 * function with no arguments.
 */
package app.chat.item;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReactionCallback extends Lambda<Unit> implements Function0<Unit> {
    public final Function1<ChatContentBaseDto, Unit> $updateCallback;
    public final ChatContentBaseDto $chatDto;

    public ReactionCallback(Function1<? super ChatContentBaseDto, Unit> function1, ChatContentBaseDto chatContentBaseDto) {
        super(0);
        this.$updateCallback = (Function1<ChatContentBaseDto, Unit>) function1;
        this.$chatDto = chatContentBaseDto;
    }

    @Override
    public Unit invoke() {
        this.$updateCallback.invoke(this.$chatDto);
        return Unit.INSTANCE;
    }
}
