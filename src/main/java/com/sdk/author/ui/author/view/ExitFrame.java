/*
 * Shows the exit confirmation text in a frame backed by the shared AuthorPresenter, with the same
 * color fallback and text styling as AuthorFrame. initData asks the presenter for the exit text,
 * passing this frame and the colors, and showContent applies a supplied builder on the UI thread.
 * The exit button detaches the presenter and ends the process, and the consider button switches
 * the presenter to child view 0.
 */
package com.sdk.author.ui.author.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.garnelin.ui.BaseFrameLayout;
import com.sdk.author.ui.author.AuthorContract;
import com.sdk.author.ui.author.AuthorPresenter;

public class ExitFrame extends BaseFrameLayout<AuthorPresenter> implements AuthorContract.ExitFrameView
{
    private AppCompatTextView contentText;
    private AppCompatButton exitButton;
    private AppCompatButton considerButton;

    public ExitFrame(Activity activity, AuthorPresenter rootPresenter)
    {
        super(activity, rootPresenter);
    }

    @Override
    protected void initData()
    {
        // If loadColor returns 0, the color counts as missing and author_black is used, as in
        // AuthorFrame.
        int highlightColor = loadColor("issue_theme_high_light");
        if(highlightColor == 0)
        {
            highlightColor = loadColor("author_black");
        }

        rootPresenter.initExitContent(mActivity, this, Color.parseColor("#a1a1a1"), highlightColor);
    }

    @Override
    protected int initLayoutId()
    {
        return loadLayout("author_layout_frame_exit");
    }

    @Override
    protected void initView()
    {
        // All three ids must exist in author_layout_frame_exit, because both buttons are
        // dereferenced right away to attach listeners.
        contentText = rootView.findViewById(loadId("author_content_tv"));
        exitButton = rootView.findViewById(loadId("author_exit_btn"));
        considerButton = rootView.findViewById(loadId("author_consider_btn"));

        exitButton.setOnClickListener(this);
        considerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if(exitButton != null && view == exitButton)
        {
            // onDetached has to come first: System.exit(0) ends the whole process, and no code
            // after it in this method runs.
            rootPresenter.onDetached();

            System.exit(0);
        }
        else if(considerButton != null && view == considerButton)
        {
            // Index 0 is the child view that AuthorFrame's disagree button leaves with index 1.
            rootPresenter.showChildView(0);
        }
    }

    @Override
    public void showContent(SpannableStringBuilder contentBuilder)
    {
        // Posted to the UI thread so callers on other threads can deliver the text; the styling
        // matches AuthorFrame.showContent.
        mActivity.runOnUiThread(() ->
        {
            contentText.setText(contentBuilder);
            contentText.setLineSpacing(0, 1.5f);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setHighlightColor(Color.TRANSPARENT);
        });
    }
}
