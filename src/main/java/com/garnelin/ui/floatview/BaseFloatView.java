/*
 * A FrameLayout shown as its own window through the given WindowManager, holding a limited number
 * of children sized to that window. Setup calls such as setSize, setClickable, updatePosition and
 * updateGravity edit one shared WindowManager.LayoutParams. They push it to the window manager
 * only once the view has a parent, so they can run before or after attachToWindow. When the view
 * is movable, DragListener moves the window by the finger's offset from a stored start position,
 * reports move, stop and click to the callback, and can snap the window to the nearer side edge.
 */
package com.garnelin.ui.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.garnelin.ui.UiLogger;
import com.sdk.common.utils.DimensionsUtils;

public class BaseFloatView extends FrameLayout {

    /**
     * Window size in pixels, 50dp by default; setSize changes both this and the layout params.
     */
    private int floatWidth = DimensionsUtils.dp2px(50);
    private int floatHeight = DimensionsUtils.dp2px(50);
    /**
     * Finger travel in pixels: a release under it counts as a click, and a move reports onMove
     * only past it.
     */
    private final int moveThreshold;
    protected Context mContext;
    private int maxChildCount;
    private final WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private float downRawX, downRawY;//触摸时的坐标
    private final IFloatViewCallback callback;
    /**
     * A drag sets x to startX plus the finger offset, so these must be refreshed on release and
     * whenever the position is set elsewhere, or the next drag jumps back.
     */
    private float startX, startY;//初始坐标
    private final String tag;
    /**
     * Off by default; when on, a release that is not a click snaps the window to the left or right
     * edge.
     */
    private boolean autoEdgeEnabled = false;

    //带有默认回调
    public BaseFloatView(String tag, Context mContext, WindowManager windowManager) {
        // Delegates with a callback that only logs each event with the tag; onMove does nothing.
        this(tag, mContext, windowManager, new IFloatViewCallback() {

            @Override
            public void onShow() {
                UiLogger.debug("" + tag + "");

            }

            @Override
            public void onRemove() {
                UiLogger.debug("" + tag + "");

            }

            @Override
            public void onEdgeStick(Edge edge) {
                UiLogger.debug("" + tag + "" + edge);

            }

            @Override
            public void onMove() {

            }

            @Override
            public void onStopMoving() {
                UiLogger.debug("" + tag + "");

            }

            @Override
            public void onClick() {
                UiLogger.debug("" + tag + "");

            }
        });
    }

    /**
     * Order matters: the layout params must exist before setClickable, which edits their flags,
     * and before setCustomPosition, which writes x and y; setClickable skips the flag edit while
     * layoutParams is still null.
     */
    public BaseFloatView(String tag, Context mContext, WindowManager windowManager, IFloatViewCallback callback) {
        super(mContext);
        this.tag = tag;
        this.mContext = mContext;
        this.callback = callback;
        this.windowManager = windowManager;
        initLayoutParams();
        setClickable(true);
        moveThreshold = 5;
        maxChildCount = 1;    //默认单个浮窗最多只能有一个子view
        setCustomPosition(0, 0);
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = floatWidth;
        layoutParams.height = floatHeight;    //默认50dp
        // Touches outside the window go to the windows behind it, and the window takes no key
        // input focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Top-start gravity makes x and y offsets from the top-left corner in left-to-right
        // layouts, which the drag and edge math rely on.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
    }

    public void setSize(int w, int h) {
        UiLogger.debug("" + tag + "" + getParent() + "" + w + "" + h);
        this.floatWidth = w;
        this.floatHeight = h;
        layoutParams.width = floatWidth;
        layoutParams.height = floatHeight;
        // Before attachToWindow the new size is only stored, and it takes effect when the window
        // is added.
        if (getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public void setAutoEdge(boolean enabled) {
        UiLogger.debug("" + tag + "" + enabled);
        this.autoEdgeEnabled = enabled;
    }

    public void autoEdge() {
        UiLogger.debug("" + tag + "");
        // The side is chosen by the window's left x: on a 1080-pixel-wide screen with a 150-pixel
        // view, x=400 goes to 0 and x=600 goes to 930, while y is kept.
        int screenWidth = DimensionsUtils.getPhoneWidthPixels(mContext);
        if (layoutParams.x < screenWidth / 2) {
            layoutParams.x = 0; // 靠左
            if (callback != null) {
                callback.onEdgeStick(Edge.LEFT);
            }
        } else {
            layoutParams.x = screenWidth - getWidth(); // 靠右
            if (callback != null) {
                callback.onEdgeStick(Edge.RIGHT);
            }
        }
        // Going through updatePosition also resets startX, so the next drag begins from the
        // snapped spot.
        updatePosition(layoutParams.x, layoutParams.y);

    }

    /**
     * Also clears the animation on each child, matching startAnimation, which runs on the children
     * too.
     */
    @Override
    public void clearAnimation() {
        UiLogger.debug("" + tag + "");
        super.clearAnimation();
        if (getChildCount() != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                view.clearAnimation();
            }

        }
    }

    /**
     * The child gets the window's current width and height as fixed sizes, so a later setSize does
     * not resize it; once maxChildCount children exist, the call only logs a warning.
     */
    public void addViewToLayout(View view) {
        if (getChildCount() < maxChildCount) {
            UiLogger.debug("" + tag + "" + view);
            addView(view, new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height));
        } else {
            UiLogger.warn("" + tag + "" + maxChildCount);
        }
    }

