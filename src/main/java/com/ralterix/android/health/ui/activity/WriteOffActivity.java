/*
 * Builds the account write-off screen: createContentView inflates a layout with one required
 * button and stores the binding. initView sets a bold title and gives that button a throttled
 * ActivityClickAction, number 21. Three lazy values are set up in the constructor and are only
 * built on first access.
 */
package com.ralterix.android.health.ui.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeButton;
import com.ralterix.android.health.R;
import com.ralterix.android.health.databinding.ActivityWriteOffBinding;
import com.ralterix.android.health.ui.BaseActivity;

import callbacks.ActivityClickAction;
import handlers.LazyInitializer;
import kotlin.jvm.internal.Intrinsics;
import lazy.LazyMode;
import lazy.LazyValue;
import util.ClickHelper;

public final class WriteOffActivity extends BaseActivity {
    public ActivityWriteOffBinding binding;

    /**
     * Each is built on first getValue under synchronized mode from LazyInitializer numbers 17, 18
     * and 19.
     */
    public final LazyValue loginViewModel;
    public final LazyValue secondLazy;
    public final LazyValue thirdLazy;

    public WriteOffActivity() {
        LazyMode lazyMode = LazyMode.SYNCHRONIZED;
        this.loginViewModel = new LazyValue(lazyMode, new LazyInitializer(this, 17));
        this.secondLazy = new LazyValue(lazyMode, new LazyInitializer(this, 18));
        this.thirdLazy = new LazyValue(lazyMode, new LazyInitializer(this, 19));
    }

    @Override
    public final void initView() {
        super.initView();
        Typeface bold = Typeface.DEFAULT_BOLD;
        Intrinsics.checkNotNullExpressionValue(bold, "DEFAULT_BOLD");
        setTitleText(bold, "注销账号");

        // Set only by createContentView, which must run before this; otherwise the
        // uninitialized-property exception is thrown.
        ActivityWriteOffBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }
        ShapeButton btnConfirm = binding.btnConfirm;
        Intrinsics.checkNotNullExpressionValue(btnConfirm, "btnConfirm");
        ClickHelper.setThrottledClick(btnConfirm, new ActivityClickAction(this, 21));
    }

    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_write_off, null, false);
        // The button is the only required child, so a missing btn_confirm is the only lookup
        // failure this method can report.
        int missingId = R.id.btn_confirm;
        ShapeButton shapeButton = (ShapeButton) ViewBindings.findChildViewById(inflate, R.id.btn_confirm);
        if (shapeButton != null) {
            // The layout root must be a LinearLayout, or this cast throws ClassCastException.
            LinearLayout root = (LinearLayout) inflate;
            this.binding = new ActivityWriteOffBinding(root, shapeButton);
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            return root;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
