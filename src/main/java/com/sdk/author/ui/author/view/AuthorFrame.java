/*
 * Shows the consent text with disagree and agree buttons, in a frame that passes each decision to
 * the shared AuthorPresenter. initLayoutId and initView look up the layout and views by resource
 * name, and initData asks the presenter to build the styled text with a base color and a highlight
 * color. showContent puts a supplied builder on the text view on the UI thread. The disagree
 * button switches the presenter to child view 1, and the agree button reports consent.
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

public class AuthorFrame extends BaseFrameLayout<AuthorPresenter> implements AuthorContract.AuthorFrameView
{
    private AppCompatTextView contentText;
    private AppCompatButton disagreeButton;
    private AppCompatButton agreeButton;

    //==============================================================================================

    public AuthorFrame(Activity activity , AuthorPresenter presenter)
    {
        super(activity, presenter);
    }

    //==============================================================================================

    @Override
    protected void initData()
    {
        // A result of 0 from loadColor counts as a missing color, so author_black is used instead;
        // a theme color that really is fully transparent (ARGB 0) also takes this fallback.
        int highLightColor = loadColor("issue_theme_high_light");
        if(highLightColor == 0)
        {
            highLightColor = loadColor("author_black");
        }

        // Passes the activity, this frame as the target view, a fixed base color parsed from a hex
        // string, and the chosen highlight color.
        rootPresenter.initAuthorContent(mActivity,this, Color.parseColor("#a1a1a1"),highLightColor);
    }

    @Override
    protected int initLayoutId()
    {
        return loadLayout("author_layout_frame_pre_author");
    }

    @Override
    protected void initView()
    {
        // The layout must contain all three ids, because the setOnClickListener calls below
        // dereference both buttons directly.
        contentText = rootView.findViewById(loadId("author_content_tv"));
        disagreeButton = rootView.findViewById(loadId("author_disagree_btn"));
        agreeButton = rootView.findViewById(loadId("author_agree_btn"));

        // This frame is the one listener for both buttons, and onClick tells them apart by
        // reference.
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    //==============================================================================================

    @Override
    public void onClick(View view)
    {
        if(disagreeButton != null && view == disagreeButton)
        {
            // Index 1 is the counterpart of the showChildView(0) call made by ExitFrame's consider
            // button.
            rootPresenter.showChildView(1);
        }
        else if(agreeButton != null && view == agreeButton)
        {
            rootPresenter.grantedPreAuthor();
        }
    }

    @Override
    public void showContent(SpannableStringBuilder contentBuilder)
    {
        // The update is posted to the UI thread, so showContent can be called from any thread.
        mActivity.runOnUiThread(() ->
        {
            contentText.setText(contentBuilder);
            contentText.setLineSpacing(0, 1.5f);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // LinkMovementMethod makes clickable spans in the builder respond to taps, and the
            // transparent highlight hides the pressed background on them.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setHighlightColor(Color.TRANSPARENT);
        });
    }

}
