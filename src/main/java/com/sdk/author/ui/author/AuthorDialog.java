/*
 * Dialog that holds one child frame at a time inside a container: an AuthorFrame at index 0 and an
 * ExitFrame at index 1, each with its own title. On load it sets the shown flag in PreAuthorPrefs
 * and asks AuthorPresenter for frame 0, and the presenter calls back into showChildView here. The
 * frames receive the presenter. childIndex and childFrame record the attached frame, so it can be
 * dismissed before a swap or when the dialog closes.
 */
package com.sdk.author.ui.author;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.garnelin.ui.BaseDialog;
import com.garnelin.ui.BaseFrameLayout;
import com.sdk.author.PreAuthorPrefs;
import com.sdk.author.ui.author.view.AuthorFrame;
import com.sdk.author.ui.author.view.ExitFrame;

public class AuthorDialog extends BaseDialog<AuthorPresenter> implements AuthorContract.ContentView {
    private FrameLayout frameContainer;
    private AppCompatTextView titleView;
    /**
     * Starts at -1 so the first request for index 0 is not skipped by the same-index check.
     */
    private int childIndex = -1;
    private BaseFrameLayout childFrame;
    
    public AuthorDialog(Activity activity) {
        super(activity);
    }
    
    @Override
    public void dismiss() {
        // The attached frame is dismissed first, so it is closed along with the dialog.
        if (null != childFrame) {
            childFrame.dismiss();
        }
        super.dismiss();
    }
    
    @Override
    protected int initLayoutId() {
        return loadLayout("author_dialog_author");
    }
    
    @Override
    protected AuthorPresenter initPresenter() {
        return new AuthorPresenter(mActivity, this);
    }
    
    @Override
    protected void initView() {
        titleView = rootView.findViewById(loadId("author_title_tv"));
        frameContainer = rootView.findViewById(loadId("author_frame_layout"));
        
    }
    
    @Override
    protected void initData() {
        PreAuthorPrefs.setHasShowPreAuthor(mActivity);
        mPresenter.showChildView(0);
    }
    
    @Override
    public void showChildView(int index) {
        // Runs on the UI thread, so the switch may be requested from any thread. A request for the
        // index already shown returns without rebuilding the frame.
        mActivity.runOnUiThread(() -> {
            if (childIndex == index) {
                return;
            }
            if (null != childFrame) {
                childFrame.dismiss();
            }
            frameContainer.removeAllViews();
            childFrame = null;
            // Any index other than 0 or 1 leaves the container empty and the title unchanged, but
            // the index is still recorded in childIndex.
            switch (index) {
                case 0:
                    childFrame = new AuthorFrame(mActivity, mPresenter);
                    frameContainer.addView(childFrame);
                    titleView.setText("用户及隐私政策提示");
                    break;
                case 1:
                    childFrame = new ExitFrame(mActivity, mPresenter);
                    frameContainer.addView(childFrame);
                    titleView.setText("温馨提示");
                    break;
            }
            // Re-centres the root view and lets its height wrap the new frame. The cast requires
            // the root's layout params to be FrameLayout.LayoutParams.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(layoutParams);
            childIndex = index;
        });
    }
}
