/*
 * Handles a newly captured document either by opening the manual crop screen or by cropping it
 * automatically and playing a capture animation. In the automatic path the crop runs on
 * Dispatchers.IO through finalCropCoroutine, which reports the saved file through a shared Ref.
 * The result feeds the thumbnail, a DocumentContent appended to the scanner session, and freshly
 * built preview views. Those views are attached and animated only while scanAnimationStarted is
 * false: at once when ivPreview is already laid out, otherwise through a layout listener.
 */
package app.scan.crop2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Path
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat

import app.database.AppHelper
import app.scan.document.DocumentActionType
import app.util.Preconditions

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galdarel.messenger.R
import com.galdarel.messenger.ui.scanDocument.crop.DocumentCropActivity
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent
import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun openDocumentCropCoroutine(
    capturedDocument: Triple<Bitmap, Uri, Int>,
    activity: DocumentScannerActivity
) {
    val (originalBitmap, uri, rotation) = capturedDocument

    // With manual crop enabled, only the original Uri is passed on, as DocumentContent with type
    // 1, to DocumentCropActivity through cropLauncher; nothing is cropped or added to the session
    // here.
    if (AppHelper.getInstance().isManualCropEnabled()) {
        val documentContent = DocumentContent(uri.toString())
        val intent = Intent(activity, DocumentCropActivity::class.java).apply {
            putExtra("arg_scanned_document_content", documentContent)
            putExtra("arg_type", 1)
        }
        activity.cropLauncher.launch(intent)
        return
    }

    // Shared with finalCropCoroutine as an out-parameter; this initial Uri remains, and is stored
    // below as the cropped string, whenever cropping or saving fails.
    val croppedUriRef = kotlin.jvm.internal.Ref.ObjectRef<Uri?>().apply {
        element = Uri.parse("")
    }

    // Detection, cropping and the file write run on the IO dispatcher; the view work after this
    // returns runs back on the caller's context.
    val croppedBitmap = withContext(Dispatchers.IO) {
        finalCropCoroutine(originalBitmap, rotation, activity, croppedUriRef)
    }

    // A null crop leaves the thumbnail as it was.
    if (croppedBitmap != null) {
        Glide.with(activity)
            .asDrawable()
            .load(croppedBitmap)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
            .into(activity.binding.ivThumbnail)
    }

    val originalUriStr = uri.toString()
    val croppedUriStr = croppedUriRef.element.toString()

    val documentContent = DocumentContent(originalUriStr, croppedUriStr)
    // The document is recorded before any view work, so it is kept even when the animation is
    // skipped.
    DocumentScannerActivity.sessionOf(activity).state.documents.add(documentContent)

    // A non-null currentState() is required here: the !! throws on null, and for any non-null
    // state the second test makes the whole condition true.
    if (activity.currentState()!!.type == DocumentActionType.EDIT_DOCUMENT.value || activity.currentState() != null) {

        // Previous preview views are detached from ivPreview before new instances replace them, so
        // repeated captures do not stack old frames.
        activity.binding.ivPreview.removeView(activity.previewFrame)
        activity.previewFrame = null

        activity.previewFrame = FrameLayout(activity).apply {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            this.layoutParams = params
            params.gravity = Gravity.CENTER
        }

        activity.binding.ivPreview.removeView(activity.previewImage)
        activity.previewImage = null

        activity.previewImage = AppCompatImageView(activity).apply {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            this.layoutParams = params
            this.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        activity.previewFrame?.removeView(activity.scanLine)
        activity.scanLine = null

        activity.scanLine = AppCompatImageView(activity).apply {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            this.layoutParams = params
            this.setBackgroundResource(R.drawable.line_scanning)
            Preconditions.applyScanLineStyle(this)
        }

        // Translucent overlay filling the frame below a 38dp top margin; the value animator below
        // reads its measured height.
        activity.scanOverlay = FrameLayout(activity).apply {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            this.setBackgroundColor(Color.parseColor("#80000000"))
            this.layoutParams = params
            params.setMargins(0, Preconditions.dpToPx(38), 0, 0)
            params.gravity = Gravity.BOTTOM
        }

        activity.previewImage?.setImageBitmap(croppedBitmap)

        // The flag is set before anything is attached, so while it stays true, later calls rebuild
        // the views but neither attach nor animate them.
        if (!activity.scanAnimationStarted) {
            activity.scanAnimationStarted = true
            activity.previewFrame?.let { frame ->
                frame.addView(activity.previewImage)
                frame.addView(activity.scanLine)
                frame.addView(activity.scanOverlay)
                activity.binding.ivPreview.addView(frame)
            }

            // Measured sizes are usable only once ivPreview has a settled layout; otherwise
            // ScanEnterAnimator is registered as a layout change listener with the same
            // documentContent.
            if (ViewCompat.isLaidOut(activity.binding.ivPreview) && !activity.binding.ivPreview.isLayoutRequested) {
                val img = activity.previewImage!!
                val imgCenterX = (img.measuredWidth / 2).toFloat()
                val imgCenterY = (img.measuredHeight / 2).toFloat()
                val shapeCenterX = (activity.binding.imgShape.width / 2).toFloat()

                // Scale that shrinks the frame to imgShape's size; for example, imgShape 120 px
                // wide over a 960 px wide image gives 0.125.
                val scaleX = activity.binding.imgShape.width.toFloat() / img.measuredWidth
                val scaleY = activity.binding.imgShape.height.toFloat() / img.measuredHeight

                val loc1 = IntArray(2)
                activity.binding.ivPreview.getLocationOnScreen(loc1)
                val loc2 = IntArray(2)
                activity.binding.bottomBar.getLocationOnScreen(loc2)

                // The target lies 100dp left of the screen's right edge horizontally and at the
                // bottom bar's top on screen vertically.
                val moveStart = Preconditions.screenWidth(activity) - Preconditions.dpToPx(100)
                val moveEnd = loc2[1].toFloat()

                // Path from the preview towards the thumbnail shape near the right edge
                val motionPath = Path().apply {
                    moveTo(
                        loc1[0].toFloat(),
                        loc1[1].toFloat() + Preconditions.dpToPx(20)
                    )
                    // The end point offsets the target by the image centre and the shape centre;
                    // for example, moveStart 780, imgCenterX 480 and shapeCenterX 60 give x = 360.
                    lineTo(
                        (moveStart - imgCenterX) + shapeCenterX,
                        (moveEnd - imgCenterY) - (activity.binding.imgShape.height / 2).toFloat()
                    )
                }

                val animatorSet = AnimatorSet().apply {
                    addListener(
                        ScannerCloseAnimationListener(
                            activity,
                            documentContent
                        )
                    )
                }

                val scanPulseXAnim = ObjectAnimator.ofFloat(activity.previewFrame, "scaleX", 1.0f, 0.8f).apply {
                    duration = 300L
                    interpolator = AccelerateInterpolator()
                }

                val scanPulseYAnim = ObjectAnimator.ofFloat(activity.previewFrame, "scaleY", 1.0f, 0.8f).apply {
                    duration = 300L
                    interpolator = AccelerateInterpolator()
                }

                val pathPositionAnim = ObjectAnimator.ofFloat(activity.previewFrame, "x", "y", motionPath).apply {
                    startDelay = 1100L
                    duration = 500L
                    interpolator = LinearInterpolator()
                }

                val targetScaleXAnim = ObjectAnimator.ofFloat(activity.previewFrame, "scaleX", 0.8f, scaleX).apply {
                    startDelay = 1100L
                    duration = 500L
                    interpolator = LinearInterpolator()
                }

                val targetScaleYAnim = ObjectAnimator.ofFloat(activity.previewFrame, "scaleY", 0.8f, scaleY).apply {
                    startDelay = 1100L
                    duration = 500L
                    interpolator = LinearInterpolator()
                }

                // The line travels from the top down to 30dp short of the image's laid-out height,
                // starting when the 300 ms pulse ends; ViewFadeAnimationListener receives its
                // start and end events.
                val scanLineAnim = ObjectAnimator.ofFloat(
                    activity.scanLine,
                    "translationY",
                    0.0f,
                    (img.height.toFloat() - Preconditions.dpToPx(30))
                ).apply {
                    startDelay = 300L
                    duration = 800L
                    interpolator = LinearInterpolator()
                    addListener(ViewFadeAnimationListener(activity))
                }

                // Counts from 0 to the overlay's measured height, or stays at 0 when there is no
                // overlay, and passes each value to ScanLineUpdateListener over the same 300–1100
                // ms window as the scan line.
                val scanOverlayValueAnim = ValueAnimator.ofInt(0, activity.scanOverlay?.measuredHeight ?: 0).apply {
                    addUpdateListener(
                        ScanLineUpdateListener(
                            activity
                        )
                    )
                    startDelay = 300L
                    duration = 800L
                    interpolator = ReverseInterpolator()
                }

                // Because the set plays these together, each animator's own delay sets the
                // timeline. From 0 to 300 ms the frame shrinks to 0.8, and from 300 to 1100 ms the
                // scan line and overlay run. From 1100 to 1600 ms the frame follows the path while
                // scaling from 0.8 to the thumbnail scale. ScannerCloseAnimationListener receives
                // the events of the whole set.
                animatorSet.playTogether(
                    scanPulseXAnim,
                    scanPulseYAnim,
                    targetScaleXAnim,
                    targetScaleYAnim,
                    scanLineAnim,
                    pathPositionAnim,
                    scanOverlayValueAnim
                )
                animatorSet.start()
            } else {
                activity.binding.ivPreview.addOnLayoutChangeListener(
                    ScanEnterAnimator(
                        activity,
                        documentContent
                    )
                )
            }
        }
    } else {
        throw NullPointerException()
    }
}
