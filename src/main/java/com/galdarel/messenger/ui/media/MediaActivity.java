/*
 * Runs the media picking flow: callers build an Intent whose extras carry a conversation, a
 * message and an integer type, and onActivityReady branches on the presenter's type between camera
 * capture (0), a gallery fragment (2 or 3), a previewer hand-off (1) and media detail (anything
 * else). A captured or picked image becomes the activity result, goes to the editor under request
 * 17, or, when the chat flag is set, goes through startCrop into a CropFragment whose output
 * handleResult passes to the presenter to save. albumPosition, mediaList and mediaRecycler are
 * shared by onItemClick, onActivityReenter and the shared-element callback to aim the return
 * transition.
 */
package com.galdarel.messenger.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.imagecrop.ImageCropActivity;
import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.extra.ActivityView;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.editimage.SendNewEditedImageEvent;
import com.galdarel.messenger.ui.media.crop.CropFragment;
import com.galdarel.messenger.ui.media.detail.MediaDetailFragment;
import com.galdarel.messenger.ui.media.gallery.GalleryFragment;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;
import com.galdarel.messenger.ui.media.takePhotoGallery.TakePhotoGalleryFragment;

import app.messenger.client.base.mvp.BasePresenter;
import app.log.Logger;
import app.util.Preconditions;
import e.i.a.o.gallery.GalleryPresenter;
import e.i.a.o.gallery.GalleryPresenterImpl;
import e.i.a.o.gallery.GalleryView2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaActivity extends ActivityView<GalleryPresenter> implements GalleryView2, TakePhotoGalleryFragment.PhotoPathListener {

	/**
	 * Index into mediaList of the item the previewer came back to; -1 means no remapping is
	 * pending. onActivityReenter sets it and the exit callback resets it.
	 */
	public int albumPosition = -1;
	public String mediaPath = "";
	/**
	 * Content URI given to the camera in the chat branch, later cropped; null until a capture is
	 * started.
	 */
	public Uri cameraUri;
	/**
	 * Last path from onPhotoPathChanged; when non-empty it replaces mediaPath once the camera
	 * returns with request 11.
	 */
	public String pendingPath = "";

	public List<Media> mediaList;
	public RecyclerView mediaRecycler;

	/**
	 * Created during field initialisation with this activity as its view, before onCreate runs.
	 */
	public GalleryPresenter mediaPresenter = new GalleryPresenterImpl(this);

	public MediaActivity() {
		super();
		// A null uri means nothing was picked, so nothing happens; otherwise the image goes
		// straight to the crop step.
		registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
			if (uri == null) {
				return;
			}
			startCrop(uri);
		});

		registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			if (result.getResultCode() == RESULT_OK) {
				Intent data = result.getData();
				if (data == null) {
					return;
				}
				startCrop(data.getData());
			}
		});
	}

	/**
	 * Builds the type-0 launch Intent for a given conversation and message; unlike
	 * createIntent(activity, type, isFromChat) it sets no chat flag.
	 */
	public static Intent createIntent(Activity activity, Conversation conversation, Messages messages) {
		Intent i = new Intent(activity, MediaActivity.class);
		Bundle options = new Bundle();
		options.putParcelable("QAAOVKTOZB", conversation);
		options.putParcelable("YGCYDFDELL", messages);
		options.putInt("FGHGOIOEJN", 0);//Photo
		i.putExtras(options);
		return i;

	}

	/**
	 * Empty Conversation and Messages objects fill the same keys as the other builder; the caller
	 * starts the Intent with its own request code.
	 */
	public static Intent createIntent(Activity activity, int type, boolean isFromChat) {
		Intent i = new Intent(activity, MediaActivity.class);
		Bundle options = new Bundle();
		options.putParcelable("QAAOVKTOZB", new Conversation());
		options.putParcelable("YGCYDFDELL", new Messages());
		options.putInt("FGHGOIOEJN", type);
		options.putBoolean("RPBNFFPYJM", isFromChat);
		i.putExtras(options);
		return i;
	}

	/**
	 * The avatar pickers' name for createIntent(activity, type, isFromChat); with type 0 and the
	 * chat flag set it captures, then crops (started with request code 11, as startDefault does).
	 */
	public static Intent createAvatarIntent(FragmentActivity activity, int type, boolean isFromChat) {
		return createIntent(activity, type, isFromChat);
	}

	public static void startDefault(Activity activity) {
		Intent i = MediaActivity.createIntent(activity, 0, true);
		activity.startActivityForResult(i, 11);
	}

	/**
	 * Type 2 with the limit flag and allowedItemsCount in the extras; the result returns to the
	 * caller under request code 16.
	 */
	public static void startForLimitedAttachment(Activity activity, int allowedItemsCount) {
		Intent i = new Intent(activity, MediaActivity.class);
		Bundle options = new Bundle();
		options.putParcelable("QAAOVKTOZB", new Conversation());
		options.putParcelable("YGCYDFDELL", new Messages());
		options.putInt("FGHGOIOEJN", 2);
		options.putBoolean("extra_limit_attachment", true);
		options.putInt("extra_limit_picker", allowedItemsCount);
		i.putExtras(options);
		activity.startActivityForResult(i, 16);
	}

	/**
	 * Type 3 with the chat and extension flags set, started with request code 12.
	 */
	public static void startForLimitExtension(Activity activity) {
		Intent intent = new Intent(activity, MediaActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("QAAOVKTOZB", new Conversation());
		bundle.putParcelable("YGCYDFDELL", new Messages());
		bundle.putInt("FGHGOIOEJN", 3);
		bundle.putBoolean("RPBNFFPYJM", true);
		bundle.putBoolean("extra_limit_extension", true);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 12);
	}

	/**
	 * Same extras as startForLimitedAttachment plus the report flag, also under request code 16.
	 */
	public static void startForReportLimited(Activity activity, int allowedItemsCount) {
		Intent intent = new Intent(activity, MediaActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("QAAOVKTOZB", new Conversation());
		bundle.putParcelable("YGCYDFDELL", new Messages());
		bundle.putInt("FGHGOIOEJN", 2);
		bundle.putBoolean("is_report_gallery_arg", true);
		bundle.putInt("extra_limit_picker", allowedItemsCount);
		bundle.putBoolean("extra_limit_attachment", true);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 16);
	}

	/**
	 * On return from the previewer, remaps the shared element to the thumbnail of the item at
	 * albumPosition, so the animation lands on the item last viewed rather than the one tapped.
	 */
	public final SharedElementCallback sharedElementCallback = new SharedElementCallback() {

		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
			// Leaves the framework's default mapping when no position is pending or the list no
			// longer covers it.
			if (albumPosition == -1 || mediaList == null || albumPosition >= mediaList.size()) {
				return;
			}

			// The lookup expects the row to be tagged with the media id as a string, the same
			// string onItemClick uses as the transition name.
			String imageName = String.valueOf(mediaList.get(albumPosition).id);

			View item = MediaActivity.this.mediaRecycler.findViewWithTag(imageName);
			View mediaView = null;
			if(item != null){
				mediaView = item.findViewById(R.id.imv_photo);
			}

			if (mediaView != null) {
				names.clear();
				names.add(imageName);
				sharedElements.clear();
				sharedElements.put(imageName, mediaView);
			}
			// Cleared after any lookup, so a later exit does not reuse a stale position.
			albumPosition = -1;
		}

	};

	@Override
	public GalleryPresenter getPresenter() {
		return mediaPresenter;
	}

	@Override
	public void onActivityReady(Bundle savedInstanceState) {
		setContentView(R.layout.activity_media);

		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bg_dialog));
		getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));

		this.setExitSharedElementCallback(sharedElementCallback);

		ConstraintLayout root = findViewById(R.id.rl_root);
		root.getRootView().setBackgroundColor(ContextCompat.getColor(this, R.color.mainTabColor));

		ArrayList<String> pathList = new ArrayList<>();

		if (mediaPresenter.getType() == 0) {
			if (mediaPresenter.isFromChat()) {
				// Cleared first so a failed launch leaves no URI from an earlier capture.
				cameraUri = null;
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Ensure that there's a camera activity to handle the intent
				if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
					// Create the File where the photo should go
					File photoFile = null;
					try {
						photoFile = createImageFile();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					// Continue only if the File was successfully created
					if (photoFile != null) {
						// The camera writes to a file of the same name under the external cache's
						// images folder; here the file from createImageFile supplies only that
						// name.
						String name = photoFile.getName();
						File images = new File(getExternalCacheDir(), "images");
						if (!images.exists()) {
							images.mkdirs();
						}
						File result = new File(images, name);
						Uri photoURI = FileProvider.getUriForFile(this, getString(R.string.authorityfileprovider), result);
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

						startActivityForResult(takePictureIntent, 11);

						// Kept so onActivityResult can crop this URI when request 11 returns.
						cameraUri = photoURI;

					}
				}
			} else {
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File photoFile = null;
				if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
					try {
						photoFile = createImageFile();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					if (photoFile != null) {
						Uri photoURI = FileProvider.getUriForFile(this, getString(R.string.authorityfileprovider), photoFile);
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
						startActivityForResult(takePictureIntent, 11);
					}
				}
				// Empty when no camera app resolves or the file could not be created.
				mediaPath = photoFile != null ? photoFile.getAbsolutePath() : "";
			}
		} else if (mediaPresenter.getType() == 2
				|| mediaPresenter.getType() == 3) {
			// A positive limit reaches the fragment through its arguments; zero or less opens it
			// with no limit argument.
			if (mediaPresenter.getLimit() > 0) {
				int allowedItemsCount = mediaPresenter.getLimit();
				GalleryFragment fragment = new GalleryFragment(mediaPresenter, mediaPresenter.getConversation());
				Bundle bundle = new Bundle();
				bundle.putInt("arg_limit_picker", allowedItemsCount);
				fragment.setArguments(bundle);
				addFragment(fragment, true, 0, 0, 0, 0);
			} else {
				GalleryFragment fragment = new GalleryFragment(mediaPresenter, mediaPresenter.getConversation());
				addFragment(fragment, true, 0, 0, 0, 0);
			}

		} else if (mediaPresenter.getType() == 1) {
			// Type 1 forwards to the previewer and finishes at once without setting a result, so
			// the caller receives RESULT_CANCELED.
			Intent intent = PreviewerActivity.newTransitionIntent(this, mediaPresenter.getConversation().id, mediaPresenter.getRecentFile(), false);

			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
			finish();
		} else {
			showMediaDetail(mediaPresenter.getRecentFile(), 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		overridePendingTransition(0, 0);
		super.onPause();
	}

	@Override
	public void onActivityReenter(int requestCode, Intent data) {
		super.onActivityReenter(requestCode, data);
		if (data != null) {
			albumPosition = data.getIntExtra("EXTRA_CURRENT_ALBUM_POSITION", -1);
			if (albumPosition > -1) {
				postponeEnterTransition();
				mediaRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						// Removed on the first call so later layouts do not restart the
						// transition.
						mediaRecycler.removeOnLayoutChangeListener(this);
						startPostponedEnterTransition();
					}
				});
				mediaRecycler.scrollToPosition(albumPosition);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For a camera result, a path reported by the take-photo fragment overrides the one chosen
		// at launch.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			mediaPath = pendingPath.isEmpty() ? mediaPath : pendingPath;

			if (mediaPresenter.isFromChat()) {
				startCrop(cameraUri);
				return;
			}

			try {
				new ExifInterface(mediaPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// With a limit the photo becomes the result, wrapped in a SendNewEditedImageEvent plus
			// a plain path extra, and finishes below; otherwise it opens the editor under request
			// 17.
			if (mediaPresenter.isAttachmentLimited()) {
				Intent resultIntent = new Intent();

				SendNewEditedImageEvent event = new SendNewEditedImageEvent(-1L, mediaPath, "", true);
				resultIntent.putExtra("data", event);
				resultIntent.putExtra("path", mediaPath);
				setResult(RESULT_OK, resultIntent);
			} else {
				ArrayList<String> editList = new ArrayList<>();
				editList.add(mediaPath);
				ActivityCompat.startActivityForResult(this, Preconditions.createEditMediaIntent(this, null, editList, mediaPresenter.getConversation().id), 17, new Bundle());
				overridePendingTransition(R.anim.slide_in_bottom, 0);

				Logger.logAction("011", "003", "011003001", 7, null);

				// Skips finish() so the activity stays open for the editor's result.
				return;
			}

		} else if (requestCode == 1205) {
			if (data != null && data.getAction() != null) {
				onNewIntent(data);
			}
			return;

		} else if (requestCode == 1206) {

			if (data != null) {
				String desc = data.getStringExtra("EXTRA_DESC_MEDIA_LIST_SELECTED");
				ArrayList<Media> mediaList = data.getParcelableArrayListExtra("EXTRA_MEDIA_LIST_SELECTED");
				boolean isHD = data.getBooleanExtra("EXTRA_MEDIA_LIST_SELECTED_IS_HD", false);
				String log = "MEDIA_LIST: " + mediaList;
				if (mediaList != null) {
					returnMedia(Activity.RESULT_OK, mediaList, isHD ? 2 : 1, desc);
				}
			}
			return;
		} else if (requestCode == 17 && resultCode == RESULT_OK) {
			if (data == null) {
				finish();
				return;
			}
			// The editor's event is copied into a fresh result Intent; a null event finishes with
			// no result set here.
			SendNewEditedImageEvent event = data.getExtras().getParcelable("data");
			if (event != null) {
				Bundle b = new Bundle();
				b.putParcelable("data", event);
				Intent resultIntent = new Intent();
				resultIntent.putExtras(b);
				setResult(RESULT_OK, resultIntent);
			}
		}

		// Reached by request 11 in the limited case, by 11 or 17 without RESULT_OK, and by any
		// other code; it keeps whatever result was set above.
		finish();
	}

	/**
	 * The result carries an empty, non-null Intent with RESULT_CANCELED.
	 */
	public final void finishCancelled() {
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	@Override
	public void returnMedia(int resultCode, ArrayList<Media> list, int type, String desc) {
		// In chat mode only the first item is cropped; an empty list cancels.
		if (mediaPresenter.isFromChat()) {
			if (list.size() > 0) {
				startCrop(list.get(0).getUri());
			} else {
				finishCancelled();
			}
		} else {
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("media", list);
			intent.putExtra("type_raw_data", type);
			intent.putExtra("desc_media", desc);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void showMediaDetail(RecentFile photo, int type) {
		Fragment fragment = MediaDetailFragment.newInstance(mediaPresenter, photo, type);
		addFragment(fragment, true, 0, 0, 0, 0);
	}

	@Override
	public void showAlbumMedia(ArrayList<Media> selectedMedia) {
		Intent intent = PreviewerActivity.newMediaListIntent(this, "", selectedMedia, 0, true);
		ActivityCompat.startActivityForResult(this, intent, 1206, new Bundle());
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, View view, String nameAlbum, ArrayList<Media> mediaList,
							int position) {
		// An out-of-range position finishes the activity without setting a result.
		if (position < 0 || position >= mediaList.size()) {
			finish();
			return;
		}
		// Stored for the exit callback, which resolves the returned position against this list and
		// recycler.
		this.mediaList = mediaList;
		this.mediaRecycler = recyclerView;

		ArrayList<Media> previewList = mediaList;

		Intent intent = PreviewerActivity.newMediaListIntent(this, nameAlbum, previewList, position, false);
		ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(MediaActivity.this, view.findViewById(R.id.imv_photo), String.valueOf(mediaList.get(position).id));
		ActivityCompat.startActivityForResult(this, intent, 1205, compat.toBundle());
	}

	@Override
	public void finishSelection() {
		Fragment fragment = TakePhotoGalleryFragment.newInstance(mediaPresenter);
		addFragment(fragment, true, -1, -1, -1, -1);
	}

	@Override
	public void onPhotoPathChanged(String filePath) {
		// Null paths are ignored so the last reported path is kept.
		if (filePath != null) {
			pendingPath = filePath;
		}
	}

	@Override
	public void handleResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data == null) {
				finishCancelled();
				return;
			}
			Uri uri = data.getParcelableExtra("com.android.library.thread.OutputUri");
			mediaPresenter.saveCompressedImage(this, uri);
		} else if (resultCode == 96) {
			finishCancelled();
		}
	}


	@Override
	public void onImageSaved(Uri path) {
		Intent back = new Intent();
		back.putExtra("path", path);
		setResult(RESULT_OK, back);
		finish();
	}

	public void startCrop(Uri uri) {
		String uriStr = uri.toString();
		String cachedName = uriStr.substring(uriStr.lastIndexOf("/") + 1);
		Uri destinationUri = Uri.fromFile(new File(getCacheDir(), cachedName));

		Bundle options = new Bundle();
		// options
		options.putInt("com.android.library.thread.CompressionQuality", 90);
		// Square 1:1 crop at quality 90, output capped at 720 by 720 pixels, with a circular
		// dimmed overlay and a transparent 1px grid.
		options.putFloat("com.android.library.thread.AspectRatioX", 1f);
		options.putFloat("com.android.library.thread.AspectRatioY", 1f);
		options.putBoolean("com.android.library.thread.CircleDimmedLayer", true);
		options.putBoolean("com.android.library.thread.ShowCropFrame", true);
		options.putInt("com.android.library.thread.CropGridStrokeWidth", 1);
		options.putInt("com.android.library.thread.CropGridColor",
				this.getColor(android.R.color.transparent));
		options.putInt("com.android.library.thread.MaxSizeX", 720);
		options.putInt("com.android.library.thread.MaxSizeY", 720);
		// The text after the last dot picks the format: IMG_1.png gives png and PNG, photo.jpg or
		// a name with no dot gives JPEG.
		String suffix = cachedName.substring(cachedName.lastIndexOf(".") + 1);
		Bitmap.CompressFormat compressFormat = suffix.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		options.putString("com.android.library.thread.CompressionFormatName", compressFormat.name());

		// The Intent only carries the extras that become the fragment's arguments; the activity
		// class set on it is not started here.
		Intent intent = new Intent();
		Bundle args = new Bundle();
		// input/output
		args.putParcelable("com.android.library.thread.InputUri", uri);
		args.putParcelable("com.android.library.thread.OutputUri", destinationUri);

		args.putAll(options);
		intent.setClass(this, ImageCropActivity.class);
		intent.putExtras(args);

		Bundle bundle = intent.getExtras();
		CropFragment fragment = new CropFragment(mediaPresenter);
		fragment.setArguments(bundle);
		// The crop runs in a fragment inside this activity, sharing mediaPresenter.
		addFragment(fragment, true, 0, 0, 0, 0);
	}
}
