/*
 * Builds the styled agreement text for the dialog's two frames and relays frame switches and the
 * grant result. Each init method appends text segments to a SpannableStringBuilder in a fixed
 * order. Plain segments are coloured with textColor, and each agreement title is wrapped in a
 * ClickableSpan that opens the matching TreatyType through TreatyManager and is painted in
 * linkColor. The finished text goes to the frame's showContent. sdkName is read once in the
 * constructor and inserted into every title. grantedPreAuthor posts an AuthorEvent and then
 * detaches the presenter.
 */
package com.sdk.author.ui.author;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.garnelin.ui.BasePresenter;
import com.sdk.author.models.event.AuthorCode;
import com.sdk.author.models.event.AuthorEvent;
import com.sdk.common.utils.MetaDataUtils;
import com.sdk.treaty.TreatyManager;
import com.sdk.treaty.models.TreatyType;

public class AuthorPresenter extends BasePresenter<AuthorContract.ContentView>
        implements AuthorContract.Presenter {
    private final String sdkName;
    
    public AuthorPresenter(Activity activity, AuthorContract.ContentView view) {
        super(activity, view);
        // Read from manifest metadata under "SdkName", with "SDK" passed as the default value.
        sdkName = MetaDataUtils.loadMetaDataValue(activity, "SdkName", "SDK");
    }
    
    @Override
    public void initAuthorContent(Activity activity, AuthorContract.AuthorFrameView contentView, int textColor,
            int linkColor) {
        // Every segment follows one pattern: record the length as start, append, record the length
        // as end, then span exactly start to end. For example, if the first segment is 40
        // characters long, it is spanned 0 to 40 and the next title begins at 40.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int startIndex = builder.length();
        builder.append("1.为保障用户的权益，请您在注册登录以及使用").append(sdkName).append("所提供的各种产品和服务前，仔细阅读并同意");
        int endIndex = builder.length();
        // With INCLUSIVE_EXCLUSIVE, text appended at a span's end falls outside it, so each later
        // segment carries only its own span.
        builder.setSpan(new ForegroundColorSpan(textColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        builder.append("《").append(sdkName).append("平台用户协议》");
        endIndex = builder.length();
        // The click handler captures the activity argument, so the treaty opens on the activity
        // passed in by the frame.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TreatyManager.getInstance().showTreaty(activity, TreatyType.USER_TREATY);
            }
            
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super means only the colour is set, so the
                // ClickableSpan's default underline and link colour are not applied.
                ds.setColor(linkColor);
            }
        }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        builder.append("和");
        endIndex = builder.length();
        builder.setSpan(new ForegroundColorSpan(textColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        builder.append("《").append(sdkName).append("平台隐私协议》");
        endIndex = builder.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TreatyManager.getInstance().showTreaty(activity, TreatyType.USER_PRIVACY);
            }
            
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(linkColor);
            }
        }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        builder.append("协议内同时还包括");
        endIndex = builder.length();
        builder.setSpan(new ForegroundColorSpan(textColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        builder.append("《").append(sdkName).append("平台虚拟货币/道具的使用细则》");
        endIndex = builder.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TreatyManager.getInstance().showTreaty(activity, TreatyType.VIRTUAL_CURRENCY);
            }
            
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(linkColor);
            }
        }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        // The newline ends item 1, so item 2 starts on its own line.
        builder.append("以便了解我们收集、使用、储存信息的情况，以及对储存信息的保护措施。\n");
        endIndex = builder.length();
        builder.setSpan(new ForegroundColorSpan(textColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        builder.append("2.为确保您的游戏体验，我们会收集、使用必要的信息：");
        endIndex = builder.length();
        builder.setSpan(new ForegroundColorSpan(textColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Hands the finished text to the frame on the caller's thread. The span colours are fixed
        // at the values the caller passed in.
        contentView.showContent(builder);
    }
    
    /**
     * Uses the same segment pattern and the same three treaty links as initAuthorContent, but
     * builds a single paragraph with different plain text at the start and the end.
     */
    @Override
    public void initExitContent(Activity activity, AuthorContract.ExitFrameView contentView, int textColor,
            int linkColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int startIndex = builder.length();
        // The leading full-width spaces indent the paragraph.
        builder.append("　　亲爱的玩家，为了更好地为您提供游戏服务。您需要详细阅读并同意");
        int endIndex = builder.length();
        builder.setSpan(new ForegroundColorSpan(textColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        builder.append("《").append(sdkName).append("平台用户协议》");
        endIndex = builder.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TreatyManager.getInstance().showTreaty(activity, TreatyType.USER_TREATY);
            }
            
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(linkColor);
            }
        }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        builder.append("和");
        endIndex = builder.length();
        builder.setSpan(new ForegroundColorSpan(textColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        builder.append("《").append(sdkName).append("平台隐私协议》");
        endIndex = builder.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TreatyManager.getInstance().showTreaty(activity, TreatyType.USER_PRIVACY);
            }
            
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(linkColor);
            }
        }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        
        startIndex = builder.length();
        builder.append("协议内同时还包括");
        endIndex = builder.length();
        builder.setSpan(new ForegroundColorSpan(textColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        builder.append("《").append(sdkName).append("平台虚拟货币/道具的使用细则》");
        endIndex = builder.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TreatyManager.getInstance().showTreaty(activity, TreatyType.VIRTUAL_CURRENCY);
            }
            
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(linkColor);
            }
        }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        startIndex = builder.length();
        builder.append("，才可以进入游戏~");
        endIndex = builder.length();
        builder.setSpan(new ForegroundColorSpan(textColor), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.showContent(builder);
    }
    
    @Override
    public void showChildView(int index) {
        // Forwards to the dialog, which performs the switch on the UI thread. Any view holding
        // this presenter can change frames through it.
        mView.showChildView(index);
    }
    
    @Override
    public void grantedPreAuthor() {
        // The grant event is posted first, and then the presenter detaches from its view.
        postMessage(new AuthorEvent(AuthorCode.grantedPreAuthor));
        onDetached();
    }
}
