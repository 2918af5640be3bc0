/*
 * A LinearLayout that turns a horizontal drag into a swipe: it takes the touch from its children
 * once the finger passes the touch slop, reports the offset while moving, and on release reports
 * the drag fraction and whether it passed half the width. setCallbacks must run before the first
 * touch reaches onTouchEvent, which calls the listeners directly. onDragMove and onDragPosition
 * here move the view, snap it back, and on a valid swipe pass the link field's text to the URL
 * callback.
 */
package com.renvalia.app.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvalia.app.R;

/**
 * The link prompt on Main: a layout holding the link field that is swiped sideways to play the
 * link. A swipe past half its width hands the field's text on.
 */
public class AdPromptListener extends LinearLayout {

    public interface Callbacks {
        interface OnDragMoveListener {
            void onDragMove(AdPromptListener listener, float translation, boolean toLeft);
        }

        interface OnDragPositionListener {
            void onDragPosition(AdPromptListener listener, float position, boolean isValid);
        }

        interface ValueCallback {
            void onValue(float value, boolean state);
        }

        interface UrlCallback {
            void onUrl(String url);
        }
    }

    private Callbacks.OnDragMoveListener moveListener;
    private Callbacks.OnDragPositionListener positionListener;
    private Callbacks.ValueCallback valueCallback;
    private Callbacks.UrlCallback urlCallback;
    /**
     * Raw screen X at touch down, so the offset is unaffected by the layout's own translation.
     */
    private float startX;
    /**
     * Horizontal offset of the current drag, reset to zero on each touch down.
     */
    private float dx;

    public AdPromptListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks.OnDragMoveListener moveListener, Callbacks.OnDragPositionListener positionListener, Callbacks.ValueCallback valueCallback, Callbacks.UrlCallback urlCallback) {
        this.moveListener = moveListener;
        this.positionListener = positionListener;
        this.valueCallback = valueCallback;
        this.urlCallback = urlCallback;
    }

    /**
     * Takes the touch from the link field once it moves sideways past the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getRawX();
            dx = 0;
            // Returning false lets the down event reach the children, so the link field can still
            // be tapped and focused.
            return false;
        }
        // Only a sideways move beyond the slop is taken; for example with a slop of 16 px a 10 px
        // move stays with the field and a 20 px move turns into a drag.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getRawX() - startX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                dx = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Negative offsets mean a drag to the left.
                dx = event.getRawX() - startX;
                moveListener.onDragMove(this, dx, dx < 0);
                // Reports the fraction of the width dragged; for example a 100 px drag to the left
                // on a 400 px wide view gives 0.25 and true.
                valueCallback.onValue(Math.abs(dx) / getWidth(), dx < 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A swipe counts in either direction once it passes half the width; on a 400 px
                // wide view 201 px is valid and 200 px is not.
                positionListener.onDragPosition(this, Math.abs(dx) / getWidth(), Math.abs(dx) > getWidth() / 2f);
                break;
        }
        // Returning true consumes the gesture, so the later move and up events keep coming here.
        return true;
    }

    /**
     * Moves the whole layout with the finger by the reported offset.
     */
    void onDragMove(AdPromptListener listener, float translation, boolean toLeft) {
        setTranslationX(translation);
    }

    /**
     * The layout always snaps back to its place, whether or not the swipe counted.
     */
    void onDragPosition(AdPromptListener listener, float position, boolean isValid) {
        setTranslationX(0);

        if (isValid) {
            // The link field must be inside this layout, since findViewById searches only its
            // subtree.
            final EditText field = findViewById(R.id.link);
            urlCallback.onUrl(field.getText().toString());
        }
    }
}
