/*
 * Shows the details of one recent file passed in through the intent: its sender, conversation,
 * date, size or resolution, transfer status, preview and actions. onCreate looks up each required
 * view and fails with the ID of the first one that is absent. It then builds a presenter from a
 * scheduler, the local store and the API, and attaches this activity as its view. The presenter
 * calls back through showFileInfo for the full details and showFileDetails for status and progress
 * updates. Both feed updateDownloadState, updateCountdown and updateActionButtons, which share
 * recentFile, fileState, lastStatus and recalled. Once a recall is seen, from the event bus or
 * setSaveEnabled, every action is blocked with a toast.
 */
package com.galdarel.messenger.ui.media.mdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import app.pin.widget.AppConfig;
import app.resources.AppThreadPool;
import app.pin.widget.timer.AnimationCallbacks;
import app.pin.widget.view.timer.ViewCountdowns;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.ui.binding.UserProfileBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.scheduler.SchedulerProvider;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;
import e.i.a.o.h0.filedetail.FileDetailImageListener;
import e.i.a.o.h0.filedetail.FileDetailThumbListener;
import e.i.a.o.h0.filedetail.FileDetailPresenter;
import e.i.a.o.h0.filedetail.FileDetailPresenterContract;
import e.i.a.o.h0.filedetail.FileDetailViewContract;
import e.i.a.o.h0.filedetail.NoOpFileDetailCallback;
import e.i.a.o.h0.filedetail.NoOpFileDetailListener;
import e.i.a.o.h0.filedetail.state.FileDetailState;
import app.ui.util.DeviceUtils;
import app.ui.util.FileOpenTask;
import app.ui.util.AppUtils;

import java.io.File;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view side of the file-detail contract, so showFileInfo, showFileDetails,
 * setSaveEnabled, getStringById and onEventBus are entry points called from outside this class.
 */
