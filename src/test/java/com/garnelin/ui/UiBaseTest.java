/*
 * Robolectric tests for the base UI pieces. LoadingDialog shows an animation, and presenters and
 * BaseActivity get @Subscribe MAIN messages through MessageManager until they are detached or
 * destroyed. BaseFloatView is moved by touch events and snaps to an edge. BaseRecyclerViewAdapter
 * and its holder bind views by layout and id name, with a divider drawn between items. Messages
 * posted on any thread are queued for the main looper, so each check idles that looper before
 * reading what was received.
 */
package com.garnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.eventbus.Subscribe;
import com.garnelin.eventbus.ThreadMode;
import com.garnelin.ui.floatview.BaseFloatView;
import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;
import com.garnelin.ui.loading.LoadingDialog;
import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;
import com.garnelin.ui.recycler.BaseRecyclerViewAdapter;
import com.garnelin.ui.recycler.BaseRecyclerViewHolder;
import com.garnelin.ui.recycler.CustomDividerItemDecoration;
import com.sdk.common.utils.ResourceHelper;
import com.zennerel.test.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiBaseTest {

    /**
     * A fresh, fully set-up activity from setUp for every test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.resetSingletons();
    }

    @Test
    public void loadingDialogShowsAnimationAndItsPresenterGetsMessagesUntilDetached() throws Exception {
        LoadingDialog dialog = new LoadingDialog(activity, "正在登录");
        dialog.show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        AppCompatTextView text = dialog.findViewById(ResourceHelper.getViewId(activity, "ui_loading_tv"));
        assertEquals("正在登录", text.getText().toString());
        AnimationDrawable animation = (AnimationDrawable) ((AppCompatImageView) dialog.findViewById(
                ResourceHelper.getViewId(activity, "ui_loading_img"))).getDrawable();
        // The loading image is an 8-frame animation that is already running once shown.
        assertEquals(8, animation.getNumberOfFrames());
        assertTrue(animation.isRunning());

        List<String> received = new ArrayList<>();
        // Records code, data, and whether delivery ran on the main looper.
        BasePresenter<IBaseView> presenter = new BasePresenter<IBaseView>(activity, dialog) {
            @Override
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(BaseMessageEvent event) {
                received.add(event.getCode() + "/" + event.getData() + "/" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        Thread poster = new Thread(() -> presenter.postMessage(new Ping("login", 7)));
        poster.start();
        poster.join();
        // The post came from another thread and was joined, yet nothing has arrived, because MAIN
        // delivery waits for the main looper. The idle that follows delivers it with true.
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("login/7/true"), received);

        // Detaching closes the dialog and stops delivery, so the later "logout" message is not
        // received.
        presenter.onDetached();
        assertFalse(dialog.isShowing());
        MessageManager.getInstance().postMessage(new Ping("logout", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void floatViewAttachesMovesSticksToEdgeAndDetaches() {
        List<String> calls = new ArrayList<>();
        BaseFloatView floatView = new BaseFloatView("float", activity, activity.getWindowManager(), new BaseFloatView.IFloatViewCallback() {
            public void onShow() { calls.add("show"); }
            public void onRemove() { calls.add("remove"); }
            public void onEdgeStick(BaseFloatView.Edge edge) { calls.add("edge " + edge); }
            // Only the first move is recorded, so a drag logs "move" once.
            public void onMove() { if (!calls.contains("move")) calls.add("move"); }
            public void onStopMoving() { calls.add("stop"); }
            public void onClick() { calls.add("click"); }
        });
        floatView.setCustomPosition(10, 20);
        floatView.setMovable(true);
        floatView.setAutoEdge(true);
        floatView.attachToWindow();
        assertNotNull(floatView.getParent());

        // A drag from (50,50) to (90,110) shifts the view by (40,60) from its custom position
        // (10,20), giving x = 50 and y = 80.
        touch(floatView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(floatView, MotionEvent.ACTION_MOVE, 90, 110);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        assertEquals(50, params.x);
        assertEquals(80, params.y);
        // Releasing logs "stop", then auto-edge snaps the view to the left side (x = 0) and logs
        // "edge LEFT".
        touch(floatView, MotionEvent.ACTION_UP, 90, 110);
        assertEquals(0, params.x);
        assertTrue(floatView.isViewAtEdge());
        // A non-clickable view gets FLAG_NOT_TOUCHABLE. setSize keeps the snapped position (0,80)
        // and sets the height to 90.
        floatView.setClickable(false);
        floatView.setSize(80, 90);
        params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        assertEquals(0, params.x);
        assertEquals(80, params.y);
        assertEquals(90, params.height);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        floatView.setClickable(true);

        // A one-pixel press and release logs "stop" then "click", with no new edge event.
        touch(floatView, MotionEvent.ACTION_DOWN, 0, 0);
        touch(floatView, MotionEvent.ACTION_UP, 1, 1);
        floatView.detachFromWindow();
        assertNull(floatView.getParent());
        assertEquals(Arrays.asList("show", "move", "stop", "edge LEFT", "stop", "click", "remove"), calls);

    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recyclerBindsItemsByLayoutNameWithDividersBetween() {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        int divider = ResourceHelper.getDrawableId(activity, "ui_loading_0");
        // The divider image is the drawable named "ui_loading_0".
        recycler.addItemDecoration(new CustomDividerItemDecoration(activity, divider));
        recycler.setAdapter(new TextAdapter(activity, Arrays.asList("甲", "乙", "丙")));
        activity.setContentView(recycler, new ViewGroup.LayoutParams(300, 1000));
        // Measuring and laying out explicitly creates the three children without waiting for a
        // frame.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 300, 1000);
        List<Rect> drawn = new ArrayList<>();
        // Every drawBitmap is captured by its destination rectangle; the dividers are the only
        // bitmaps drawn here.
        recycler.draw(new Canvas(Bitmap.createBitmap(300, 1000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add(new Rect(dst));
            }
        });

        assertEquals(3, recycler.getChildCount());
        // Three items give two dividers, with none after the last item.
        assertEquals(2, drawn.size());
        int gap = activity.getDrawable(divider).getIntrinsicHeight();
        for (int i = 0; i < 3; i++) {
            View item = recycler.getChildAt(i);
            assertEquals("甲乙丙".substring(i, i + 1), ((TextHolder) recycler.getChildViewHolder(item)).text.getText().toString());
            if (i < 2) {
                // Each divider spans the full width below its item, for the drawable's intrinsic
                // height. The next item starts where the divider ends, so with bottom b and height
                // h the next top is b + h.
                assertEquals(new Rect(0, item.getBottom(), 300, item.getBottom() + gap), drawn.get(i));
            }
            if (i > 0) {
                assertEquals(drawn.get(i - 1).bottom, item.getTop());
            }
        }
    }

    @Test
    public void baseActivityGetsMessagesUntilDestroyed() {
        // The activity receives "login" while alive. After destroy(), "logout" is no longer
        // delivered.
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageManager.getInstance().postMessage(new Ping("login", 1));
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
        MessageManager.getInstance().postMessage(new Ping("logout", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("login"), controller.get().received);
    }

    public static final class MessageActivity extends BaseActivity<IBasePresenter> {
        final List<Object> received = new ArrayList<>();

        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(BaseMessageEvent event) {
            received.add(event.getCode());
        }

        /**
         * Reuses the loading layout, and no presenter is needed for the message test.
         */
        protected int initLayoutId() { return loadLayout("ui_dialog_loading"); }
        protected IBasePresenter initPresenter() { return null; }
        protected void initView() { }
        protected void initData() { }
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0, and the event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A plain event type that carries a code and data through MessageManager.
     */
    private static final class Ping extends BaseMessageEvent {
        Ping(Object code, Object data) {
            super(code, data);
        }
    }

    private static final class TextAdapter extends BaseRecyclerViewAdapter<TextHolder, List<String>> {
        TextAdapter(Activity context, List<String> items) {
            super(context, items);
        }

        @Override
        protected TextHolder initViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false takes layout params from the parent but leaves
            // adding the view to the RecyclerView.
            return new TextHolder(mContext, android.view.LayoutInflater.from(mContext)
                    .inflate(loadLayout("ui_dialog_loading"), parent, false));
        }

        @Override
        public void onBindViewHolder(TextHolder holder, int position) {
            holder.text.setText(mDataList.get(position));
        }
    }

    private static final class TextHolder extends BaseRecyclerViewHolder {
        AppCompatTextView text;

        TextHolder(android.content.Context context, View view) {
            super(context, view);
        }

        @Override
        protected void initView() {
            // Finds the text view by id name. onBindViewHolder relies on this field being set
            // before binding.
            text = rootView.findViewById(loadId("ui_loading_tv"));
        }

        @Override
        protected void initData() {
        }
    }
}
