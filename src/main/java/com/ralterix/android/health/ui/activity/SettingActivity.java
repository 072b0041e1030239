/*
 * Builds the account-settings screen: createContentView inflates the layout and stores the
 * binding, initView sets a bold title and attaches throttled click actions to the logout and exit
 * views, and initObserver starts a coroutine in the activity's lifecycle scope. The three lazy
 * values are created in the constructor but each is only built on its first getValue call. logout
 * is a static helper that reads the login view model and launches a logout task in that view
 * model's scope. initView needs createContentView to have run first, since it reads the stored
 * binding.
 */
package com.ralterix.android.health.ui.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.ralterix.android.health.R;
import com.ralterix.android.health.databinding.ActivitySettingBinding;
import com.ralterix.android.health.ui.BaseActivity;
import com.ralterix.android.health.veiwmodel.LoginViewModel;

import coroutines.CoroutineLauncher;
import handlers.LazyInitializer;
import handlers.SettingClickAction;
import handlers.SettingLogoutTask;
import handlers.SettingObserveTask;
import kotlin.jvm.internal.Intrinsics;
import lazy.LazyMode;
import lazy.LazyValue;
import util.ClickHelper;

public final class SettingActivity extends BaseActivity {

    /**
     * Each lazy value is built once, on first access, under synchronized mode, from a
     * LazyInitializer given this activity and a distinct number (11, 12, 13).
     */
    public final LazyValue settingViewModel;
    public ActivitySettingBinding binding;
    public final LazyValue settingLazy;
    public final LazyValue loginViewModel;

    public SettingActivity() {
        LazyMode lazyMode = LazyMode.SYNCHRONIZED;
        this.settingViewModel = new LazyValue(lazyMode, new LazyInitializer(this, 11));
        this.settingLazy = new LazyValue(lazyMode, new LazyInitializer(this, 12));
        this.loginViewModel = new LazyValue(lazyMode, new LazyInitializer(this, 13));
    }

    @Override
    public final void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    public final boolean hasTitleBar() {
        return true;
    }

    @Override
    public final void initView() {
        super.initView();
        Typeface bold = Typeface.DEFAULT_BOLD;
        Intrinsics.checkNotNullExpressionValue(bold, "DEFAULT_BOLD");
        setTitleText(bold, "账号设置");
        // Binding is null until createContentView has run; reaching here without it throws the
        // uninitialized-property exception instead of a plain NullPointerException.
        ActivitySettingBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }

        ShapeTextView tvLogout = binding.tvLogout;
        Intrinsics.checkNotNullExpressionValue(tvLogout, "tvLogout");
        // Logout and exit get SettingClickAction with different numbers (2 and 3) on the same
        // activity, and ClickHelper throttles repeated taps on each view.
        ClickHelper.setThrottledClick(tvLogout, new SettingClickAction(this, 2));

        ShapeTextView tvExit = binding.tvExit;
        Intrinsics.checkNotNullExpressionValue(tvExit, "tvExit");
        ClickHelper.setThrottledClick(tvExit, new SettingClickAction(this, 3));
    }

    @Override
    public final void initObserver() {
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), new SettingObserveTask(this, null));
    }

    /**
     * Static, so the activity is passed in explicitly. Reading loginViewModel creates the view
     * model if it does not exist yet. The task runs in that view model's scope rather than the
     * activity lifecycle scope, so it is tied to the view model's lifetime.
     */
    public static final void logout(SettingActivity activity) {
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope((LoginViewModel) activity.loginViewModel.getValue()), new SettingLogoutTask(activity, null));
    }

    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_setting, null, false);
        // missingId is updated before each lookup, so the exception names the first child not
        // found. For example, if tv_exit exists but tv_logout does not, the message names
        // tv_logout.
        int missingId = R.id.tv_exit;
        ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(inflate, R.id.tv_exit);
        if (shapeTextView != null) {
            missingId = R.id.tv_logout;
            ShapeTextView logoutTextView = (ShapeTextView) ViewBindings.findChildViewById(inflate, R.id.tv_logout);
            if (logoutTextView != null) {
                // The cast assumes the layout root is a RelativeLayout; any other root type fails
                // here with ClassCastException.
                RelativeLayout root = (RelativeLayout) inflate;
                this.binding = new ActivitySettingBinding(root, shapeTextView, logoutTextView);
                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                return root;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