public class FileDetailActivity extends BaseActivity implements FileDetailViewContract {
	/**
	 * The file on screen. It is read from the intent, and the default branch of
	 * updateDownloadState replaces it with fileState.file.
	 */
	public RecentFile recentFile;
	public UserProfileBinding binding;
	/**
	 * Current presenter state. showFileInfo and showFileDetails replace it, and the click handlers
	 * read its done flag and file id.
	 */
	public FileDetailState fileState;
	@Inject
	public FileDetailPresenterContract<FileDetailViewContract> presenter;
	/**
	 * Last status code drawn. showFileDetails redraws only when the incoming messageType differs
	 * from it. It is seeded from recentFile.fileStatus.
	 */
	public int lastStatus;
	/**
	 * Read from the intent. createIntent never sets this extra, so intents built there leave it
	 * false.
	 */
	public boolean fromRecentFile = false;
	/**
	 * Status code 1 is the intent default; only entryType 1 shows the name button once the file is
	 * finished.
	 */
	public int entryType;
	/**
	 * Set only when a timer with positive remaining time starts, so onDestroy can cancel it.
	 */
	public ViewCountdowns countdown;
	/**
	 * Counts taps on the tag view and is never reset, so the toast appears only on exactly the
	 * third tap.
	 */
	public int clickCount = 0;
	/**
	 * Once true it stays true: setSaveEnabled and the tag-1 event branch both return early when it
	 * is already set.
	 */
	public boolean recalled = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent; the root is later passed to setContentView through the
		// binding.
		View v = getLayoutInflater().inflate(R.layout.activity_file_detail, null, false);
		// Updated before each lookup, so the exception names the first view not found. For
		// example, if tv_file_name is absent, the message ends with "tvFileName".
		String missingId = "clRoot";
		ConstraintLayout clRoot = v.findViewById(R.id.cl_root);
		if (clRoot != null) {
			missingId = "flFileDoc";
			FrameLayout flFileDoc = v.findViewById(R.id.fl_file_doc);
			if (flFileDoc != null) {
				missingId = "imgFileDocThumb";
				ImageView imgFileDocThumb = v.findViewById(R.id.img_file_doc_thumb);
				if (imgFileDocThumb != null) {
					missingId = "imgThumbnail";
					ImageViewRoundedSelectable imgThumbnail = v.findViewById(R.id.img_thumbnail);
					if (imgThumbnail != null) {
						missingId = "ivClose";
						AppCompatImageView ivClose = v.findViewById(R.id.iv_close);
						if (ivClose != null) {
							missingId = "llActionDownloaded";
							LinearLayout llActionDownloaded = v.findViewById(R.id.ll_action_downloaded);
							if (llActionDownloaded != null) {
								missingId = "llFileResolution";
								LinearLayout llFileResolution = v.findViewById(R.id.ll_file_resolution);
								if (llFileResolution != null) {
									missingId = "pgCircle";
									DownloadButtonProgress pgCircle = v.findViewById(R.id.pg_circle);
									if (pgCircle != null) {
										missingId = "rlFileDetail";
										RelativeLayout rlFileDetail = v.findViewById(R.id.rl_file_detail);
										if (rlFileDetail != null) {
											missingId = "rlHeader";
											RelativeLayout rlHeader = v.findViewById(R.id.rl_header);
											if (rlHeader != null) {
												// Not null-checked, so a layout without sv_parent
												// still binds and passes null into the binding.
												NestedScrollView svParent = v.findViewById(R.id.sv_parent);
												missingId = "tvDownloadFile";
												TextView tvDownloadFile = v.findViewById(R.id.tv_download_file);
												if (tvDownloadFile != null) {
													missingId = "tvFileExtension";
													CustomTextView tvFileExtension = v.findViewById(R.id.tv_file_extension);
													if (tvFileExtension != null) {
														missingId = "tvFileName";
														CustomTextView tvFileName = v.findViewById(R.id.tv_file_name);
														if (tvFileName != null) {
															missingId = "tvFileResolution";
															CustomTextView tvFileResolution = v.findViewById(R.id.tv_file_resolution);
															if (tvFileResolution != null) {
																missingId = "tvFileSize";
																CustomTextView tvFileSize = v.findViewById(R.id.tv_file_size);
																if (tvFileSize != null) {
																	missingId = "tvFileStatus";
																	CustomTextView tvFileStatus = v.findViewById(R.id.tv_file_status);
																	if (tvFileStatus != null) {
																		missingId = "tvFileTimeSend";
																		CustomTextView tvFileTimeSend = v.findViewById(R.id.tv_file_time_send);
																		if (tvFileTimeSend != null) {
																			missingId = "tvForwardFile";
																			CustomTextView tvForwardFile = v.findViewById(R.id.tv_forward_file);
																			if (tvForwardFile != null) {
																				missingId = "tvHeaderTitle";
																				CustomTextView tvHeaderTitle = v.findViewById(R.id.tv_header_title);
																				if (tvHeaderTitle != null) {
																					missingId = "tvOpenFile";
																					CustomTextView tvOpenFile = v.findViewById(R.id.tv_open_file);
																					if (tvOpenFile != null) {
																						missingId = "tvReceiver";
																						CustomTextView tvReceiver = v.findViewById(R.id.tv_receiver);
																						if (tvReceiver != null) {
																							missingId = "tvSaveFile";
																							CustomTextView tvSaveFile = v.findViewById(R.id.tv_save_file);
																							if (tvSaveFile != null) {
																								missingId = "tvSender";
																								CustomTextView tvSender = v.findViewById(R.id.tv_sender);
																								if (tvSender != null) {
																									missingId = "tvShareFile";
																									CustomTextView tvShareFile = v.findViewById(R.id.tv_share_file);
																									if (tvShareFile != null) {
																										missingId = "tvTimer";
																										CustomTextView tvTimer = v.findViewById(R.id.tv_timer);
																										if (tvTimer != null) {
																											missingId = "tvTitleFileResolution";
																											CustomTextView tvTitleFileResolution = v.findViewById(R.id.tv_title_file_resolution);
																											if (tvTitleFileResolution != null) {
																												missingId = "tvTitleFileStatus";
																												CustomTextView tvTitleFileStatus = v.findViewById(R.id.tv_title_file_status);
																												if (tvTitleFileStatus != null) {
																													missingId = "tvTitleReceiver";
																													CustomTextView tvTitleReceiver = v.findViewById(R.id.tv_title_receiver);
																													if (tvTitleReceiver != null) {
																														missingId = "tvTitleSender";
																														TextView tvTitleSender = v.findViewById(R.id.tv_title_sender);
																														if (tvTitleSender != null) {
																															missingId = "tvTitleTimeSend";
																															CustomTextView tvTitleTimeSend = v.findViewById(R.id.tv_title_time_send);
																															if (tvTitleTimeSend != null) {
																																missingId = "vaReceiver";
																																ViewAvatar vaReceiver = v.findViewById(R.id.va_receiver);
																																if (vaReceiver != null) {
																																	missingId = "vaSender";
																																	ViewAvatar vaSender = v.findViewById(R.id.va_sender);
																																	if (vaSender != null) {
																																		// The root is cast to ConstraintLayout, so a layout
																																		// with a different root type fails here with
																																		// ClassCastException. Later code reaches these views
																																		// through the binding's own field names.
																																		binding = new UserProfileBinding((ConstraintLayout) v, clRoot, flFileDoc, imgFileDocThumb, imgThumbnail, ivClose, llActionDownloaded, llFileResolution, pgCircle, rlFileDetail, rlHeader, svParent, tvDownloadFile, tvFileExtension, tvFileName, tvFileResolution, tvFileSize, tvFileStatus, tvFileTimeSend, tvForwardFile, tvHeaderTitle, tvOpenFile, tvReceiver, tvSaveFile, tvSender, tvShareFile, tvTimer, tvTitleFileResolution, tvTitleFileStatus, tvTitleReceiver, tvTitleSender, tvTitleTimeSend, vaReceiver, vaSender);
																																		setContentView(binding.root);
																																		// Dependencies are pulled from the activity
																																		// component by hand instead of through injection.
																																		ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
																																		SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
																																		LocalStore dataManager = component.appComponent.dataManager();
																																		// Both the store and the API are checked before they
																																		// are handed to the presenter.
																																		Preconditions.checkNotNull(dataManager);
																																		MessengerApi messengerApi = component.appComponent.messengerApi();
																																		Preconditions.checkNotNull(messengerApi);
																																		FileDetailPresenter<FileDetailViewContract> detailPresenter = new FileDetailPresenter<>(
																																				schedulerProvider,
																																				dataManager,
																																				messengerApi);
																																		Preconditions.checkNotNullProvided(detailPresenter);
																																		// The field is set before attachView, so view
																																		// callbacks that reach the presenter field already
																																		// find it.
																																		presenter = detailPresenter;
																																		detailPresenter.attachView(this);
																																		// Uses the header colour unless the status bar is
																																		// transparent; in that case the status bar is set to
																																		// TRANSPARENT after the extras are read.
																																		restoreStatusBarColor();
																																		if (!DeviceUtils.isTransparentStatusBar(this))
																																			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
																																		if (getIntent() != null) {
																																			// The parcelable extra must be present, because its
																																			// fileStatus is read two lines below.
																																			recentFile = getIntent().getParcelableExtra("arg_extra_recent_files");
																																			entryType = getIntent().getIntExtra("arg_extra_type", 1);
																																			lastStatus = recentFile.fileStatus;
																																			fromRecentFile = getIntent().getBooleanExtra("arg_extra_from_recent_file", false);
																																		}
																																		if (DeviceUtils.isTransparentStatusBar(this)) {
																																			getWindow().setStatusBarColor(Color.TRANSPARENT);
																																		}
																																		// The initial state wraps only the intent's file;
																																		// the presenter fills in contacts and the message
																																		// from it.
																																		fileState = new FileDetailState(recentFile);
																																		presenter.loadContacts(fileState);

																																		// If the file id is already in the active-download
																																		// set, a tap calls markViewed instead of starting
																																		// another loadFile.
																																		binding.downloadButton.setOnClickListener(view -> {
																																			if (AppConfig.activeDownloads.contains(fileState.file.id))
																																				presenter.markViewed(fileState);
																																			else
																																				presenter.loadFile(fileState);
																																		});

																																		// Closes the screen through finish, so the same exit
																																		// animation rule applies.
																																		binding.badge.setOnClickListener(view -> finish());
																																		// Shows the file id after the third tap.
																																		binding.tag.setOnClickListener(v1 -> {
																																			clickCount++;
																																			// A fourth or later tap only increments the counter,
																																			// so the toast appears once per activity.
																																			if (clickCount == 3) {
																																				Toast.makeText(FileDetailActivity.this, "" + recentFile.id,
																																						Toast.LENGTH_SHORT).show();
																																			}
																																		});

																																		// Opens the file. Media goes to the previewer, and
																																		// anything else is opened by a FileOpenTask in mode
																																		// 0 on the shared executor.
																																		binding.name.setOnClickListener(view -> {
																																			if (checkRecalled()) return;
																																			if (recentFile.isMediaType()) {
																																				// When the state is done, media is not opened and an
																																				// error toast is shown instead.
																																				if (checkRecalled()) return;
																																				if (fileState.done) {
																																					Toast.makeText(FileDetailActivity.this, getString(R.string.image_error_select),
																																							Toast.LENGTH_SHORT).show();
																																					return;
																																				}
																																				// topFile 1 selects the type intent; any other value
																																				// selects the edit intent. Both are built with
																																				// argument 4.
																																				startActivity(recentFile.topFile != 1
																																						? PreviewerActivity.newEditIntent(FileDetailActivity.this, recentFile,
																																						false, 4)
																																						: PreviewerActivity.newTypeIntent(FileDetailActivity.this, recentFile,
																																						4, true));
																																				overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
																																			} else {
																																				// Runs on the shared pool executor, so the open work
																																				// stays off the main thread. The no-op callback
																																				// receives the result.
																																				AppThreadPool.instance.executor.submit(new FileOpenTask(this, recentFile, 0, new NoOpFileDetailCallback(FileDetailActivity.this)));
																																			}
																																		});
																																		// Blocked by a recall or a done state like the other
																																		// actions; otherwise submits a FileOpenTask in mode
																																		// 94 with a no-op listener.
																																		binding.phone.setOnClickListener(view -> {
																																			if (checkRecalled()) return;
																																			if (fileState.done) {
																																				Toast.makeText(FileDetailActivity.this, getString(R.string.image_error_select),
																																						Toast.LENGTH_SHORT).show();
																																				return;
																																			}
																																			AppThreadPool.instance.executor.submit(new FileOpenTask(this, recentFile, 94, new NoOpFileDetailListener(FileDetailActivity.this)));
																																		});
																																		// Opens the forward picker for this recent file with
																																		// argument 1, after the same recall and done checks.
																																		binding.hint.setOnClickListener(view -> {
																																			if (checkRecalled()) return;
																																			if (fileState.done) {
																																				Toast.makeText(FileDetailActivity.this, getString(R.string.image_error_select),
																																						Toast.LENGTH_SHORT).show();
																																				return;
																																			}
																																			startActivity(ForwardPickerActivity.createRecentFileIntent(FileDetailActivity.this, recentFile,
																																					1));
																																			overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
																																		});
																																		// Retries loadFile only when AppState.isFirstRun is
																																		// true. updateActionButtons hides the phone and
																																		// address actions in the opposite case.
																																		binding.subtitle.setOnClickListener(view -> {
																																			if (checkRecalled()) return;
																																			if (!AppState.isFirstRun) return;
																																			presenter.loadFile(fileState);
																																		});
																																		// Shares the file through Preconditions.shareFile
																																		// after the recall and done checks.
																																		binding.address.setOnClickListener(view -> {
																																			if (checkRecalled()) return;
																																			if (fileState.done) {
																																				Toast.makeText(FileDetailActivity.this, getString(R.string.image_error_select),
																																						Toast.LENGTH_SHORT).show();
																																				return;
																																			}
																																			Preconditions.shareFile(FileDetailActivity.this, recentFile);
																																		});
																																		// Successful setup returns here, so the throw below
																																		// runs only when some lookup returned null.
																																		return;
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * Maps a status code to the subtitle, download button and status text. Codes 1 to 4 are upload
	 * states, 5 to 7 download states, 9 shows only the button, and 11 is forbidden. Every other
	 * code, for example 8, is treated as downloaded. shouldActionError matters only for code 11:
	 * showFileDetails passes true, so the toast appears on a status change, while showFileInfo
	 * passes false.
	 */
	public final void updateDownloadState(FileDetailState fileState, boolean shouldActionError) {
		switch (fileState.messageType) {
			case 1:
				binding.subtitle.setVisibility(View.VISIBLE);
				binding.downloadButton.setVisibility(View.GONE);
				binding.count.setText(getString(R.string.upload_wait));
				break;
			case 2:
				binding.subtitle.setVisibility(View.VISIBLE);
				binding.downloadButton.setVisibility(View.GONE);
				binding.count.setText(getString(R.string.uploading));
				break;
			case 3:
				binding.subtitle.setVisibility(View.GONE);
				binding.downloadButton.setVisibility(View.GONE);
				binding.count.setText(getString(R.string.uploaded));
				break;
			case 4:
				binding.subtitle.setVisibility(View.VISIBLE);
				binding.downloadButton.setVisibility(View.GONE);
				binding.count.setText(getString(R.string.upload_failed));
				break;
			// The button stays hidden, but its idle icon is prepared so it shows the down arrow
			// when made visible later.
			case 5:
				binding.subtitle.setVisibility(View.VISIBLE);
				binding.downloadButton.setVisibility(View.GONE);
				binding.count.setText(getString(R.string.download_wait));
				binding.downloadButton.showIdle();
				binding.downloadButton.setIdleIcon(ContextCompat.getDrawable(binding.downloadButton.getContext(), R.drawable.ic_white_arrow_down));
				break;
			// Example: code 6 with the file id in activeDownloads shows progress; without it, the
			// button is idle with the return icon, and tapping it calls loadFile.
			case 6:
				binding.subtitle.setVisibility(View.GONE);
				binding.downloadButton.setVisibility(View.VISIBLE);
				binding.count.setText(getString(R.string.downloading));
				if (AppConfig.activeDownloads.contains(fileState.file.id)) {
					binding.downloadButton.showProgress();
				} else {
					binding.downloadButton.showIdle();
					binding.downloadButton.setIdleIcon(ContextCompat.getDrawable(binding.downloadButton.getContext(), R.drawable.ic_white_return_down));
				}
				break;
			case 7:
				binding.subtitle.setVisibility(View.VISIBLE);
				binding.downloadButton.setVisibility(View.GONE);
				binding.count.setText(getString(R.string.download_failed));
				binding.downloadButton.showIdle();
				binding.downloadButton.setIdleIcon(ContextCompat.getDrawable(binding.downloadButton.getContext(), R.drawable.ic_white_return_down));
				break;
			// Leaves the status text unchanged and only toggles visibility.
			case 9: {
				binding.subtitle.setVisibility(View.GONE);
				binding.downloadButton.setVisibility(View.VISIBLE);
				break;
			}
			case 11: {
				binding.subtitle.setVisibility(View.VISIBLE);
				binding.downloadButton.setVisibility(View.GONE);
				binding.count.setText(getString(R.string.download_forbidden));
				if (shouldActionError) {
					Toast.makeText(this, getString(R.string.cannot_download_this_file), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Downloaded state: finishes the button and refreshes the thumbnail, countdown and
			// actions.
			default: {
				binding.count.setText(getString(R.string.downloaded));
				binding.downloadButton.showFinished();
				binding.downloadButton.setVisibility(View.GONE);
				// recentFile takes the state's file, and lastStatus takes that file's status, so
				// the next showFileDetails compares against it.
				lastStatus = (recentFile = fileState.file).fileStatus;
				// The message, media check, countdown and action buttons below read the field
				// this.fileState, while recentFile came from the parameter.
				Messages message = this.fileState.message;

				binding.infoContainer.setVisibility(View.VISIBLE);
				binding.hint.setVisibility(View.VISIBLE);

				if (this.fileState.file.isMediaType()) {
					MultiTransformation roundRequestImage;
					// Timer messages get a thumbnail blurred with radius 60 and then
					// centre-cropped. Others are only centre-cropped.
					if (message != null && message.isTimer) {
						roundRequestImage = new MultiTransformation<>(new BlurTransformation(60), new CenterCrop());
					} else {
						roundRequestImage = new MultiTransformation<>(new CenterCrop());
					}

					// Loads the thumbnail from the local path in recentFile.thumbnail.
					Glide.with(binding.roundedImage.getContext())
							.asDrawable()
							.load(new File(recentFile.thumbnail))
							.transform(roundRequestImage)
							.listener(new FileDetailThumbListener(FileDetailActivity.this))
							.into(binding.roundedImage);
				}
				updateCountdown(this.fileState.message);
				updateActionButtons(this.fileState.message);
			}
		}
	}

	/**
	 * For an active timer message, runs a one-second countdown in the website view. When time runs
	 * out, or has already run out, it hides that view and disables the name, phone, address and
	 * hint actions. Non-timer messages just hide the view.
	 */
	public final void updateCountdown(Messages messages) {
		if (messages.isTimer && messages.isTimerActive()) {
			// The network time is divided by 1000 and the difference is later multiplied by 1000,
			// so both operands are treated as seconds. Example: a timer value of 5030 and a
			// network time of 5000000 ms give 5030 - 5000 = 30 s left.
			long timeRemaining = messages.getTimerRemaining() - (AppState.getNetworkTime() / 1000);

			if (timeRemaining > 0) {
				binding.website.setVisibility(View.VISIBLE);

				// The deadline is set on the monotonic elapsed-realtime clock. In the example it
				// is now + 30000 ms, so wall-clock changes do not shift it.
				long time = SystemClock.elapsedRealtime() + timeRemaining * 1000;
				ViewCountdowns evidence = new ViewCountdowns();
				// Ticks every 1000 ms and writes the formatted remaining time into the view it is
				// given.
				evidence.start(binding.website, time, 1000L, new AnimationCallbacks.TimerListener() {
					@Override
					public void onTick(View view, long remaining) {
						String msg = AppUtils.formatRemainingTime(remaining);
						((TextView) view).setText(msg);
					}

					@Override
					public void onFinish(View view) {
						// When the timer ends, the same four actions are disabled as in the
						// already-expired case below.
						binding.website.setVisibility(View.GONE);
						disableView(binding.name);
						disableView(binding.phone);
						disableView(binding.address);
						disableView(binding.hint);
					}
				});
				// Kept so onDestroy can cancel the running countdown.
				countdown = evidence;
			} else {
				binding.website.setVisibility(View.GONE);
				disableView(binding.name);
				disableView(binding.phone);
				disableView(binding.address);
				disableView(binding.hint);
			}
		} else {
			binding.website.setVisibility(View.GONE);
		}
	}

	/**
	 * Delivered on the main thread. The presenter handles every non-null event first; then tag 1
	 * checks whether this file's message was recalled.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onEventBus(TaggedValue tagValues) {

		FileDetailPresenterContract<FileDetailViewContract> presenter = this.presenter;
		if (presenter == null) return;
		if (tagValues == null) return;

		// Runs before the recall check, so the presenter still sees events after a recall.
		presenter.handleEvent(tagValues);

		// do UI change
		switch (tagValues.tag) {
			case 1:
				if (recalled) return;
				Object value = tagValues.value;
				if (value == null) return;
				// Only a Bundle value is read. The message must belong to this file's
				// conversation.
				if (!(value instanceof Bundle)) return;
				Messages message = ((Bundle) value).getParcelable("1W4HO");
				if (message.convId != recentFile.convId) return;
				// Because of the early return above, this can only turn false into true. A
				// command-15 message for another id leaves recalled false.
				if (message.cmd == 15) {
					recalled = message.messageId == recentFile.messageId;
				}
				break;

			default: {
				break;
			}
		}
	}

	/**
	 * Sets action visibility in layers; later rules override earlier ones. Example: a finished
	 * file in a timer message shows hint in the first block, then hides it in the timer block. The
	 * download button is visible only for status 6.
	 */
	public final void updateActionButtons(Messages messages) {
		if (!recentFile.isFinishedStatus()) {
			// Status 6 hides the info, subtitle and hint; other unfinished statuses show the
			// subtitle. Hint is hidden for statuses 7 and 11.
			if (recentFile.fileStatus == 6) {
				binding.infoContainer.setVisibility(View.GONE);
				binding.subtitle.setVisibility(View.GONE);
				binding.hint.setVisibility(View.GONE);
			} else {
				binding.infoContainer.setVisibility(View.GONE);
				binding.subtitle.setVisibility(View.VISIBLE);
				binding.hint.setVisibility(recentFile.fileStatus == 7
						|| recentFile.fileStatus == 11
						? View.GONE : View.VISIBLE);
			}
		} else {
			binding.infoContainer.setVisibility(View.VISIBLE);
			binding.subtitle.setVisibility(View.GONE);
			// The name button is shown only for entry type 1; other types hide it even when
			// finished.
			binding.name.setVisibility(entryType == 1 ? View.VISIBLE : View.GONE);
			binding.hint.setVisibility(View.VISIBLE);
		}

		// Type-10 messages and top files never offer the hint or phone actions.
		if (messages.type == 10 || recentFile.topFile == 1) {
			binding.hint.setVisibility(View.GONE);
			binding.phone.setVisibility(View.GONE);
		}

		if (messages.isTimer) {
			binding.hint.setVisibility(View.GONE);
			binding.phone.setVisibility(View.GONE);
		}

		// Hides the phone and address actions when AppState.isFirstRun is false, matching the
		// subtitle guard.
		if (!AppState.isFirstRun) {
			binding.phone.setVisibility(View.GONE);
			binding.address.setVisibility(View.GONE);
		}
		// This overrides any button visibility set earlier by updateDownloadState.
		binding.downloadButton.setVisibility(recentFile.fileStatus == 6
				? View.VISIBLE : View.GONE);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void showFileInfo(FileDetailState fileState) {
		if (fileState.file != null) {
			this.fileState = fileState;
			if (fileState.sender != null) {
				Contacts sender = fileState.sender;
				binding.secondaryAvatar.setAvatar(sender);
				// The sender's sipId is compared with the signed-in account; a match shows the
				// "me" string instead of the alias.
				if (sender.sipId.equals(AppState.getAccountName())) {
					binding.email.setText(getString(R.string.txt_me));
				} else {
					binding.email.setText(sender.getAlias());
				}
			}

			if (fileState.conversationValid) {
				Conversation conversation = fileState.conversation;
				// Type 7 uses a single avatar, and types 8 and 9 use the default group avatar for
				// their type. Type 9 is also labelled with the saved-messages string.
				if (conversation.type == 7) {
					binding.avatar.setAvatarSingle(conversation.alias, conversation.avatar);
				} else if (conversation.type == 8 ||
						conversation.type == 9) {
					binding.avatar.setAvatarGroupDefault(conversation.type);
				} else {
					binding.avatar.setAvatar(conversation);
				}
				binding.username.setText(conversation.type != 9
						? conversation.alias : getString(R.string.saved_messages));
			} else {
				// Without a valid conversation, the peer contact is shown instead, with the same
				// "me" check.
				Contacts contact = fileState.peer;
				binding.avatar.setAvatar(contact);
				if (!contact.sipId.equals(AppState.getAccountName())) {
					binding.username.setText(contact.getAlias());
				} else binding.username.setText(getString(R.string.txt_me));
			}
			binding.label.setText(DeviceUtils.formatDateTime(this, recentFile.time));
			if (!recentFile.isMediaType()) {
				binding.description.setVisibility(View.GONE);
			} else {
				binding.description.setVisibility(View.VISIBLE);
				// Example: a 1920 by 1080 image shows "1920 x 1080 " with a trailing space.
				// Type-10 messages and top files show the formatted size instead.
				if (fileState.message.type == 10 || recentFile.topFile == 1) {
					binding.status.setText(String.format("%s", DeviceUtils.formatFileSize(recentFile.fileSize)));
				} else {
					binding.status.setText(String.format("%d x %d ", recentFile.imageWidth, recentFile.imageHeight));
				}
			}
			// Passing false keeps the forbidden toast from showing on first display.
			updateDownloadState(fileState, false);
			updateCountdown(fileState.message);
			Messages message = fileState.message;

			// File type 1 uses the sent-date label; any other type uses the receive-date label.
			binding.timestamp.setText(getString(recentFile.type == 1
					? R.string.sent_date : R.string.receive_date));
			binding.fileNameText.setText(recentFile.fileName);
			// Top files show a fixed icon and text instead of a preview.
			if (message.type == 10 || recentFile.topFile == 1) {
				binding.roundedImage.setVisibility(View.GONE);
				binding.container.setVisibility(View.VISIBLE);
				binding.icon.setImageResource(R.drawable.ic_topfile);
				binding.sizeText.setText(getString(R.string.top_file));
				binding.note.setText(R.string.file_size);
			} else {
				binding.sizeText.setText(getString(R.string.text_file_size, DeviceUtils.formatFileSize(recentFile.fileSize)));
				// A thumbnail is loaded only for media that has finished transferring. Other files
				// get an icon chosen from the file name.
				if (recentFile.isMediaType()
						&& recentFile.isFinishedStatus()) {

					MultiTransformation roundRequestImage;
					if (message.isTimer) {
						roundRequestImage = new MultiTransformation<>(new BlurTransformation(60), new CenterCrop());
					} else {
						roundRequestImage = new MultiTransformation<>(new CenterCrop());
					}
					// Uses FileDetailImageListener, while the downloaded branch of
					// updateDownloadState uses FileDetailThumbListener.
					Glide.with(binding.roundedImage.getContext())
							.asDrawable()
							.load(new File(recentFile.thumbnail))
							.transform(roundRequestImage)
							.listener(new FileDetailImageListener(FileDetailActivity.this))
							.into(binding.roundedImage);
				} else {
					binding.roundedImage.setVisibility(View.GONE);
					binding.container.setVisibility(View.VISIBLE);
					Preconditions.setFileIcon(binding.icon, recentFile.fileName);
					binding.extensionText.setVisibility(View.GONE);
				}
			}
			updateActionButtons(fileState.message);
		}
	}

	/**
	 * Puts only the file and entry type into the bundle; onCreate reads both back under the same
	 * keys.
	 */
	public static Intent createIntent(Context context, RecentFile recentFile, int type) {
		Intent intent = new Intent(context, FileDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("arg_extra_recent_files", recentFile);
		bundle.putInt("arg_extra_type", type);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Writes the recall flag, but once it is true later calls cannot reset it.
	 */
	@Override
	public void setSaveEnabled(boolean b) {
		if (recalled) return;
		recalled = b;
	}

	/**
	 * Shows the recalled toast and returns true so the caller stops; returns false otherwise.
	 */
	public final boolean checkRecalled() {
		if (recalled) {
			Toast.makeText(this, getString(R.string.message_was_recalled), Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	@Override
	public String getStringById(int id) {
		return getString(id);
	}

	/**
	 * Disabled actions stay visible at 30% opacity.
	 */
	public final void disableView(View view) {
		view.setEnabled(false);
		view.setAlpha(0.3f);
	}

	/**
	 * Progress updates always move the button. The full redraw runs only on a status change.
	 * Example: with lastStatus 6, repeated code-6 updates only set progress. A switch to 8 runs
	 * updateDownloadState with error toasts enabled and then stores the new state and code.
	 */
	@Override
	public void showFileDetails(FileDetailState state) {
		if (lastStatus != state.messageType) {
			updateDownloadState(state, true);
			this.fileState = state;
			lastStatus = fileState.messageType;
		}
		binding.downloadButton.setCurrentProgress(state.position);
	}

	@Override
	public int getFragmentContainerId() {
		return 0;
	}

	/**
	 * The slide animation runs unless the screen came from recent files with an opaque status bar.
	 * Both false, and true with a transparent bar, animate.
	 */
	@Override
	public void finish() {
		super.finish();
		if (!fromRecentFile || DeviceUtils.isTransparentStatusBar(this))
			overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}

	@Override
	public void onBackPressed() {
		// Uses the same animation rule as finish.
		super.onBackPressed();
		if (!fromRecentFile || DeviceUtils.isTransparentStatusBar(this))
			overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
	}

	@Override
	public void onDestroy() {
		if (countdown != null)
			countdown.cancel(binding.website);
		if (presenter != null)
			presenter.detachView();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!recalled) {
			presenter.checkFileType(recentFile);
		}
	}
}
