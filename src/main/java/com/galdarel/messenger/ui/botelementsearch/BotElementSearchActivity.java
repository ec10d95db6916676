/*
 * Shows a bottom sheet where the user searches bot-supplied elements, picks one or several, and
 * returns the choice to the caller as an activity result. Callers build the launch intent with one
 * of two factories: a ready element list, or an action from which the elements are obtained.
 * onCreate inflates and checks the layout and wires the presenter, adapter and search watcher. It
 * then either filters the given list locally or runs the action; bot messages that arrive through
 * the event bus are parsed by the presenter. Selection lives in the presenter's selectedElements
 * list, which the adapter callbacks change and the done button reads.
 */
package com.galdarel.messenger.ui.botelementsearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.network.restful.model.request.chatbot.PostBotCommandRequest;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.chatbot.model.DataElement;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.common.helpers.CommonHelpers;
import app.database.LocalStore;
import app.ui.binding.BotElementSearchBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.SettingsStore;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import e.i.a.o.bot2.BotElementSearchPresenter;
import e.i.a.o.bot2.BotElementSearchView;
import e.i.a.o.bot2.BotElementSearchWatcher;
import app.ui.botsearch.BottomSheetStateWatcher;
import e.i.a.o.bot2.QuietErrorConsumer;
import e.i.a.o.bot2.SilentErrorConsumer;
import app.chatbot.item.ChatItem;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BotElementSearchActivity extends BaseActivity implements BotElementSearchView, BotElementSearchAdapter.ClickListener, BotElementSearchAdapter.SelectionListener {

	/**
	 * Builds the launch intent for a ready list of elements. onCreate finds this list non-null and
	 * filters it locally, so no action runs. Both lists are copied into new ArrayLists because the
	 * Bundle stores only ArrayList, and the position is returned unchanged under
	 * result_bot_view_position in every result.
	 */
	public static Intent createIntentForElements(Context context, List<DataElement> elements, List<DataElement> selectedElements, String strLabel, boolean isMultiplePick, String strBotId, int xInputViewPosition) {
		Intent      theIntent = new Intent(context, BotElementSearchActivity.class);
		Bundle      arguments = new Bundle();

		arguments.putParcelableArrayList("arg_list_element", new ArrayList<>(elements));
		arguments.putParcelableArrayList("arg_list_element_value_selected", new ArrayList<>(selectedElements));
		arguments.putInt("arg_position_input_view", xInputViewPosition);
		arguments.putString("arg_bot_id", strBotId);
		arguments.putString("arg_label", strLabel);
		arguments.putBoolean("arg_multiple_pick", isMultiplePick);
		theIntent.putExtras(arguments);

		return theIntent;
	}
	/**
	 * Builds the launch intent for an action instead of a list. Because no element list is stored,
	 * onCreate takes the action branch, where the action type chooses between a bot request and a
	 * bot command.
	 */
	public static Intent createIntent(Context context, Action action, List<DataElement> selectedElements, String strLabel, boolean isMultiplePick, String strBotId, int xInputViewPosition) {
		Intent      theIntent = new Intent(context, BotElementSearchActivity.class);
		Bundle      arguments = new Bundle();

		arguments.putParcelable("arg_action_component", action);
		arguments.putParcelableArrayList("arg_list_element_value_selected", new ArrayList<>(selectedElements));
		arguments.putInt("arg_position_input_view", xInputViewPosition);
		arguments.putString("arg_bot_id", strBotId);
		arguments.putString("arg_label", strLabel);
		arguments.putBoolean("arg_multiple_pick", isMultiplePick);
		theIntent.putExtras(arguments);

		return theIntent;
	}

	/**
	 * Although marked for injection, the presenter is built directly in onCreate from the activity
	 * component's scheduler provider, local store and API.
	 */
	@Inject
	public BotElementSearchPresenter<BotElementSearchView> presenter;
	public BotElementSearchBinding                          binding;
	/**
	 * onCreate makes the sheet hideable and sets its peek height to the window height, so even the
	 * collapsed state shows the full window height.
	 */
	public BottomSheetBehavior                                      bottomSheetBehavior;
	public BotElementSearchAdapter adapter;

	@BindView(R.id.iv_loading_indicator)
	public ImageView ivLoadingIndicator;

	public List<DataElement> elementList;
	public Action action;

	public boolean multiplePick = false;
	public String botId;
	/**
	 * Stays 0 when the intent has no extras at all, but becomes -1 when extras exist without the
	 * position key.
	 */
	public int inputViewPosition = 0;

	/**
	 * onDestroy removes every callback on this handler, so the 30-second loading timeout cannot
	 * fire after the screen is gone.
	 */
	private final Handler loadingTimeoutHandler = new Handler();

	@Override
	public int getFragmentContainerId() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set to -1 just before the type switch, so an action type that matches neither case stays
		// at -1 and neither branch below runs.
		int actionIndex = 0;
		// Each required view is looked up in turn. The first one missing stops the nesting and
		// stores its name in missingId, and the method then throws NullPointerException with that
		// name. Only the full success path reaches the return before the throw.
		View view = getLayoutInflater().inflate(R.layout.activity_bot_element_search, null, false);
		ConstraintLayout cl_root = (ConstraintLayout) view.findViewById(R.id.cl_root);
		String missingId;
		if (cl_root != null) {
			Guideline gl_left = (Guideline) view.findViewById(R.id.gl_left);
			Guideline gl_right = (Guideline) view.findViewById(R.id.gl_right);
			AppCompatImageView iv_close = (AppCompatImageView) view.findViewById(R.id.iv_close);
			if (iv_close != null) {
				AppCompatImageView iv_left = (AppCompatImageView) view.findViewById(R.id.iv_left);
				if (iv_left != null) {
					ImageView iv_loading_indicator = (ImageView) view.findViewById(R.id.iv_loading_indicator);
					if (iv_loading_indicator != null) {
						LinearLayout ll_block_button = (LinearLayout) view.findViewById(R.id.ll_block_button);
						if (ll_block_button != null) {
							LinearLayout ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
							if (ll_loading != null) {
								RecyclerView rv_element = (RecyclerView) view.findViewById(R.id.rv_element);
								if (rv_element != null) {
									SearchView sv_element = (SearchView) view.findViewById(R.id.sv_element);
									if (sv_element != null) {
										CustomTextView tv_done_bot = (CustomTextView) view.findViewById(R.id.tv_done_bot);
										if (tv_done_bot != null) {
											CustomTextView tv_title = (CustomTextView) view.findViewById(R.id.tv_title);
											if (tv_title != null) {
												this.binding = new BotElementSearchBinding(view, cl_root, gl_left, gl_right, iv_close, iv_left, iv_loading_indicator, ll_block_button, ll_loading, rv_element, sv_element, tv_done_bot, tv_title);
												setContentView(this.binding.root);

												ActivityComponentImpl iActivityComponent = (ActivityComponentImpl) this.activityComponent;
												SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(iActivityComponent.activityModule);
												LocalStore localStore = iActivityComponent.appComponent.localStore();
												Preconditions.checkNotNull(localStore);
												MessengerApi messengerApi = iActivityComponent.appComponent.messengerApi();
												Preconditions.checkNotNull(messengerApi);
												this.presenter = new BotElementSearchPresenter<>(schedulerProvider, localStore, messengerApi);
												// Runs after setContentView, because the view
												// binding looks up iv_loading_indicator, iv_close
												// and tv_done_bot in the activity's content view.
												this.unbinder = ButterKnife.bind(this);
												// Attached before the selection step below, which
												// calls setInputEnabled through the presenter's
												// view.
												this.presenter.attachView(this);
												SettingsStore.apply(this.binding.clRoot, this);
												getWindow().setStatusBarColor(Color.TRANSPARENT);
												getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bg_navigation_font_size));

												this.bottomSheetBehavior = BottomSheetBehavior.from(this.binding.clRoot);
												this.bottomSheetBehavior.setHideable(true);
												this.bottomSheetBehavior.addBottomSheetCallback(new BottomSheetStateWatcher(this));
												this.bottomSheetBehavior.setPeekHeight(AppState.getWindowHeight(this));

												Bundle localBundle = getIntent().getExtras();
												BotElementSearchAdapter searchAdapter = new BotElementSearchAdapter(this);
												this.adapter = searchAdapter;
												searchAdapter.clickListener = this;
												searchAdapter.selectionListener = this;
												this.binding.rvElement.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
												this.binding.rvElement.setAdapter(this.adapter);
												this.binding.svElement.setListener(new BotElementSearchWatcher(this));

												// With no extras nothing is loaded, the title stays
												// unset and the list stays empty.
												if (localBundle != null) {
													this.elementList = localBundle.getParcelableArrayList("arg_list_element");
													this.inputViewPosition = localBundle.getInt("arg_position_input_view", -1);
													this.botId = localBundle.getString("arg_bot_id", "");
													this.action = (Action) localBundle.getParcelable("arg_action_component");
													this.multiplePick = localBundle.getBoolean("arg_multiple_pick", false);
													// Both factories always put this key, so intents
													// they build give addAll a non-null list. The done
													// row is visible from the start only when this
													// preselection is non-empty.
													ArrayList selectedList = localBundle.getParcelableArrayList("arg_list_element_value_selected");
													String label = localBundle.getString("arg_label", "");
													this.binding.tvTitle.setText(label);

													BotElementSearchPresenter<BotElementSearchView> selectionPresenter = this.presenter;
													selectionPresenter.selectedElements.addAll(selectedList);
													selectionPresenter.view.setInputEnabled(!selectionPresenter.selectedElements.isEmpty());

													BotElementSearchPresenter<BotElementSearchView> searchPresenter = this.presenter;
													searchPresenter.multiSelect = this.multiplePick;
													List<DataElement> elements = this.elementList;
													if (elements != null) {
														// Filter the given elements locally, starting with an empty query
														searchPresenter.elements.clear();
														searchPresenter.elements.addAll(elements);
														// The empty query is filtered on the io scheduler
														// and the result goes to onElementsFiltered on the
														// ui scheduler. Errors go to QuietErrorConsumer, so
														// the subscription does not crash.
														searchPresenter.getDisposables()
																.add(Single.just("").map(query -> searchPresenter.filterElements(query))
																.subscribeOn(searchPresenter.schedulerProvider.io()).observeOn(searchPresenter.schedulerProvider.ui())
																.subscribe(filtered -> searchPresenter.onElementsFiltered(filtered), QuietErrorConsumer.INSTANCE));
													} else {
														Action currentAction = this.action;
														if (currentAction != null) {
															String type = currentAction.getType();
															actionIndex = -1;
															// The hash only narrows the case, and equals
															// confirms the exact type. For example "send_cmd"
															// gives 1 and "send_request" gives 0, while any
															// other string, even one with the same hash, stays
															// at -1.
															switch (type.hashCode()) {
															case 1247771651:
																if (type.equals("send_cmd")) {
																	actionIndex = 1;
																}
																break;
															case -483368744:
																if (type.equals("send_request")) {
																	actionIndex = 0;
																}
															}

															// 0 means send_request, handled in the else branch,
															// and 1 means send_cmd. -1 does nothing.
															if (actionIndex != 0) {
																if (actionIndex == 1) {
																	BotElementSearchPresenter<BotElementSearchView> commandPresenter = this.presenter;
																	String commandBotId = this.botId;
																	Action commandAction = this.action;
																	// The command is sent only when the action carries a
																	// non-empty value. The request's command field is
																	// that value.
																	if (commandAction != null && !TextUtils.isEmpty(commandAction.getValue())) {
																		PostBotCommandRequest request = new PostBotCommandRequest();
																		request.botId = commandBotId;
																		request.command = commandAction.getValue();
																		// The chain switches schedulers at each step. The
																		// message is built on io, saved on ui, the command
																		// is posted on io with the saved message, and the
																		// response or error reaches the presenter on ui.
																		commandPresenter.getDisposables()
																				.add(Single.just(commandAction.getMessage())
																				.map(message -> BotElementSearchPresenter.buildCommandMessage(commandAction, commandBotId, message))
																				.subscribeOn(commandPresenter.schedulerProvider.io())
																				.observeOn(commandPresenter.schedulerProvider.ui())
																				.map(BotElementSearchPresenter::saveMessage)
																				.observeOn(commandPresenter.schedulerProvider.io())
																				.map(saved -> commandPresenter.sendCommand(request, saved))
																				.observeOn(commandPresenter.schedulerProvider.ui())
																				.subscribe(response -> commandPresenter.onCommandResponse(response),
																						error -> commandPresenter.onCommandError(error)));
																	}
																}
															} else {
																// A send_request action starts with an empty query,
																// sent as a JSON object holding a single "query"
																// property.
																JsonObject queryObject = new JsonObject();
																queryObject.addProperty("query", "");
																this.presenter.sendBotRequest(this.botId, this.action, queryObject);
															}
														}
													}
												}
												return;
											}
											// Reached only when tv_title is missing. Each else
											// branch below names the view whose lookup failed.
											missingId = "tvTitle";
										} else {
											missingId = "tvDoneBot";
										}
									} else {
										missingId = "svElement";
									}
								} else {
									missingId = "rvElement";
								}
							} else {
								missingId = "llLoading";
							}
						} else {
							missingId = "llBlockButton";
						}
					} else {
						missingId = "ivLoadingIndicator";
					}
				} else {
					missingId = "ivLeft";
				}
			} else {
				missingId = "ivClose";
			}
		} else {
			missingId = "clRoot";
		}
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * Single-pick result: returns the tapped element and the caller's input position with
	 * RESULT_OK, then closes. The done button in the view binding returns the whole selected list
	 * instead.
	 */
	@Override
	public void onItemClick(DataElement dataElement) {
		Intent resultIntent = new Intent();
		Bundle resultBundle = new Bundle();
		resultBundle.putParcelable("result_bot_element", dataElement);
		resultBundle.putInt("result_bot_view_position", inputViewPosition);
		resultIntent.putExtras(resultBundle);
		this.setResult(RESULT_OK, resultIntent);
		this.finish();
	}

	/**
	 * Handles only events tagged 66 that carry a BotMessage and ignores all others. The loading
	 * spinner is stopped first. The message's schema is then parsed off the ui thread and passed
	 * to onElementsLoaded, and parse errors go to SilentErrorConsumer.
	 */
	@Override
	public void onEventBus(TaggedValue taggedValue) {
		super.onEventBus(taggedValue);
		if (presenter != null && taggedValue != null) {
			Object value = taggedValue.value;
			if (value != null && taggedValue.tag == 66) {
				if (!(value instanceof BotMessage)) {
					return;
				}
				binding.ivLoadingIndicator.animate().cancel();
				binding.llLoading.setVisibility(View.GONE);
				String schema = ((BotMessage) taggedValue.value).schema;
				BotElementSearchPresenter<BotElementSearchView> eventPresenter = this.presenter;
				eventPresenter.getDisposables().add(
					Observable.fromCallable(() -> eventPresenter.parseElements(schema))
					.subscribeOn(eventPresenter.schedulerProvider.io())
					.observeOn(eventPresenter.schedulerProvider.ui())
					.subscribe(elements -> eventPresenter.onElementsLoaded(elements), SilentErrorConsumer.INSTANCE));
			}
		}
	}

	/**
	 * The selection handlers in this activity pass whether the presenter's selected list is
	 * non-empty, so the done row shows only while something is selected.
	 */
	@Override
	public void setInputEnabled(boolean inputEnabled) {
		binding.llBlockButton.setVisibility(inputEnabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Replaces the adapter's whole list and redraws every row. Rows are not compared one by one.
	 */
	@Override
	public void showSearchElements(List<ChatItem> listItems) {
		BotElementSearchAdapter searchAdapter = adapter;
		searchAdapter.items.clear();
		searchAdapter.items.addAll(listItems);
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the loading row and spins the indicator until a bot message arrives or 30 seconds
	 * pass. A second call while the row is visible returns at once, so it starts no second spin
	 * loop and no second timeout. The row is marked activated, and the timeout checks that mark
	 * before hiding it.
	 */
	@Override
	public void onSendSuccess() {
		if (binding.llLoading.getVisibility() == View.VISIBLE) return;
		binding.llLoading.setVisibility(View.VISIBLE);
		binding.llLoading.setActivated(true);
		// Each 1500 ms turn of 360 degrees sets this same runnable as its end action, so the
		// indicator keeps spinning until its animation is cancelled.
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				CommonHelpers.startLinearAnimation(binding.ivLoadingIndicator.animate()
																		.rotationBy(360f)
																		.withEndAction(this)
																		.setDuration(1500));
			}
		};
		
		// The first turn sets a linear interpolator, so the spin keeps a constant speed.
		binding.ivLoadingIndicator.animate()
				.rotationBy(360f)
				.withEndAction(runnable)
				.setDuration(1500)
				.setInterpolator(new LinearInterpolator())
				.start();

		// Hide the loading indicator if no answer has arrived after 30 seconds
		final Handler handler = loadingTimeoutHandler;
		// Runs once, 30_000 ms after this call. It acts only if the row is still activated and
		// visible, and then it stops the spin, hides the row and shows a short toast.
		handler.postDelayed(() -> {
			if (!binding.llLoading.isActivated()) {
				return;
			}
			if (binding.llLoading.getVisibility() == View.VISIBLE) {
				binding.ivLoadingIndicator.animate().cancel();
				binding.llLoading.setVisibility(View.GONE);
				Toast.makeText(this, "error from server", Toast.LENGTH_SHORT).show();
			}
		}, 30_000);
	}

	/**
	 * Cancels any running rotation unless the indicator view itself is activated. It then closes
	 * with the slide-out-bottom exit animation and no enter animation, which
	 * overridePendingTransition applies only after super.finish.
	 */
	@Override
	public void finish() {
		if (!binding.ivLoadingIndicator.isActivated()) {
			binding.ivLoadingIndicator.animate().cancel();
		}
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_bottom);
	}

	/**
	 * Applies the same slide-out-bottom exit animation as finish when the user goes back.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_out_bottom);
	}

	/**
	 * Detaches the presenter and drops the pending timeout before the superclass tears down the
	 * activity, so neither callback runs against the destroyed views.
	 */
	@Override
	public void onDestroy() {
		presenter.detachView();
		loadingTimeoutHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Adds without checking for duplicates. An element selected twice appears twice, and one
	 * onDeselected call then removes only one copy.
	 */
	@Override
	public void onSelected(DataElement element) {
		BotElementSearchPresenter<BotElementSearchView> selectionPresenter = this.presenter;
		selectionPresenter.selectedElements.add(element);
		selectionPresenter.view.setInputEnabled(!selectionPresenter.selectedElements.isEmpty());
	}

	/**
	 * Removes the first equal element by its index. An element not in the list changes neither the
	 * selection nor the done row.
	 */
	@Override
	public void onDeselected(DataElement element) {
		BotElementSearchPresenter<BotElementSearchView> selectionPresenter = this.presenter;
		int index = selectionPresenter.selectedElements.indexOf(element);
		if (index != -1) {
			selectionPresenter.selectedElements.remove(index);
			selectionPresenter.view.setInputEnabled(!selectionPresenter.selectedElements.isEmpty());
		}
	}
}
