/*
 * Loads the join requests and the approval setting of a group conversation, and carries out
 * accept, reject and approval-toggle actions for an AcceptMemberView. The five load and action
 * methods each build an RxJava chain whose database and server work runs on interactor.io() and
 * whose results reach the view on interactor.ui(). Each chain's subscription is added to
 * getDisposables(). A server reply counts as a success only when its code % 1000 is 200; any other
 * code becomes an ApiException, which the error handlers map to view messages. After a successful
 * accept or reject, a local cmd 37 or cmd 38 message is stored, the messenger service is asked to
 * notify members, and the contact's row is removed from the view.
 */
package app.group.acceptmember;

import android.os.Handler;
import android.os.RemoteException;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.network.restful.model.request.conversation.ApproveMemberRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.UpdateAdminSettingRequest;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateConversationBaseResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.MessageDao;
import app.database.AppHelper;
import app.database.LocalStore;
import app.changeowner.model.item.HeaderItem;
import app.changeowner.model.item.ListItem;
import app.changeowner.model.item.ParticipantItem;
import app.conversation.settings.GroupSettings;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class AcceptMemberPresenter<V extends AcceptMemberView>
        extends BasePresenter<V> implements AcceptMemberPresenterContract<V> {

    /**
     * Maps any result to true; only the loadApprovalState chain uses it, to end its work.
     */
    public static Boolean alwaysTrue(Long result) throws Exception {
        return true;
    }

    /**
     * Reads the conversation and parses its configure JSON into GroupSettings. An empty configure
     * string yields a GroupSettings from the no-argument constructor, and malformed JSON throws
     * JSONException from the JSONObject constructor.
     */
    public static GroupSettings loadSettings(final long conversationId) throws Exception {
        final Conversation conversation = ((MessageDao) AppHelper
                .getConversationHelper()).getConversation( conversationId );
        GroupSettings settings = new GroupSettings();

        if (!conversation.configure.isEmpty()) {
            final JSONObject jsonObject = new JSONObject( conversation.configure );
            settings = new GroupSettings( jsonObject );
        }
        return settings;
    }

    /**
     * Pushes the stored approval flag to the view and passes the id on. In loadApprovalState it
     * runs after observeOn, so it executes on the UI scheduler.
     */
    public Long applySettings(final long conversationId, GroupSettings settings) throws Exception {
        ((AcceptMemberView) this.view)
                .showApprovalState( settings.membershipApproval );
        return conversationId;
    }

    /**
     * Builds one row for every participant stored for the conversation, each holding its contact
     * and the contact of its inviter, and hands the rows to showPendingList.
     */
    public void loadPendingMembers(final Conversation g) {

        this.getDisposables().add(
                Observable.fromCallable( () -> {
                    final List<Participant> participants =
                            ((MessageDao) AppHelper.getParticipantHelper()).listParticipants( g.id );

                    final Conversation conversation = ((MessageDao) AppHelper
                            .getConversationHelper()).getConversation( g.id );
                    boolean membershipApproval = false;
                    // A missing enable_membership_approval key reads as false.
                    if (!conversation.configure.isEmpty()) {
                        final JSONObject jsonObject = new JSONObject( conversation.configure );
                        membershipApproval = jsonObject.optBoolean( "enable_membership_approval", false );
                        jsonObject.optBoolean( "allow_send_message", false );
                        jsonObject.optBoolean( "allow_pin_message", false );
                        jsonObject.optBoolean( "allow_create_poll", false );
                        jsonObject.optBoolean( "allow_invite_user", false );
                        jsonObject.optBoolean( "allow_admin_kick_user", false );
                        jsonObject.optBoolean( "allow_admin_approval", false );
                        jsonObject.optBoolean( "allow_admin_config", false );
                    }

                    final List<ListItem> result = new ArrayList<>();
                    for (final Participant participant : participants) {
                        final Contacts contact =
                                ((MessageDao) AppHelper.getContactsHelper()).getContactBySipId( participant.sipId );
                        final Contacts owner =
                                ((MessageDao) AppHelper.getContactsHelper()).getContactBySipId( participant.inviteBy );

                        final ParticipantItem item = new ParticipantItem();
                        item.participant = participant;
                        item.contact = contact;
                        item.ownerContact = owner;
                        result.add( item );
                    }

                    // With no participants and approval on, a single HeaderItem is added. With
                    // approval off the list stays empty, and the adapter then shows only its
                    // header.
                    if (result.isEmpty() && membershipApproval)
                        result.add( new HeaderItem() );

                    return result;
                } )
                        .subscribeOn( interactor.io() )
                        .observeOn( interactor.ui() )
                        .subscribe( paticipants -> {
                            ((AcceptMemberView) view).showPendingList( paticipants );
                        }, throwable -> {
                            ((AcceptMemberView) this.view).hideLoading();

                            // A server error shows a dialog with the message resolved from the
                            // exception; any other failure shows a generic error.
                            if (throwable instanceof ApiException) {
                                final int message = ((ApiException) throwable).resolveMessageRes();

                                ((AcceptMemberView) this.view).showErrorDialog( R.string.error, message );
                            } else {
                                ((AcceptMemberView) this.view).showError( R.string.error_occurred );
                            }
                        } ) );
    }

    /**
     * Error handler of rejectMember. It hides loading, then shows an approve-failed error for
     * server errors, a connection hint for NoConnectivityException, or a generic error for
     * anything else.
     */
    public void handleApproveError(final Throwable throwable) throws Exception {
        ((AcceptMemberView) this.view).hideLoading();

        if (throwable instanceof ApiException) {
            ((AcceptMemberView) this.view)
                    .showError( R.string.content_member_approve_failed );
        } else if (throwable instanceof NoConnectivityException) {
            ((AcceptMemberView) this.view)
                    .showMessage( R.string.please_check_connection );
        } else {
            ((AcceptMemberView) this.view)
                    .showError( R.string.error_occurred );
        }
    }

    /**
     * Stores a local cmd 37 message whose body is the participant's sipId. The message is authored
     * by the current account and stamped with network time and session start. Returns the
     * participant unchanged, so the accept chain keeps carrying it.
     */
    public static Participant acceptMessage(final Conversation g, final Participant participant) throws Exception {
        final Messages msg = new Messages();
        msg.cmd = 37;
        msg.convId = g.id;
        msg.convIdentity = g.identity;
        msg.type = 5;
        msg.author = AppState.getAccountName();
        msg.time = AppState.getNetworkTime();
        msg.sessionId = AppState.getStartTimestamp();
        msg.body = participant.sipId;
        ((MessageDao) AppHelper.getMessagesHelper()).insertMessage( msg );

        return participant;
    }

    /**
     * Success handler of acceptMember, running on the UI scheduler. It asks the messenger service
     * for a cmd 37 group notify, then removes the contact's row.
     */
    public void onMemberAccepted(final Conversation conversation, Contacts contact, final Participant participant)
            throws Exception {
        ((AcceptMemberView) this.view).hideLoading();

        // The service may not be bound yet; retry once after a short delay.
        if (((AcceptMemberView) this.view)
                .getMessengerService() != null) {
            // Notify failures are printed and swallowed, so the row is still removed.
            try {
                ((AcceptMemberView) this.view).getMessengerService()
                        .sendGroupNotify( 37, participant.sipId, "",
                                conversation );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Handler() binds to the calling thread's looper. The row is removed right away,
            // without waiting for this retry. If the service is still missing after 2000 ms, no
            // notification is sent.
            new Handler().postDelayed( () -> {
                try {
                    if (((AcceptMemberView) this.view)
                            .getMessengerService() != null) {
                        ((AcceptMemberView) this.view).getMessengerService()
                                .sendGroupNotify( 37,
                                        participant.sipId, "",
                                        conversation );
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }, 2000 );
        }

        ((AcceptMemberView) this.view).removePendingMember( contact );
    }

    /**
     * Error handler of acceptMember. Server code 605 and code 617 each show a failure dialog for
     * the contact, with different texts. Code 702 shows the message resolved from the exception,
     * other server codes show a generic approve-failed error, and offline errors show a connection
     * hint.
     */
    public void onAcceptError(Contacts contact, final Throwable throwable)
            throws Exception {
        ((AcceptMemberView) this.view).hideLoading();

        if (throwable instanceof ApiException) {
            final ApiException apiException = (ApiException) throwable;

            // Resolved for every server error but used only for code 702.
            final int message = apiException.resolveMessageRes();

            if (apiException.code == 605) {
                ((AcceptMemberView) this.view)
                        .showApproveFailedDialog( R.string.title_approve_failed,
                                R.string.content_member_approve_failed_delete, contact );
            } else if (apiException.code == 617) {
                ((AcceptMemberView) this.view)
                        .showApproveFailedDialog( R.string.title_approve_failed,
                                R.string.content_member_approve_failed_disable, contact );
            } else if (apiException.code == 702) {
                ((AcceptMemberView) this.view)
                        .showApproveFailedMessage( R.string.title_approve_failed, message );
            } else {
                ((AcceptMemberView) this.view)
                        .showError( R.string.content_member_approve_failed );
            }
        } else if (throwable instanceof NoConnectivityException) {
            ((AcceptMemberView) this.view)
                    .showMessage( R.string.please_check_connection );
        } else {
            ((AcceptMemberView) this.view)
                    .showError( R.string.content_member_approve_failed );
        }
    }

    /**
     * Stores a local cmd 38 message for the participant. Returns a PendingApproval whose
     * candidates are the other admins of the conversation and the inviter.
     */
    public PendingApproval prepareKick(final Conversation conversation,
            Participant participant,
            Contacts contact, Participant participantfull
    )
            throws Exception {

        // Candidates start as the admin contacts of the conversation.
        final List<Contacts> rs = ((MessageDao) AppHelper.getContactsHelper())
                .getAdminContacts( conversation.id );

        // The current account is removed by sipId before the inviter is added, so when the current
        // account is the inviter it ends up in candidates again.
        rs.removeIf( value -> value.sipId.equals( AppState.getAccountName() ) );

        final Contacts sipId = ((MessageDao) AppHelper
                .getContactsHelper()).getContactBySipId( participant.inviteBy );

        // contains uses Contacts.equals, so an inviter who is also an admin is not listed twice.
        if (!rs.contains( sipId ))
            rs.add( sipId );

        // These candidates become the only recipients of the cmd 38 notification in onKickSuccess.
        final PendingApproval p = new PendingApproval( contact,
                conversation, participant );
        p.candidates.addAll( rs );

        // Uses the same message fields as acceptMessage, with cmd 38 instead of 37.
        final Messages msg = new Messages();
        msg.cmd = 38;
        msg.convId = conversation.id;
        msg.convIdentity = conversation.identity;
        msg.type = 5;
        msg.author = AppState.getAccountName();
        msg.time = AppState.getNetworkTime();
        msg.sessionId = AppState.getStartTimestamp();
        msg.body = participant.sipId;
        ((MessageDao) AppHelper.getMessagesHelper()).insertMessage( msg );

        return p;
    }

    /**
     * Success handler of rejectMember. It sends the cmd 38 notification with an empty Messages to
     * pendingApproval.candidates, using the same service check and single 2000 ms retry as
     * onMemberAccepted, then removes the contact's row.
     */
    public void onKickSuccess(final Participant participant, final Contacts contact,
            final PendingApproval pendingApproval) throws Exception {
        ((AcceptMemberView) this.view).hideLoading();

        if (((AcceptMemberView) this.view)
                .getMessengerService() != null) {
            try {
                ((AcceptMemberView) this.view).getMessengerService()
                        .sendGroupNotifyToMembers( 38,
                                participant.sipId, pendingApproval.conversation,
                                new Messages(),
                                pendingApproval.candidates );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new Handler().postDelayed( () -> {
                try {
                    if (((AcceptMemberView) this.view)
                            .getMessengerService() != null) {
                        ((AcceptMemberView) this.view).getMessengerService()
                                .sendGroupNotifyToMembers( 38,
                                        participant.sipId,
                                        pendingApproval.conversation,
                                        new Messages(),
                                        pendingApproval.candidates );
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }, 2000 );
        }

        ((AcceptMemberView) this.view).removePendingMember(
                contact );
    }

    /**
     * Carries the saved conversation and the stored message from the io work to the UI callback of
     * updateAdminSettings.
     */
    public class SettingsUpdateResult {
        public Conversation conversation;
        public Messages message;
    }

    /**
     * Built by prepareKick; it holds the contacts to notify about a rejected request, along with
     * its conversation and participant.
     */
    public class PendingApproval {
        public List<Contacts> candidates = new ArrayList<>();
        public Contacts contact;
        public Conversation conversation;
        public Participant participant;

        public PendingApproval(Contacts contact, Conversation conversation, Participant p) {
            this.contact = contact;
            this.conversation = conversation;
            this.participant = p;
        }
    }

    /**
     * Sets membership approval on the server, then saves the new settings locally and records a
     * cmd 36 message. The view gets the new state and the message on success, or a generic error
     * otherwise.
     */
    public void updateAdminSettings(
            final boolean requireAdminApproval,
            final long id
    ) {
        ((AcceptMemberView) this.view).showLoading();

        this.getDisposables().add(
                Observable.fromCallable( () -> {
                    final Conversation conversation = ((MessageDao) AppHelper
                            .getConversationHelper()).getConversation( id );
                    // The current settings are loaded first, so every other flag is sent back
                    // unchanged and only membershipApproval takes the new value.
                    GroupSettings settings = new GroupSettings();

                    if (!conversation.configure.isEmpty()) {
                        final JSONObject jsonObject = new JSONObject( conversation.configure );
                        settings = new GroupSettings( jsonObject );
                    }
                    settings.membershipApproval = requireAdminApproval;

                    final UpdateAdminSettingRequest request = new UpdateAdminSettingRequest();
                    request.enableMembershipApproval = settings.membershipApproval;
                    request.allowSendMessage = settings.allowSendMessage;
                    request.allowPinMessage = settings.allowPinMessage;
                    request.allowCreatePoll = settings.allowCreatePoll;
                    request.allowInviteUser = settings.allowInviteUser;
                    request.allowAdminKickUser = settings.allowAdminKickUser;
                    request.allowAdminApproval = settings.allowAdminApproval;
                    request.allowAdminConfig = settings.allowAdminConfig;
                    request.convIdentity = conversation.identity;

                    // onErrorReturnItem turns a failed request into a fresh empty response, which
                    // then goes through the same code check. blockingGet waits for the reply on
                    // the io thread.
                    final UpdateConversationBaseResponse response = restApi
                            .updateAdminSetting( request )
                            .onErrorReturnItem( new UpdateConversationBaseResponse() )
                            .blockingGet();

                    // A reply passes only when its last three digits are 200. For example, 200 and
                    // 1200 pass, while 1404 throws ApiException(1404).
                    if (response.code % 1000 != 200)
                        throw new ApiException( response.code );

                    // The local conversation changes only after the server has accepted the
                    // update, so a failure leaves the stored settings and hash untouched.
                    conversation.configure = settings.toJsonString();
                    conversation.hash = response.data.newHash;
                    ((MessageDao) AppHelper.getConversationHelper()).updateConversation( conversation );

                    // deleteNonMemberParticipants runs for this conversation only when approval is
                    // being turned off.
                    if (!requireAdminApproval)
                        ((MessageDao) AppHelper.getParticipantHelper()).deleteNonMemberParticipants( id );

                    final Messages msg = new Messages();
                    msg.cmd = 36;
                    msg.convId = conversation.id;
                    msg.convIdentity = conversation.identity;
                    msg.type = 5;
                    msg.author = AppState.getAccountName();
                    msg.time = AppState.getNetworkTime();
                    msg.sessionId = AppState.getStartTimestamp();
                    msg.status = 7;
                    // The body holds the new flag: "1" when approval is turned on, "0" when it is
                    // turned off.
                    msg.body = requireAdminApproval ? "1" : "0";
                    ((MessageDao) AppHelper.getMessagesHelper()).insertConversationMessage( conversation,
                            msg, true );

                    final SettingsUpdateResult result = new SettingsUpdateResult();
                    result.message = msg;
                    result.conversation = conversation;
                    return result;
                } )
                        .subscribeOn( interactor.io() )
                        .observeOn( interactor.ui() )
                        .subscribe( settingsResult -> {
                            ((AcceptMemberView) this.view).hideLoading();
                            ((AcceptMemberView) this.view)
                                    .showApprovalState( requireAdminApproval );
                            ((AcceptMemberView) this.view)
                                    .notifyMessageSent( settingsResult.message, settingsResult.conversation );
                        }, throwable -> {
                            ((AcceptMemberView) this.view).hideLoading();
                            ((AcceptMemberView) this.view)
                                    .showError( R.string.error_occurred );
                        } ) );
    }

    /**
     * Shows the stored approval flag of the conversation. Failures are ignored.
     */
    public void loadApprovalState(final long conversationId) {
        // loadSettings runs on interactor.io(). Both maps come after observeOn, so applySettings
        // runs on the UI scheduler, and both consumers discard what reaches them.
        this.getDisposables().add(
                Observable.fromCallable( () -> loadSettings( conversationId ) )
                        .subscribeOn( interactor.io() )
                        .observeOn( interactor.ui() )
                        .map( settings -> applySettings( conversationId, settings ) )
                        .map( AcceptMemberPresenter::alwaysTrue )
                        .subscribe( IgnoreResultConsumer.INSTANCE, IgnoreErrorConsumer.INSTANCE ) );
    }

    /**
     * Approves one join request. After the server accepts, the participant is stored as a member
     * and a local cmd 37 message is written; the members are then notified.
     */
    public void acceptMember(final Conversation conversation, final Contacts contact, final Participant participant) {
        ((AcceptMemberView) this.view).showLoading();

        // The request names the conversation by its identity rather than its numeric id, and the
        // participant by sipId.
        final ApproveMemberRequest request = new ApproveMemberRequest();
        request.convId = conversation.identity;
        request.participant = participant.sipId;
        // The first map runs on interactor.io() through subscribeOn. It marks the caller's
        // Participant object as a member in place and saves it. AcceptMessageMapper then stores
        // the cmd 37 message, and its Object output is cast back to Participant in the success
        // handler.
        this.getDisposables().add(
                restApi.acceptMemberApproval( request )
                        .map( response -> {
                            if (response.code % 1000 != 200)
                                throw new ApiException( response.code );
                            participant.isMember = true;
                            ((MessageDao) AppHelper.getParticipantHelper()).updateParticipant( participant );
                            return participant;
                        } )
                        .map( new AcceptMessageMapper( conversation ) )
                        .subscribeOn( interactor.io() )
                        .observeOn( interactor.ui() )
                        .subscribe( accepted -> onMemberAccepted( conversation, contact, (Participant) accepted ),
                                throwable -> onAcceptError( contact, throwable ) ) );
    }

    /**
     * Rejects one join request. After the server accepts, the request row is deleted, a local
     * cmd 38 message is written and the admins are notified.
     */
    public void rejectMember(final Conversation conversation, final Contacts contact, final Participant participant) {
        ((AcceptMemberView) this.view).showLoading();

        // Uses the same request fields as acceptMember, sent to removeMemberApproval instead.
        final ApproveMemberRequest request = new ApproveMemberRequest();
        request.convId = conversation.identity;
        request.participant = participant.sipId;
        // The participant row is deleted before prepareKick builds the candidates and the cmd 38
        // message. Errors go to handleApproveError, so the code-specific dialogs of onAcceptError
        // never appear for rejects.
        this.getDisposables().add(
                restApi.removeMemberApproval( request )
                        .map( response -> {
                            if (response.code % 1000 != 200)
                                throw new ApiException( response.code );
                            ((MessageDao) AppHelper.getParticipantHelper()).deleteParticipantById( participant.id );
                            return participant;
                        } )
                        .map( removed -> prepareKick( conversation, participant, contact, removed ) )
                        .subscribeOn( interactor.io() )
                        .observeOn( interactor.ui() )
                        .subscribe( pending -> onKickSuccess( participant, contact, pending ),
                                this::handleApproveError ) );
    }

    /**
     * Built by dependency injection. The schedulers, store and API go to BasePresenter, through
     * which interactor and restApi reach this class.
     */
    @Inject
    public AcceptMemberPresenter(final SchedulerProvider schedulerProvider,
            final LocalStore store, final MessengerApi api) {
        super( schedulerProvider, store, api );
    }

}