    @Override
    public void startAnimation(Animation animation) {
        UiLogger.debug("" + tag + "");
        // The same Animation instance starts on this view and on each child.
        super.startAnimation(animation);
        if (getChildCount() != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                view.startAnimation(animation);
            }
        }
    }

    /**
     * Turning this on installs a new DragListener each time; turning it off removes any touch
     * listener, including one set elsewhere.
     */
    public void setMovable(boolean movable) {
        if (movable) {
            setOnTouchListener(new DragListener());
        } else {
            setOnTouchListener(null);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (layoutParams != null) {
            // Clearing FLAG_NOT_TOUCHABLE lets the window get touches; setting it passes every
            // touch through to whatever is behind.
            if (clickable) {
                layoutParams.flags = layoutParams.flags & (~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                layoutParams.flags = layoutParams.flags | (WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            if (getParent() != null) {

                windowManager.updateViewLayout(this, layoutParams);
            }
        }
    }

    public void updatePosition(int x, int y) {
        UiLogger.debug("" + tag + "" + getParent() + "" + x + "" + y);
        this.layoutParams.x = x;
        this.layoutParams.y = y;
        this.startX = x;
        this.startY = y;

        if (getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public void updateGravity(int gravity) {
        this.layoutParams.gravity = gravity;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }

    }

    /**
     * Only limits later addViewToLayout calls; children already added stay.
     */
    public void setChildViewNumber(int count) {
        UiLogger.debug("" + tag + "" + count);
        this.maxChildCount = count;
    }

    /**
     * Unlike updatePosition this never pushes to the window manager, so on an attached window the
     * new spot shows only at the next layout update, such as a drag or setSize.
     */
    public void setCustomPosition(int x, int y) {
        this.layoutParams.x = x;
        this.layoutParams.y = y;
        startX = x;
        startY = y;
    }

    /**
     * A call while already attached returns before onShow, so onShow fires once per attach.
     */
    public void attachToWindow() {
        UiLogger.debug("" + tag + "" + getParent());
        if (getParent() != null) return;
        windowManager.addView(this, layoutParams);

        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * Children are removed before the window, so a later attach shows an empty frame until
     * addViewToLayout runs again; onRemove fires after removal.
     */
    public void detachFromWindow() {
        UiLogger.debug("" + tag + "" + getParent());
        removeAllViews();
        windowManager.removeView(this);
        if (callback != null) {
            callback.onRemove();
        }
    }

    // 判断是否在屏幕边缘
    public boolean isViewAtEdge() {
        // Only the two exact x values that autoEdge writes count, so a window dragged by hand
        // close to an edge is not at the edge.
        int screenWidth = DimensionsUtils.getPhoneWidthPixels(mContext);
        return layoutParams.x == 0 || layoutParams.x == screenWidth - getWidth();
    }


    /**
     * autoEdge in this class produces only LEFT and RIGHT.
     */
    public enum Edge {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * Order in one drag: onMove for each move event past the threshold, then onStopMoving on
     * release, then either onClick or, with auto edge on, onEdgeStick.
     */
    public interface IFloatViewCallback {
        void onShow();

        void onRemove();

        void onEdgeStick(Edge edge);

        void onMove();

        void onStopMoving();

        void onClick();
    }

    private class DragListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offsets are measured from the DOWN point in screen coordinates: with startX
                    // 100 and the finger moved from 300 to 340, x becomes 140.
                    float moveX = event.getRawX() - downRawX;
                    float moveY = event.getRawY() - downRawY;
                    layoutParams.x = (int) (startX + moveX);
                    layoutParams.y = (int) (startY + moveY);
                    windowManager.updateViewLayout(BaseFloatView.this, layoutParams);
                    // Straight-line distance from DOWN; a 3-by-4 move gives 5, which is not above
                    // 5, so no onMove is sent.
                    if ((float) Math.sqrt(moveX * moveX + moveY * moveY) > moveThreshold) {
                        if (callback != null) {
                            callback.onMove();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 更新初始坐标为当前坐标
                    startX = layoutParams.x;
                    startY = layoutParams.y;
                    if (callback != null) {
                        callback.onStopMoving();
                    }
                    // The click test uses total travel from DOWN: under 5 pixels calls onClick and
                    // skips edge snapping even if the window moved slightly, and with a null
                    // callback every release takes the else branch.
                    float deltaX = event.getRawX() - downRawX;
                    float deltaY = event.getRawY() - downRawY;
                    if ((float) Math.sqrt(deltaX * deltaX + deltaY * deltaY) < moveThreshold && callback != null) {
                        // 判断为点击
                        callback.onClick();
                    } else {
                        if (autoEdgeEnabled) {
                            autoEdge();
                        }
                    }
                    break;
            }
            // Consuming every event keeps the MOVE and UP events coming to this listener, and the
            // view's own click handling never runs, so clicks arrive only through the callback.
            return true;
        }
    }
}
