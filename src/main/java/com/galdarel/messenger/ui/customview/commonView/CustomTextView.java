/*
 * A TextView that applies a user font-size offset on top of its own base size. It reapplies that
 * size whenever AppState.eventSubject emits. Every resize starts from the base size captured at
 * construction, so the offset is not added twice. The subscription is disposed on detach and
 * renewed on the next attach.
 */
package com.galdarel.messenger.ui.customview.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.AppState;
import app.ui.util.DeviceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CustomTextView extends AppCompatTextView {

    public static final String TAG = CustomTextView.class.getSimpleName();
    /**
     * The size in pixels read once at construction. applyBaseTextSize always restarts from this
     * value.
     */
    public float baseTextSize = 0;

    private Disposable subscription;

    public CustomTextView(Context context) {
        super(context);
        baseTextSize = getTextSize();
        AppState.eventSubject.subscribe(getObserver());
        applyBaseTextSize();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseTextSize = getTextSize();
        AppState.eventSubject.subscribe(getObserver());
        applyBaseTextSize();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyles) {
        this(context, attrs);
    }

    /**
     * Each emission triggers only a recompute. The emitted integer is not used for the size.
     */
    private Observer<Integer> getObserver() {
        return new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                subscription = disposable;
            }

            @Override
            public void onNext(Integer value) {
                String message = "onNext value : " + value;
                applyBaseTextSize();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public void applyBaseTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor's subscription is still live on the first attach, so this step runs only
        // after a detach has disposed it.
        if (subscription == null || subscription.isDisposed()) {
            AppState.eventSubject.subscribe(getObserver());
            applyBaseTextSize();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDetachedFromWindow();
    }

    // The user's font size offset is added to every requested size
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The request is converted to pixels, and then the offset from toPixels is added. For
        // example, a 12px request with an offset of 4 gives 16px.
        float px = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.toPixels(getContext(), AppState.getFontSize()) + px);
    }

}
