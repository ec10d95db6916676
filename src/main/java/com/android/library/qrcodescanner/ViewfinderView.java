/*
 * Draws an overlay on top of a camera preview: a mask colour around a framing rectangle, a pulsing
 * line across its middle, and dots for detected points. Point coordinates are scaled from preview
 * pixels to view pixels. The rectangle and preview size are pulled from the attached CameraPreview
 * on every draw and when it reports a new preview size, and nothing is drawn until both are known.
 * Each draw consumes the point lists and schedules the next draw 80 ms later, so the pulse keeps
 * cycling.
 */
package com.android.library.qrcodescanner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import app.base.core.util.PixelSize;
import app.resources.ColorResources;
import app.resources.StyleableRes;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public class ViewfinderView extends View {

  public static final String TAG = ViewfinderView.class.getSimpleName();
  /**
   * Alpha steps for the line, one per draw: eight steps at the 80 ms redraw interval make one full
   * fade-in and fade-out take about 640 ms.
   */
  public static final int[] LASER_ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};

  public final Paint paint;
  public Rect framingRect;// 取景器框的区域
  public PixelSize previewSize;
  public int maskColor;// 背景颜色
  public final int resultViewColor;// result view颜色
  public final int laserColor;// 激光颜色
  public final int possibleResultPointsColor;
  /**
   * Index into LASER_ALPHAS, advanced on each draw and wrapped back to 0 after the last entry.
   */
  public int scanIndex;
  /**
   * Points in preview pixel coordinates, drawn as small dim dots for one draw and then cleared.
   */
  public List<ResultPoint> possibleResultPoints;
  /**
   * Points in preview pixel coordinates, drawn as larger dots for one draw and then moved into
   * possibleResultPoints.
   */
  public List<ResultPoint> resultPoints;
  public CameraPreview cameraPreview;
  public boolean laserVisible;//是否显示激光器线

  /**
   * Each call adds another listener to the preview; a resize fetches the new rectangle and
   * requests a full redraw.
   */
  public void setCameraPreview(CameraPreview view) {
    this.cameraPreview = view;
    view.stateListeners.add(new CameraPreview.StateListener() {
      @Override
      public void previewSized() {
        updateFramingRect();
        invalidate();
      }

      @Override
      public void previewStarted() {

      }

      @Override
      public void previewStopped() {

      }

      @Override
      public void cameraClosed() {

      }

      @Override
      public void cameraError(Exception e) {

      }
    });
  }

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Resources resources = getResources();

    // Each colour falls back to its resource colour when the layout does not set the attribute.
    TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.zxing_finder);

    this.maskColor = a.getColor(StyleableRes.zxing_finder_zxing_viewfinder_mask, resources.getColor(ColorResources.zxing_viewfinder_mask));
    this.resultViewColor = a.getColor(StyleableRes.zxing_finder_zxing_result_view, resources.getColor(ColorResources.zxing_result_view));
    this.laserColor = a.getColor(StyleableRes.zxing_finder_zxing_viewfinder_laser, resources.getColor(ColorResources.zxing_viewfinder_laser));
    this.possibleResultPointsColor = a.getColor(StyleableRes.zxing_finder_zxing_possible_result_points, resources.getColor(ColorResources.zxing_possible_result_points));


    this.laserVisible = a.getBoolean(StyleableRes.zxing_finder_zxing_viewfinder_laser_visibility, true);

    a.recycle();

    this.scanIndex = 0;
    this.resultPoints = new ArrayList<>(20);
    this.possibleResultPoints = new ArrayList<>(20);
  }

  /**
   * Both values are replaced together and only when both are non-null, so a partial answer from
   * the preview keeps the last complete pair.
   */
  public void updateFramingRect() {
    if (null == cameraPreview) return;
    Rect framingRect = cameraPreview.getFramingRect();
    PixelSize previewSize = cameraPreview.getPreviewSize();
    if (null != framingRect && null != previewSize) {
      this.framingRect = framingRect;
      this.previewSize = previewSize;
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    updateFramingRect();
    if (null == framingRect || null == previewSize) {
      return;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    // ~ draw mask
    paint.setColor(maskColor);
    // The four bands cover everything outside the frame. The right and bottom bands start one
    // pixel past right and bottom, so for a frame with right 300 the right band begins at x 301.
    canvas.drawRect(0, 0, width, framingRect.top, paint);//取景框顶部到画布顶部
    canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, paint);//取景框左侧到画布左侧
    canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, paint);//取景框右侧到画布右侧
    canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);//取景框底部到画布底部

    // ~ draw laser
    if (laserVisible) {
      paint.setColor(laserColor);
      // setColor also replaces the alpha, so the pulse alpha must be applied after it.
      paint.setAlpha(LASER_ALPHAS[scanIndex]);
      scanIndex = (scanIndex + 1) % LASER_ALPHAS.length;
      // For a frame with top 100 and height 200, middle is 200 and the line spans y 199 to 202,
      // three pixels tall.
      int middle = framingRect.height() / 2 + framingRect.top;
      canvas.drawRect(framingRect.left + 2, middle - 1, framingRect.right - 1, middle + 2, paint);
    }

    // Scales preview pixels to view pixels; a 720 px wide preview in a 1080 px wide view gives
    // 1.5, so a point at x 100 is drawn at x 150.
    float scaleX = getWidth() / (float) previewSize.width;
    float scaleY = getHeight() / (float) previewSize.height;

    // ~ draw possible result points
    if (!possibleResultPoints.isEmpty()) {
      paint.setAlpha(80);
      paint.setColor(possibleResultPointsColor);
      for (ResultPoint point : possibleResultPoints) {
        int x = (int) (point.getX() * scaleX);
        int y = (int) (point.getY() * scaleY);
        canvas.drawCircle(x, y, 3.0f, paint);
      }
      // Possible points are shown for exactly one draw.
      possibleResultPoints.clear();
    }

    // ~ draw result points
    if (!resultPoints.isEmpty()) {
      paint.setAlpha(160);
      paint.setColor(possibleResultPointsColor);
      for (ResultPoint point : resultPoints) {
        int x = (int) (point.getX() * scaleX);
        int y = (int) (point.getY() * scaleY);
        canvas.drawCircle(x, y, 6.0f, paint);
      }
      // At this point possibleResultPoints is empty, so after the swap the result points move into
      // it and are drawn once more as small dots on the next pass, while resultPoints becomes the
      // empty list.
      List<ResultPoint> last = resultPoints;
      resultPoints = possibleResultPoints;
      possibleResultPoints = last;
      resultPoints.clear();
    }
    // Request another update at the animation interval, but only repaint the laser line,
    // not the entire viewfinder mask.
    postInvalidateDelayed(80L, framingRect.left - 6, framingRect.top - 6, framingRect.right + 6, framingRect.bottom + 6);
  }

  public void setLaserVisibility(boolean visible) {
    this.laserVisible = visible;
  }

  public void setMaskColor(int maskColor) {
    this.maskColor = maskColor;
  }
}
