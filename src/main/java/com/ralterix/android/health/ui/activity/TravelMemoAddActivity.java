/*
 * Builds the screen for adding or editing a travel memo. createContentView inflates the layout,
 * checks every required child in turn and stores the binding. initView then wires throttled back
 * and save actions and reads a page type and an optional memo from the launching intent. The page
 * type picks the header text, and only page type 1 fills the title and content fields from the
 * memo. The view model is created lazily, and pageType and memo stay on the instance so the click
 * actions, which receive this activity, can read them.
 */
package com.ralterix.android.health.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.ralterix.android.health.R;
import com.ralterix.android.health.bean.TravelMemoBean;
import com.ralterix.android.health.databinding.ActivityTravelMemoAddBinding;
import com.ralterix.android.health.ui.BaseActivity;

import java.io.Serializable;

import handlers.LazyInitializer;
import handlers.TravelMemoAddClickAction;
import kotlin.jvm.internal.Intrinsics;
import lazy.LazyMode;
import lazy.LazyValue;
import util.ClickHelper;

public final class TravelMemoAddActivity extends BaseActivity {

    /**
     * Built on first getValue under synchronized mode from LazyInitializer number 14.
     */
    public final LazyValue viewModel;

    /**
     * Read from the "page_type" extra in initView; 0 when the extra is absent.
     */
    public int pageType;

    /**
     * The memo passed as the "key_data" extra, or null when there is none or it is not a
     * TravelMemoBean.
     */
    public TravelMemoBean memo;
    public ActivityTravelMemoAddBinding binding;

    public TravelMemoAddActivity() {
        this.viewModel = new LazyValue(LazyMode.SYNCHRONIZED, new LazyInitializer(this, 14));
    }

    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_travel_memo_add, null, false);
        // Each lookup sets missingId first, so the thrown message names the first child that is
        // missing, checked in order: content, title, back, save, header.
        int missingId = R.id.et_input_content;
        AppCompatEditText appCompatEditText = (AppCompatEditText) ViewBindings.findChildViewById(inflate, R.id.et_input_content);
        if (appCompatEditText != null) {
            missingId = R.id.et_input_title;
            AppCompatEditText titleEditText = (AppCompatEditText) ViewBindings.findChildViewById(inflate, R.id.et_input_title);
            if (titleEditText != null) {
                missingId = R.id.iv_back;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_back);
                if (imageView != null) {
                    missingId = R.id.tv_memo_save;
                    ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(inflate, R.id.tv_memo_save);
                    if (shapeTextView != null) {
                        missingId = R.id.tv_title;
                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_title);
                        if (textView != null) {
                            // Assumes the layout root is a LinearLayout; any other root type
                            // throws ClassCastException.
                            LinearLayout root = (LinearLayout) inflate;
                            this.binding = new ActivityTravelMemoAddBinding(root, appCompatEditText, titleEditText, imageView, shapeTextView, textView);
                            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                            return root;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void initView() {
        ActivityTravelMemoAddBinding binding = this.binding;
        String title;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }
        ImageView imageView = binding.ivBack;
        Intrinsics.checkNotNullExpressionValue(imageView, "ivBack");
        // Both click actions share the TravelMemoAddClickAction type with this activity; the
        // number (0 for back, 1 for save) is the only difference between them.
        ClickHelper.setThrottledClick(imageView, new TravelMemoAddClickAction(this, 0));
        ShapeTextView shapeTextView = binding.tvMemoSave;
        Intrinsics.checkNotNullExpressionValue(shapeTextView, "tvMemoSave");
        ClickHelper.setThrottledClick(shapeTextView, new TravelMemoAddClickAction(this, 1));
        this.pageType = getIntent().getIntExtra("page_type", 0);
        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("key_data");
        // The instanceof check means a missing extra or a different Serializable type both give
        // null rather than a cast failure.
        this.memo = serializableExtra instanceof TravelMemoBean ? (TravelMemoBean) serializableExtra : null;
        ActivityTravelMemoAddBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }
        int type = this.pageType;
        // page type 0 adds a new memo, any other value edits an existing one
        String pageTitle = "新增备忘录";
        if (type != 0) {
            pageTitle = "编辑备忘录";
        }
        currentBinding.tvTitle.setText(pageTitle);
        // Only type 1 fills the fields. Any other nonzero value, for example 2, still shows the
        // edit header but leaves title and content blank.
        if (type == 1) {
            TravelMemoBean travelMemoBean = this.memo;
            String memoContent = "";
            // A null memo or a null title both fall back to an empty string, so setText never
            // receives null.
            if (travelMemoBean == null || (title = travelMemoBean.getTitle()) == null) {
                title = "";
            }
            currentBinding.etInputTitle.setText(title);
            TravelMemoBean editedMemo = this.memo;
            if (editedMemo != null) {
                String content = editedMemo.getContent();
                if (content != null) {
                    memoContent = content;
                }
            }
            currentBinding.etInputContent.setText(memoContent);
        }
    }
}
