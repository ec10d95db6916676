/*
 * Coroutine body that submits a vote, reloads the poll from the server, rewrites the local poll
 * record and rebuilds the vote count of each option. It blocks on the voting call and then on the
 * poll-detail call, and both turn errors into fallback responses. The detail response is checked
 * before the voting response, so a rejected vote still refreshes local data and calls onSubmitted
 * before an error is raised. After a successful vote, a status message is built and passed to
 * onMessageUpdated. Callbacks run through launchInScope. Any exception posts an error event
 * carrying the most recent PollDto.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.request.poll.PollDetailRequest;
import com.galdarel.messenger.network.restful.model.request.poll.VotingPollRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.poll.PollDetailResponse;

import app.database.AppHelper;
import app.database.MessageDao;
import app.api.error.ApiException;
import app.network.api.NoConnectivityException;
import app.chat.item.dto.PollDto;
import app.ui.datepicker.poll.model.PollContent;
import app.ui.datepicker.poll.model.PollOption;
import app.ui.datepicker.poll.model.VoteEntry;
import app.util.AppState;
import app.util.Preconditions;
import kit.android.base.util.display.DensityUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.json.JSONException;
import org.json.JSONObject;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$submitVotingView$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class VotingSubmitter extends SuspendLambda implements Function2<Object, Object, Object> {

    // Poll identity used for the local lookup, for the detail request and as the body of the
    // status message.
    public final String pollId;
    public final MessageViewModel viewModel;
    public final VotingPollRequest request;
    public final PollDto submission;
    // Holder shared with the caller. It receives the rebuilt PollDto before onSubmitted is called,
    // and the error event reads it. If a failure happens before the rebuild, it keeps whatever
    // value the caller put in it.
    public final Ref.ObjectRef<PollDto> submissionRef;
    public final Function1<PollDto, Unit> onSubmitted;
    public final Function1<Messages, Unit> onMessageUpdated;

    // Used as the IntStream filter: true when the option's id equals the voteId of the entry at
    // that index. areEqual means two null ids also match.
    public static final boolean isVoteForOption(PollOption pollOption, Ref.ObjectRef listVoting, int index) {
        return Intrinsics.areEqual((Object) pollOption.id, (Object) ((VoteEntry) ((List) listVoting.element).get(index)).voteId);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy made by create, so each call starts with the captured values.
        return ((VotingSubmitter) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        try {
            // The local poll is read before the network calls; most of its fields are overwritten
            // from the detail response further down.
            PollMessage pollMessage = ((MessageDao) AppHelper.getPollStore()).getPollMessageByIdentity(this.pollId);
            // onErrorReturn turns any stream error into a BaseResponse, so blockingFirst returns
            // instead of throwing. The vote's code is checked only after the local update.
            Object votingResult = this.viewModel.apiService.tokenApi.postVoting(BaseRequest.getHeader(), this.request).onErrorReturn(VotingSubmitter::onVotingError).blockingFirst();
            Intrinsics.checkNotNullExpressionValue(votingResult, "apiHelper.postVotingPoll\u2026          }.blockingGet()");
            BaseResponse votingResponse = (BaseResponse) votingResult;
            PollDetailRequest pollDetailRequest = new PollDetailRequest();
            pollDetailRequest.pollId = this.pollId;
            Object detailResult = this.viewModel.apiService.tokenApi.getPollDetail(BaseRequest.getHeader(), pollDetailRequest).onErrorReturn(VotingSubmitter::onPollDetailError).blockingFirst();
            Intrinsics.checkNotNullExpressionValue(detailResult, "apiHelper.getPollDetail(\u2026           .blockingGet()");
            PollDetailResponse pollDetailResponse2 = (PollDetailResponse) detailResult;
            // Worked example: a code of 404 or 1404 gives 404, so the local poll and its message
            // are deleted; the check below then throws because 404 is not 200. A code of 200 or
            // 1200 passes both checks.
            if (pollDetailResponse2.code % 1000 == 404) {
                ((MessageDao) AppHelper.getPollStore()).deletePollMessage(this.submission.pollMessage);
                ((MessageDao) AppHelper.getMessageStore()).deleteMessage(this.submission.message);
            }
            if (pollDetailResponse2.code % 1000 != 200) {
                throw new ApiException(pollDetailResponse2.code);
            }
            // A poll id of -1 or higher continues; for example, -2 throws ApiException(11111).
            if (pollMessage.id < -1L) {
                throw new ApiException(11111);
            }
            String str = pollMessage.keyAes;
            Intrinsics.checkNotNullExpressionValue(str, "pollMessage.keyAes");
            Charset charset = StandardCharsets.UTF_8;
            Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
            // The UTF-8 bytes of the stored keyAes string are the key. The decoded response data
            // is decrypted with it, and the UTF-8 plaintext becomes the poll's new data.
            byte[] bytes = str.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            byte[] dataDecrypt = DensityUtils.decrypt(bytes, DensityUtils.decode(pollDetailResponse2.data.data));
            Intrinsics.checkNotNullExpressionValue(dataDecrypt, "dataDecrypt");
            Charset charset2 = StandardCharsets.UTF_8;
            Intrinsics.checkNotNullExpressionValue(charset2, "UTF_8");
            pollMessage.data = new String(dataDecrypt, charset2);
            pollMessage.voting = pollDetailResponse2.data.voting.getAsJsonObject().toString();
            pollMessage.isSettingTime = pollDetailResponse2.data.isSettingTime;
            pollMessage.timeEnd = pollDetailResponse2.data.timeEnd;
            pollMessage.status = pollDetailResponse2.data.status;
            List<String> userChoices = pollDetailResponse2.data.userChoices;
            StringBuilder sb = new StringBuilder();
            int size = userChoices.size();
            // Joins the user's choices with commas and no trailing comma: ["a","b","c"] gives
            // "a,b,c", and an empty list gives "", which the poll loader reads as not voted.
            for (int i = 0; i < size; i++) {
                sb.append(userChoices.get(i));
                if (i < userChoices.size() - 1) {
                    sb.append(',');
                }
            }
            pollMessage.userVote = sb.toString();
            ((MessageDao) AppHelper.getPollStore()).updatePollMessage(pollMessage);
            Messages messageByIdentity = ((MessageDao) AppHelper.getMessageStore()).getMessageByIdentity(pollMessage.messageIdentity);
            String str2 = pollMessage.data;
            JSONObject jSONObject = new JSONObject(str2);
            PollContent pollContent = new PollContent(jSONObject);
            // Participant sip ids of the current conversation. The account name is added to them,
            // so the local user counts as a participant.
            List<String> listParticipantSipIds = ((MessageDao) AppHelper.getParticipantStore()).listParticipantSipIds(this.viewModel.getConversation().id);
            String accountName = AppState.getAccountName();
            ((ArrayList) listParticipantSipIds).add(accountName);
            // Held in an ObjectRef so the filter lambda can read it. It starts as an empty list,
            // so a parse failure below leaves no entries and every option gets zero votes.
            final Ref.ObjectRef listVoting = new Ref.ObjectRef();
            listVoting.element = new ArrayList();
            try {
                String str3 = pollMessage.voting;
                List<VoteEntry> parseList = VoteEntry.parseList(new JSONObject(str3), pollMessage.isAnonymous);
                Intrinsics.checkNotNullExpressionValue(parseList, "getListVotingFromJson(js\u2026 pollMessage.isAnonymous)");
                listVoting.element = parseList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<app.ui.datepicker.poll.option.PollOption> arrayList = new ArrayList<>();
            List arrayList2 = new ArrayList();
            // With no vote entries, every option gets a count of 0 and an empty participant list.
            if (((List) listVoting.element).size() == 0) {
                for (PollOption pollOption : pollContent.options) {
                    arrayList.add(new app.ui.datepicker.poll.option.PollOption(0, pollOption.text, pollOption.id, new ArrayList<String>()));
                }
            } else {
                for (PollOption pollOption2 : pollContent.options) {
                    // Index of the first entry whose voteId equals this option's id, or -1.
                    // Example: options x and y with entries [y] give -1 for x, which gets zero
                    // votes, and 0 for y.
                    int orElse = IntStream.range(0, ((List) listVoting.element).size()).filter(index -> isVoteForOption(pollOption2, listVoting, index)).findFirst().orElse(-1);
                    if (orElse == -1) {
                        arrayList.add(new app.ui.datepicker.poll.option.PollOption(0, pollOption2.text, pollOption2.id, new ArrayList<String>()));
                    } else {
                        int votes = ((VoteEntry) ((List) listVoting.element).get(orElse)).votes;
                        String text = pollOption2.text;
                        String id = pollOption2.id;
                        List<String> participants = ((VoteEntry) ((List) listVoting.element).get(orElse)).participants;
                        app.ui.datepicker.poll.option.PollOption optionResult = new app.ui.datepicker.poll.option.PollOption(votes, text, id, participants);
                        arrayList.add(optionResult);
                        // In single-answer polls, each matched entry's participants are added as
                        // they are. In multi-answer polls that are not anonymous, each participant
                        // is added once across all options. Multi-answer anonymous polls add no
                        // one.
                        if (!pollMessage.isMultiAnswer) {
                            List<String> list = ((VoteEntry) ((List) listVoting.element).get(orElse)).participants;
                            Intrinsics.checkNotNullExpressionValue(list, "listVoting[index].participants");
                            arrayList2.addAll(list);
                        } else if (!pollMessage.isAnonymous) {
                            for (String memberSip : optionResult.participants) {
                                if (!arrayList2.contains(memberSip)) {
                                    Intrinsics.checkNotNullExpressionValue(memberSip, "memberSip");
                                    arrayList2.add(memberSip);
                                }
                            }
                        }
                    }
                }
            }
            Intrinsics.checkNotNullExpressionValue(messageByIdentity, "message");
            Conversation conversation = this.viewModel.getConversation();
            Intrinsics.checkNotNullExpressionValue(pollMessage, "pollMessage");
            Intrinsics.checkNotNullExpressionValue(listParticipantSipIds, "participants");
            // Gathers the message, conversation, refreshed poll, parsed content, participants,
            // per-option counts and voter list that the onSubmitted receiver gets.
            final PollDto pollDto = new PollDto(messageByIdentity, conversation, pollMessage, pollContent, listParticipantSipIds, arrayList, arrayList2);
            // Stored before the callback is dispatched, so an exception raised later, such as a
            // rejected vote, still reports this result.
            this.submissionRef.element = pollDto;
            MessageViewModel.launchInScope(this.viewModel, new Function0() {
                @Override
                public final Object invoke() {
                    onSubmitted.invoke(pollDto);
                    return Unit.INSTANCE;
                }
            });
            // This check runs after onSubmitted has been dispatched. For example, the offline
            // fallback code 99999 gives 999, so the UI is refreshed first and an error is raised
            // after.
            if (votingResponse.code % 1000 != 200) {
                throw new ApiException(votingResponse.code);
            }
            // The status message takes its time from the network clock, its author from the poll
            // owner, its command ids from the poll's own message and its body from the poll id.
            long networkTime = AppState.getNetworkTime();
            final Messages messages = new Messages();
            messages.cmd = 112;
            messages.convId = this.viewModel.getConversation().id;
            messages.convIdentity = this.viewModel.getConversation().identity;
            messages.convType = this.viewModel.getConversation().type;
            messages.author = pollDetailResponse2.data.owner;
            messages.status = 12;
            messages.cmdId = messageByIdentity.cmdId;
            messages.time = networkTime;
            messages.cmdIdentity = messageByIdentity.cmdIdentity;
            messages.body = this.pollId;
            MessageViewModel.launchInScope(this.viewModel, new Function0() {
                @Override
                public final Object invoke() {
                    onMessageUpdated.invoke(messages);
                    return Unit.INSTANCE;
                }
            });
        } catch (Exception e2) {
            // submissionRef.element holds the rebuilt PollDto if the failure came after the
            // rebuild; otherwise it holds the caller's value.
            this.viewModel.showErrorNotifyEvent.postValue(new ChatActionEvent(ActionType.ActionHandleError, e2, this.submissionRef.element, null, 8));
        }
        return Unit.INSTANCE;
    }

    public VotingSubmitter(String str, MessageViewModel messageViewModel, VotingPollRequest votingPollRequest, PollDto pollDto, Ref.ObjectRef<PollDto> submissionRef, Function1<? super PollDto, Unit> function1, Function1<? super Messages, Unit> function12, Continuation<? super VotingSubmitter> continuation) {
        // Arity 2 matches the two-argument invoke of Function2.
        super(2, (Continuation) continuation);
        this.pollId = str;
        this.viewModel = messageViewModel;
        this.request = votingPollRequest;
        this.submission = pollDto;
        this.submissionRef = submissionRef;
        this.onSubmitted = (Function1<PollDto, Unit>) (Function1) function1;
        this.onMessageUpdated = (Function1<Messages, Unit>) (Function1) function12;
    }

    // Fallback for the voting call. Without connectivity it returns code 99999, which gives 999
    // and fails the 200 check. Any other error returns a default BaseResponse.
    public static final BaseResponse onVotingError(Throwable throwable) {
        if (throwable instanceof NoConnectivityException) {
            BaseResponse response = new BaseResponse();
            response.code = 99999;
            return response;
        }
        return new BaseResponse();
    }

    // Fallback for the detail call. Without connectivity it returns code 9999, which gives 999, so
    // nothing is deleted and the 200 check throws. Any other error returns a default
    // PollDetailResponse.
    public static final PollDetailResponse onPollDetailError(Throwable throwable) {
        if (throwable instanceof NoConnectivityException) {
            PollDetailResponse response = new PollDetailResponse();
            response.code = 9999;
            return response;
        }
        return new PollDetailResponse();
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies every captured value and callback into a new instance bound to the supplied
        // continuation.
        return (Continuation<Unit>) (Continuation) new VotingSubmitter(this.pollId, this.viewModel, this.request, this.submission, this.submissionRef, this.onSubmitted, this.onMessageUpdated, (Continuation) continuation);
    }
}
