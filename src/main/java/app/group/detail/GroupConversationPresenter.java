/*
 * Presents a group conversation's detail screen. Most methods start one RxJava chain that reads
 * the local stores, the settings source or the messaging API on the io scheduler, then hands the
 * result to the attached GroupConversationView, mostly on the computation scheduler. Each method's
 * main chain is added to getDisposables(). Server replies are checked by code, usually code %
 * 1000, and a failing code is thrown as ApiException into that chain's error handler. After a
 * conversation is written locally, several actions notify the view's remote service with
 * updateConversation; when no service is bound yet, they schedule a delayed notify instead.
 */
package app.group.detail;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import lib.ui.display.util.DisplayUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.SettingTable;
import com.galdarel.messenger.network.restful.model.request.conversation.GetConversationRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.UpdateSettingRequest;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationApi;
import com.galdarel.messenger.network.restful.model.response.participant.GetParticipantsResponse;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

public class GroupConversationPresenter<V extends GroupConversationView> extends BasePresenter<V>
		implements GroupConversationContract<V> {
	/**
	 * Delegates to AppState; the contract's getCurrentUserId default returns this value.
	 */
	@Override
	public String getAccountName() {
		return AppState.getAccountName();
	}

	@Override
	public void refreshBadge(Conversation conversation) {
		// Counts the conversation's participants with the flag true on io. A count above zero
		// shows the loading indicator, zero turns the loading state off, and errors are dropped.
		getDisposables().add(
				Observable.fromCallable(() -> AppHelper.getParticipantStore()
						.countParticipants(conversation.id, true))
						.subscribeOn(interactor.io())
						.observeOn(interactor.computation())
						.subscribe(participants -> {
							if(participants > 0) {
								((GroupConversationView)view).showLoading();
							} else {
								((GroupConversationView)view).setLoadingState(false);
							}
						},NoOpThrowableConsumer.INSTANCE)
		);
	}

	/**
	 * Loads the conversation by id from the local store and passes it to showGroupInfo;
	 * showConversation below does the same but calls refreshConversation.
	 */
	@Override
	public void displayConversation(long convId) {
		getDisposables().add(
				settings.getConversationById(convId)
						.subscribeOn(interactor.io())
						.observeOn(interactor.computation())
						.subscribe(conversation -> {
							((GroupConversationView)view).showGroupInfo(conversation);
						})
		);
	}

	@Override
	public void showConversation(long conv_id) {
		getDisposables().add(
				settings.getConversationById(conv_id)
						.subscribeOn(interactor.io())
						.observeOn(interactor.computation())
						.subscribe(conversation -> {
							((GroupConversationView)view).refreshConversation(conversation);
						})
		);
	}

	/**
	 * Result carried from a background callable to its subscriber. memberCount holds the fetched
	 * participant count in loadParticipants but the requester count in updateMembershipState;
	 * isOwner is set only by loadParticipants.
	 */
	public class MembershipState {
		public boolean membershipApproval = false;
		public int memberCount = 0;
		public boolean isOwner = false;

		public MembershipState(boolean membershipApproval,
		                  int memberCount) {
			this.membershipApproval = membershipApproval;
			this.memberCount = memberCount;
		}
	}

	/**
	 * Runs in one background callable. It checks that the current account administers the group,
	 * fetches participants from the server, replaces the stored participants and contacts, and
	 * reads the approval setting. It then returns a MembershipState, which reaches the view only
	 * for the owner.
	 */
	@Override
	public void loadParticipants(long conv_id) {
		final GetConversationRequest getParticipantsRequestBody = new GetConversationRequest();
		getDisposables().add(
				Observable.fromCallable(() -> {
					Conversation conversation = AppHelper.getConversationStore().getConversation(conv_id);
					getParticipantsRequestBody.convId = conversation.identity;
					// The participant store must also implement MessageDao; otherwise the cast
					// throws and the chain ends in NoOpErrorConsumer.
					MessageDao messageDao = (MessageDao) AppHelper.getParticipantStore();

					Participant participant = messageDao
							.getParticipant(AppState.getAccountName(), conv_id);
					// A non-administrator stops here with ApiException(1000). The error consumer
					// ignores it, so nothing is fetched and the view gets no update.
					if (!participant.isAdministrator) {
						throw new ApiException(1000); //throw exception if not admin
					}

					// fetch participants from the server
					GetParticipantsResponse getParticipantsResponse =
							navigator.getParticipants(getParticipantsRequestBody).onErrorReturnItem(new GetParticipantsResponse()).blockingGet();

					// Network failures were turned into an empty response above, so every failure
					// reaches this code check. Any code whose last three digits are 200 passes;
					// for example, 11200 % 1000 = 200.
					if(!(getParticipantsResponse.code % 1000 == 200)) {
						throw new ApiException(getParticipantsResponse.code);
					}

					// Participants are tied to the local conversation id. The delete below runs
					// before the insert, so stale rows go before fresh ones are written. The
					// list's size later becomes memberCount.
					List<Participant> participants = getParticipantsResponse.getParticipant(conversation.id);

					// delete stale participants
					AppHelper.getParticipantStore().deleteNonMemberParticipants(conversation.id);

					// insert participant to db
					AppHelper.getParticipantStore().insertParticipants(participants);

					/* insert contacts to db */
					List<Contacts> contacts = getParticipantsResponse.getContacts();
					AppHelper.getContactStore().insertContacts(contacts);
					/* end load participants */

					// get membership approval configuration
					String config = AppHelper.getConversationStore().getConversation(conversation.id).configure;
					boolean membershipApproval = false;
					if (!config.isEmpty()) {
						JSONObject configJson = new JSONObject(config);
						membershipApproval = configJson.optBoolean("enable_membership_approval", false);
						configJson.optBoolean("allow_send_message", false);
						configJson.optBoolean("allow_pin_message", false);
						configJson.optBoolean("allow_create_poll", false);
						configJson.optBoolean("allow_invite_user", false);
						configJson.optBoolean("allow_admin_kick_user", false);
						configJson.optBoolean("allow_admin_approval", false);
						configJson.optBoolean("allow_admin_config", false);

					}
					MembershipState membershipState = new MembershipState(membershipApproval, participants.size());
					// isOwner becomes true only when the conversation's owner equals the current
					// account, and the subscriber below shows the state only in that case.
					if(conversation.owner.equals(AppState.getAccountName())) {
						membershipState.isOwner = true;
					}
					return membershipState;
				})
						.subscribeOn(interactor.io())
						.observeOn(interactor.computation())
						.subscribe(membershipState -> {
							if(membershipState.isOwner) {
								((GroupConversationView) view).showMembershipState(membershipState.membershipApproval, membershipState.memberCount);
							}
						}, NoOpErrorConsumer.INSTANCE)
		);
	}

	/**
	 * Turns the member id list into Contacts in the same order. The current account's entry is
	 * built from the first stored account, and every other id is looked up in the contact store.
	 */
	@Override
	public void loadContacts(long conv_id) {
		getDisposables().add(
				settings.getMessageIds(conv_id).map(alias -> {
					List<Contacts> contactsList = new ArrayList<>();
					for (String sipId : alias) {
						Contacts contact = new Contacts();
						if (sipId.equals(AppState.getAccountName())) {
							// Requires at least one stored account, since get(0) throws on an
							// empty list.
							Account account = AppHelper.getAccountStore().getAccounts().get(0);
							contact.alias = account.alias;
							contact.avatar = account.avatar;
							contact.sipId = account.sipId;
						} else {
							contact = AppHelper.getContactStore()
									.getContactBySipId(sipId);
						}
						contactsList.add(contact);
					}
					return contactsList;
				})
						.subscribeOn(interactor.io())
						.observeOn(interactor.computation())
						.subscribe(contactsList -> {
							((GroupConversationView)view).showContacts(contactsList);
						})
		);
	}

	/**
	 * Passes the same member id list straight to the view without resolving aliases.
	 */
	@Override
	public void loadMemberIds(long conv_id) {
		getDisposables().add(
				settings.getMessageIds(conv_id)
						.subscribeOn(interactor.io())
						.observeOn(interactor.computation())
						.subscribe(participants -> {
							((GroupConversationView)view).showMemberIds(participants);
						})
		);
	}


	/**
	 * Reads the app-wide setting JSON and decides whether active group management applies. Unlike
	 * the other loaders, this chain also observes on io. Any parse failure or missing setting
	 * lands in the error handler, which shows false.
	 */
	@Override
	public void checkGroupManagement() {
		getDisposables().add(
				Observable.fromCallable(() -> {
					 SettingTable setting = AppHelper.getSettingStore().getSettings();
					 JSONObject jsonObject = new JSONObject(setting.value);
					 // Without the active_group_management object, the result is false.
					 if(jsonObject.has( "active_group_management")) {
						 jsonObject = jsonObject.getJSONObject( "active_group_management");
						 boolean is_enabled = jsonObject.optBoolean("enable", false);
						 // A missing or zero min_version_code, start_time or end_time puts no
						 // limit on that side.
						 int minVersionCode = jsonObject.has( "min_version_code") ? jsonObject.optInt("min_version_code", 0):0;
						 long startTime = jsonObject.has( "start_time") ? jsonObject.optLong("start_time", 0):0;
						 long endTime = jsonObject.has( "end_time") ? jsonObject.optLong("end_time", 0):0;
						 long currentTimeInSecond = AppState.getNetworkTime();
						 // The result is true only when 517 is at least the minimum, the network
						 // time falls inside the window, and enable is true. Example: min 500,
						 // start 1000, end 0 and time 2000 give 517 >= 500, 2000 >= 1000 and no
						 // end limit, so the result equals enable.
						 is_enabled = 517 >= minVersionCode &&
								 ( (startTime <= 0 || currentTimeInSecond>=startTime) &&
										 (endTime<= 0 || currentTimeInSecond<=endTime) )
								 && is_enabled;
						 return is_enabled;
					 }
					 return false;
				 })
						 .subscribeOn(interactor.io())
						 .observeOn(interactor.io())
						 .subscribe(is_enabled -> {
							 ((GroupConversationView)view).showActiveGroupManagement(is_enabled);
						 }, ex -> ((GroupConversationView)view).showActiveGroupManagement(false))
		);
	}

	/**
	 * Asks the server to leave the group, marks the conversation with type 4 in the local store,
	 * notifies the remote service and closes the screen.
	 */
	@Override
	public void leaveConversation(Conversation conversation) {
		String accountName = settings.getCurrentUserId();
		List<String> mentionedList = new ArrayList<>();
		mentionedList.add(accountName);

		GetConversationRequest getParticipantsRequestBody = new GetConversationRequest();
		getParticipantsRequestBody.convId = conversation.identity;
		getDisposables().add(
				navigator.leaveConversation(getParticipantsRequestBody)
						.map( response -> {
							// Both the 200 and 204 families count as success; for example, 11204 %
							// 1000 = 204.
							if((response.code % 1000 != 200 ) && (response.code % 1000 != 204 )) { // if unsuccessful leave should be fail
								throw new ApiException( response.code);
							}
							// The changed type is saved, and any non-negative update result is
							// reported as success.
							conversation.type = 4;
							boolean updated_status = (AppHelper.getConversationStore().updateConversation(conversation) > -1);
							return updated_status;
						})
						.subscribeOn(interactor.io())
						.observeOn(interactor.computation())
						.subscribe(success -> { // post update
									((GroupConversationView) view).hideLoading();
									// Approve mode notifies with code 31, otherwise with code 32.
									// With no service bound, a RemoteNotifyStartRunnable or
									// RemoteNotifyStopRunnable is posted to run 2000 ms later
									// instead. finishActivity runs after either path, even when a
									// RemoteException is caught.
									if (success) {
										try {
											if (((GroupConversationView) view).isApproveMode()) {
												if (((GroupConversationView) view).getService() != null) {
													((GroupConversationView) view).getService().updateConversation(31, "", "", conversation);
												} else {
													new Handler().postDelayed(new RemoteNotifyStartRunnable(new RemoteNotifyHolder(this, conversation)), 2000);
												}
											} else {
												if (((GroupConversationView) view).getService() != null) {
													((GroupConversationView) view).getService().updateConversation(32, "", "", conversation);
												} else {
													new Handler().postDelayed(new RemoteNotifyStopRunnable(new RemoteNotifyHolder(this, conversation)), 2000);
												}
											}
										} catch ( RemoteException e) {
									        e.printStackTrace();
								        }
										((GroupConversationView)view).finishActivity();
									} else {
										((GroupConversationView) view).hideLoading();
										((GroupConversationView) view).showError( R.string.msg_leave_group);
									}
								},
								thr -> {
									((GroupConversationView) view).hideLoading();
									((GroupConversationView) view).showError( R.string.error_occurred);
								})
		);
	}

	/**
	 * Streams the conversation's pinned messages from the local store to the view; errors show the
	 * generic error message.
	 */
	@Override
	public void loadPinnedMessages(long conversation_id) {
		getDisposables().add(
				settings.getMessagePins(conversation_id)
						.subscribeOn(interactor.io())
						.observeOn(interactor.computation())
						.subscribe(pins -> ((GroupConversationView)view).showPinnedMessages(pins)
								, thr -> ((GroupConversationView)view).showError( R.string.error_occurred))
		);
	}

	/**
	 * Reads approval from the conversation object as passed, without re-reading the store, and
	 * shows the result to any user, not only the owner.
	 */
	@Override
	public void updateMembershipState(Conversation conv) {
		getDisposables().add(
				Observable.fromCallable(() -> {
					String config = conv.configure;
					boolean membershipApproval = false;
					if (!config.isEmpty()) {
						JSONObject configJson = new JSONObject(config);
						membershipApproval = configJson.optBoolean("enable_membership_approval", false);
						configJson.optBoolean("allow_send_message", false);
						configJson.optBoolean("allow_pin_message", false);
						configJson.optBoolean("allow_create_poll", false);
						configJson.optBoolean("allow_invite_user", false);
						configJson.optBoolean("allow_admin_kick_user", false);
						configJson.optBoolean("allow_admin_approval", false);
						configJson.optBoolean("allow_admin_config", false);

					}

					// With approval off, it skips the count and reports (false, 0).
					if (!membershipApproval) {
						return new MembershipState(false, 0);
					}

					// Counts participants with the flag false, the opposite of refreshBadge, and
					// reports that number as memberCount.
					int requesterCount = AppHelper.getParticipantStore()
							.countParticipants(conv.id, false);
					return new MembershipState(true, requesterCount);
				}).subscribeOn(interactor.io())
						.observeOn(interactor.computation())
						.subscribe(membershipState ->
								((GroupConversationView) view).showMembershipState(membershipState.membershipApproval, membershipState.memberCount)
								,NoOpErrorConsumer.INSTANCE)
		);
	}

	/**
	 * Calls navigator.muteConversation with the group's identity. On success it stores the
	 * conversation with type 4, notifies the remote service and shows the alias; errors go to
	 * SilentErrorConsumer.
	 */
	@Override
	public void joinGroup(Conversation conversation) {
		final GetConversationRequest conversationRequestBody = new GetConversationRequest();
		conversationRequestBody.convId = conversation.identity;
		getDisposables().add(
				navigator.muteConversation(conversationRequestBody)
						.map( response -> {
							// Only the 204 family passes here, for example 11204; a 200-family
							// code that leaveConversation accepts fails here.
							if(!(response.code % 1000 == 204 )) { // if unsuccessful Join should be fail
								throw new ApiException( response.code);
							}
							conversation.type = 4;
							boolean updated_status = (AppHelper.getConversationStore().updateConversation(conversation) > -1);
							return updated_status;
						})
						.subscribeOn(interactor.io())
						.observeOn(interactor.computation())
						.subscribe(success -> { // post update
							    // Sends code 31 when the service is bound; otherwise a
							    // ConversationRetryTask is posted to try once after 2000 ms.
							    if ( ((GroupConversationView) view).getService() != null) {
								    try {
									    ((GroupConversationView) view).getService().updateConversation(31, "", "", conversation);
								    } catch (RemoteException e) {
									    e.printStackTrace();
								    }
							    } else new Handler().postDelayed(new ConversationRetryTask(this, conversation),2000);
								((GroupConversationView)view).showConversationName(conversation.alias);
						}, SilentErrorConsumer.INSTANCE)
		);
	}

	/**
	 * In approve mode, it sends a multipart update to the server and applies each field the server
	 * confirms. Otherwise it renames the conversation locally only and ignores path.
	 */
	@Override
	public void updateConversationInfo(Conversation conversation, String conName, String path) {
		if(((GroupConversationView)view).isApproveMode()) {
			((GroupConversationView) view).showProgress();
			Map<String, RequestBody> params = new HashMap<>();
			JSONObject data = new JSONObject();
			MultipartBody.Part avatar_file = null;
			String avatarCheckSum = "";
			String avatarPath = "";
			// Any failure while building the payload or saving the image is printed, and the
			// request is still sent with whatever fields were already added.
			try {
				data.put("conv_id", conversation.identity);
				// The alias is added only when it is non-empty and differs from the current one,
				// so an unchanged name sends no alias field.
				if (!TextUtils.isEmpty(conName) && (!conversation.alias.equals(conName))) {
					data.put("alias", conName);
				}
				if (!TextUtils.isEmpty(path)) {
					// The decoded image is saved under the conversation's identity. The saved
					// file's checksum is sent as avatar_checksum and is later stored with the
					// avatar path.
					avatarPath = DeviceUtils.saveImage(DeviceUtils.decodeImage(path), conversation.identity);
					File file = new File(avatarPath);
					avatarCheckSum = DeviceUtils.getChecksum(file.getPath());
					RequestBody requestAvatar = RequestBody.create(file,
							MediaType.parse(DisplayUtils.DensityUtils.getMimeType(file.getPath())));
					avatar_file =
							MultipartBody.Part.createFormData("avatar_file", file.getName(), requestAvatar);
					data.put("avatar_checksum", avatarCheckSum);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			params.put("data", RequestBody.create(
					data.toString(),
					MediaType.parse("text/plain")));

			// Effectively final copies, so the response lambda can use the avatar path and
			// checksum.
			String finalAvatarCheckSum = avatarCheckSum;
			String finalAvatarPath = avatarPath;
			getDisposables().add(
					navigator.updateConversation(params, avatar_file)
							.map(response -> {
								// Unlike the other calls, only the exact code 11200 counts as
								// success.
								if (response.code != 11200) {
									throw new ApiException(response.code);
								} else {
									ConversationApi conversationApi = response.data.convUpdated;
									StringBuilder successUpdateIndicator = new StringBuilder();
									// tag and label both start as the current alias, and flag
									// starts as false; a confirmed alias or avatar record changes
									// them below.
									conversation.tag = conversation.label = conversation.alias;
									conversation.flag = false;
									boolean isUpdated = false;
									// Each record the server confirmed gets its own local system
									// message with cmd 35. Only when the insert returns a
									// non-negative id is the field applied, the conversation's
									// time and lastMsgId moved to that message, and the field's
									// label appended to the indicator.
									for (String item : response.data.successRecord) {
										// event update name in system
										if (item.equals("alias")) {
											conversation.label = conversation.alias;
											conversation.tag = conversationApi.alias;
											Messages message = new Messages();
											message.cmd = 35;
											message.convId = conversation.id;
											message.convIdentity = conversation.identity;
											message.type = 5;
											message.author = AppState.getAccountName();
											message.time = AppState.getNetworkTime();
											message.sessionId = AppState.getStartTimestamp();
											message.body = conversationApi.alias;
											if ((message.messageId =
													AppHelper.getMessageStore().insertMessage(message)) > -1) {
												successUpdateIndicator.append(((GroupConversationView)view).getLocalizedString(R.string.msg_name_group));
												conversation.setAlias(conversationApi.alias);
												conversation.time = message.time;
												conversation.lastMsgId = message.messageId;
												isUpdated = true;
											}
										}
										// update avatar file
										if (item.equals("avatar")) {
											conversation.flag = true;
											Messages message = new Messages();
											message.cmd = 35;
											message.convId = conversation.id;
											message.convIdentity = conversation.identity;
											message.type = 5;
											message.author = AppState.getAccountName();
											message.time = AppState.getNetworkTime();
											message.sessionId = AppState.getStartTimestamp();
											message.body = "avatar";
											if ((message.messageId =
													AppHelper.getMessageStore().insertMessage(message)) > -1) {
												successUpdateIndicator.append(((GroupConversationView)view).getLocalizedString(R.string.msg_avatar_group));
												conversation.setAvatar(finalAvatarPath);
												conversation.setAvatarChecksum(finalAvatarCheckSum);
												conversation.time = message.time;
												conversation.lastMsgId = message.messageId;
												isUpdated = true;
												// init avatarId
												String avatarId = AppUtils.formatAvatarId(AppState.getAccountName(), conversation.identity);
												AppHelper.getSettings().putLong(avatarId, message.messageId);
											}
										}
										// A separator follows every record, including records that
										// are neither alias nor avatar.
										successUpdateIndicator.append(", ");
									}

									// update success response
									if (isUpdated) {
										// Swaps the last comma and everything after it for one
										// space; for example, "Name, Avatar, " becomes "Name,
										// Avatar ".
										successUpdateIndicator.replace(successUpdateIndicator.lastIndexOf(","), successUpdateIndicator.length(), " ");
										conversation.hash = conversationApi.convHash;
										// The service is told with code 35 only after the stored
										// update succeeds. It is told right away, or from a
										// one-shot 1000 ms timer that sends only if the service is
										// bound by then; the indicator text is returned either
										// way.
										if (AppHelper.getConversationStore().updateConversation(conversation) > -1) {
											if (((GroupConversationView) view).getService() != null) {
												((GroupConversationView) view).getService().updateConversation(35, "", "", conversation);
											}
											else {
												Observable.timer(1000, TimeUnit.MILLISECONDS)
														.subscribe(count -> {
															if (((GroupConversationView) view).getService() != null) {
																try {
																	if (((GroupConversationView) view).getService() != null) {
																		((GroupConversationView) view).getService().updateConversation(35, "", "", conversation);
																	}
																} catch (RemoteException e) {
																	e.printStackTrace();
																}
															}
														});
											}
											return successUpdateIndicator.toString();
										}
									}

								}
								// An empty string means failure here: a non-11200 code throws
								// instead, but no applied record or a failed store update ends
								// here and leads to msg_update_failed.
								return "";
							})
							.subscribeOn(interactor.io())
							.observeOn(interactor.computation())
							.subscribe(success -> {
								// Results that arrive after the view has detached are dropped, in
								// both the success and error handlers.
								if (!isViewAttached()) {
									return;
								}
								((GroupConversationView) view).hideLoading();
								if (!success.isEmpty()) {
									((GroupConversationView) view).showMessage(((GroupConversationView)view).getLocalizedString( R.string.msg_update) +
											success +
                                            ((GroupConversationView)view).getLocalizedString( R.string.msg_success));
									((GroupConversationView)view).refreshConversation(conversation);
								} else {
									((GroupConversationView)view).showError(R.string.msg_update_failed);
								}
							}, thr -> {
								if (!isViewAttached()) {
									return;
								}
								((GroupConversationView) view).hideLoading();
								((GroupConversationView) view).showError(R.string.error_occurred);
							})
			);

		}
		else {
			// Local-only path: a non-empty, different name is set and saved; an unchanged name, or
			// an avatar path alone, does nothing.
			if((!TextUtils.isEmpty(conName)) && !(conversation.alias.equals(conName))) {
				conversation.setAlias(conName);
				getDisposables().add(
						Observable.fromCallable(() -> AppHelper.getConversationStore().updateConversation(conversation))
								.subscribeOn(interactor.io())
								.observeOn(interactor.computation())
								.subscribe(rowUpdated -> {
									((GroupConversationView) view).hideLoading();
									if (rowUpdated > -1) {
										((GroupConversationView) view).refreshConversation(conversation);
									}
								}, Throwable::getMessage)
				);
			}
		}
	}

	/**
	 * Maps unMutedTime to a notify mode and sends it. It then stores the mode the server returned
	 * and shows the re-read conversation.
	 */
	@Override
	public void setNotifyMode(Conversation conversation, long unMutedTime) {
		UpdateSettingRequest updateSettingRequestBody = new UpdateSettingRequest();
		updateSettingRequestBody.setConversationId(conversation.identity);
		updateSettingRequestBody.setNotifyMode(1);
		// -1 selects mode 1, 0 selects mode 2, and any other value selects mode 3 with unMutedTime
		// as the disableNotifyTo value.
		if(unMutedTime == -1) {
			updateSettingRequestBody.setNotifyMode(1);
		} else if(unMutedTime == 0) {
			updateSettingRequestBody.setNotifyMode(2);
		} else {
			updateSettingRequestBody.setNotifyMode(3);
			// The cast keeps only the low 32 bits, so a value above Integer.MAX_VALUE changes.
			updateSettingRequestBody.setDisableNotifyTo((int) unMutedTime);
		}
		((GroupConversationView)view).showProgress();
		getDisposables().add(
				navigator.updateConversationSetting(updateSettingRequestBody)
						.map(response -> {
							if(response.code % 1000 != 200) {
								throw new ApiException( response.code);
							}
							// timeOffNotification follows the server's reply, not the request.
							// Mode 1 stores -1, mode 2 stores 0, and mode 3 stores the returned
							// disableNotifyTo. Any other mode leaves it as it was, but the row is
							// still saved.
							switch (response.getData().getNotifyMode()) {
								case 1: {
									conversation.timeOffNotification = -1;
									break;
								}
								case 3: {
									conversation.timeOffNotification = response.getData().getDisableNotifyTo();
									break;
								}
								case 2: {
									conversation.timeOffNotification = 0;
									break;
								}
							}
							AppHelper.getConversationStore().updateConversation(conversation);
							// Re-reading gives the view the row as it was stored.
							return AppHelper.getConversationStore().getConversation(conversation.id);
						})
						.subscribeOn(interactor.io())
						.observeOn(interactor.computation())
						.subscribe(conv -> {
							((GroupConversationView)view).hideLoading();
							((GroupConversationView)view).showGroupInfo(conv);
						}, e -> {
							((GroupConversationView)view).hideLoading();
							// A connectivity failure shows its own message; any other error shows
							// the detail view for the in-memory conversation.
							if(e instanceof NoConnectivityException) {
								((GroupConversationView)view).showNoConnectivity();
							} else {
								((GroupConversationView)view).showConversationDetail(conversation);
							}
						})
		);
	}

	/**
	 * Injected dependencies are handed to BasePresenter; the methods above use them through the
	 * inherited interactor, settings and navigator fields.
	 */
	@Inject
	public GroupConversationPresenter(SchedulerProvider interactor,
	                                  LocalStore settings,
	                                  MessengerApi navigator) {
		super(interactor, settings, navigator);
	}
}
