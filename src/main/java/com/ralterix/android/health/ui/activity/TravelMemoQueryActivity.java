/*
 * Shows one travel memo read-only. createContentView inflates the layout, checks the four required
 * children in order and stores the binding. initView reads the memo from the "key_data" extra,
 * sets a fixed header and fills the title and content views. The back view gets a throttled click
 * action. Missing memo fields show as empty text.
 */
package com.ralterix.android.health.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.ralterix.android.health.R;
import com.ralterix.android.health.bean.TravelMemoBean;
import com.ralterix.android.health.databinding.ActivityTravelMemoQueryBinding;
import com.ralterix.android.health.ui.BaseActivity;

import java.io.Serializable;

import callbacks.ActivityClickAction;
import kotlin.jvm.internal.Intrinsics;
import util.ClickHelper;

public final class TravelMemoQueryActivity extends BaseActivity {
    public ActivityTravelMemoQueryBinding binding;

    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_travel_memo_query, null, false);
        // missingId is set before each lookup, so the exception names the first child not found.
        // For example, if iv_back and tv_content exist but tv_memo_title does not, the message
        // names tv_memo_title.
        int missingId = R.id.iv_back;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_back);
        if (imageView != null) {
            missingId = R.id.tv_content;
            ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(inflate, R.id.tv_content);
            if (shapeTextView != null) {
                missingId = R.id.tv_memo_title;
                ShapeTextView memoTitleView = (ShapeTextView) ViewBindings.findChildViewById(inflate, R.id.tv_memo_title);
                if (memoTitleView != null) {
                    missingId = R.id.tv_title;
                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_title);
                    if (textView != null) {
                        // The layout root must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        LinearLayout root = (LinearLayout) inflate;
                        this.binding = new ActivityTravelMemoQueryBinding(root, imageView, shapeTextView, memoTitleView, textView);
                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                        return root;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void initView() {
        String title;
        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("key_data");
        // A missing extra, or one of another type, gives null here; the fallbacks below then show
        // blank title and content.
        TravelMemoBean travelMemoBean = serializableExtra instanceof TravelMemoBean ? (TravelMemoBean) serializableExtra : null;
        ActivityTravelMemoQueryBinding binding = this.binding;
        // createContentView must already have stored the binding; otherwise this throws the
        // uninitialized-property exception.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }
        binding.tvTitle.setText("查看备忘录");
        ImageView imageView = binding.ivBack;
        Intrinsics.checkNotNullExpressionValue(imageView, "ivBack");
        // The back action is the shared ActivityClickAction given this activity and number 20.
        ClickHelper.setThrottledClick(imageView, new ActivityClickAction(this, 20));
        String memoContent = "";
        // If the memo is null or its title is null, the title shows as an empty string; the
        // content follows the same rule below.
        if (travelMemoBean == null || (title = travelMemoBean.getTitle()) == null) {
            title = "";
        }
        binding.tvMemoTitle.setText(title);
        if (travelMemoBean != null) {
            String content = travelMemoBean.getContent();
            if (content != null) {
                memoContent = content;
            }
        }
        binding.tvContent.setText(memoContent);
    }
}
