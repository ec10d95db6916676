/*
 * Collects the views of a document-capture screen. These are a CameraX PreviewView for the live
 * camera, a DocumentScannerView with its crop container, and the capture, rotate, back and delete
 * buttons. They also include the preview and corner images, an overlay frame, and the title and
 * counter texts. Each field is final and set once in the constructor, so the binding stays tied to
 * a single view tree for its whole life. getRoot returns the ConstraintLayout that holds all of
 * them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.pdfcreator.ui.newCropUi.DocumentScannerView;

public final class DocumentScannerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final AppCompatImageButton rotateButton;
    @NonNull
    public final AppCompatImageButton captureButton;
    @NonNull
    public final DocumentScannerView scannerView;
    @NonNull
    public final FrameLayout cropContainer;
    @NonNull
    public final LinearLayout bottomBar;
    /**
     * This is one of several AppCompatImageView fields; only its position in the constructor call
     * tells it apart from the overlay and corner images.
     */
    @NonNull
    public final AppCompatImageView previewImage;
    /**
     * The two corner images are kept as separate fields, so each one can be positioned or shown on
     * its own.
     */
    @NonNull
    public final AppCompatImageView cornerTopLeft;
    @NonNull
    public final AppCompatImageView cornerTopRight;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final AppCompatImageView overlayImage;
    /**
     * A Material Components ShapeableImageView, whose outline comes from its shape appearance
     * model.
     */
    @NonNull
    public final ShapeableImageView shapeImage;
    @NonNull
    public final AppCompatImageView closeImage;
    @NonNull
    public final LinearLayout controlsLayout;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final AppCompatImageButton deleteButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final CustomTextView counterText;
    /**
     * A CameraX PreviewView; frames appear here only after a Preview use case is given this view's
     * surface provider.
     */
    @NonNull
    public final PreviewView cameraPreview;


    /**
     * Returns the ConstraintLayout root that holds the preview, the scanner view and all the
     * controls.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    /**
     * Takes 24 views in layout order. The six AppCompatImageView and four AppCompatImageButton
     * arguments must be passed in exact parameter order: a swap compiles and silently binds, for
     * example, rotateButton to the capture control.
     */
    public DocumentScannerBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageButton rotateButton, @NonNull AppCompatImageButton captureButton, @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout footerLayout, @NonNull DocumentScannerView scannerView, @NonNull FrameLayout cropContainer, @NonNull LinearLayout bottomBar, @NonNull AppCompatImageView overlayIcon, @NonNull AppCompatImageView previewImage, @NonNull AppCompatImageView cornerTopLeft, @NonNull AppCompatImageView cornerTopRight, @NonNull FrameLayout overlayFrame, @NonNull AppCompatImageView overlayImage, @NonNull ShapeableImageView shapeImage, @NonNull AppCompatImageView closeImage, @NonNull LinearLayout controlsLayout, @NonNull LinearLayout actionLayout, @NonNull ConstraintLayout toolbarLayout, @NonNull AppCompatImageButton deleteButton, @NonNull AppCompatTextView titleText, @NonNull CustomTextView counterText, @NonNull PreviewView cameraPreview) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.rotateButton = rotateButton;
        this.captureButton = captureButton;
        this.scannerView = scannerView;
        this.cropContainer = cropContainer;
        this.bottomBar = bottomBar;
        this.previewImage = previewImage;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.overlayFrame = overlayFrame;
        this.overlayImage = overlayImage;
        this.shapeImage = shapeImage;
        this.closeImage = closeImage;
        this.controlsLayout = controlsLayout;
        this.actionLayout = actionLayout;
        this.deleteButton = deleteButton;
        this.titleText = titleText;
        this.counterText = counterText;
        this.cameraPreview = cameraPreview;
    }
}
