/*
 * Builds the membership-benefits purchase screen. createContentView inflates the layout, checks
 * the required children and stores the binding. initView then creates the list adapter, ticks the
 * WeChat option and sets clickable agreement text. initListener attaches throttled actions to the
 * payment rows, checkboxes and confirm button, plus an item listener on the adapter. Two
 * coroutines feed the screen: initObserver runs one in the view model's scope and initView runs
 * one in the activity lifecycle scope. payChannel and remark are mutable state that the click
 * actions can reach through the activity they receive. initListener reads the adapter, so it must
 * run after initView.
 */
package com.ralterix.android.health.ui.activity;

import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.ralterix.android.health.R;
import com.ralterix.android.health.adapter.VipBenefitsAdapter;
import com.ralterix.android.health.databinding.ActivityVipBenefitsBinding;
import com.ralterix.android.health.ui.BaseActivity;
import com.ralterix.android.health.veiwmodel.VipBenefitsViewModel;

import coroutines.CoroutineLauncher;
import handlers.LazyInitializer;
import handlers.VipBenefitsClickAction;
import handlers.VipBenefitsCollectTask;
import handlers.VipBenefitsObserveTask;
import kotlin.jvm.internal.Intrinsics;
import lazy.LazyMode;
import lazy.LazyValue;
import listeners.IndexedClickListener;
import listeners.VipPlanClickListener;
import util.ClickHelper;

public final class VipBenefitsActivity extends BaseActivity {

    /**
     * Built lazily under synchronized mode from LazyInitializer number 15 and cast to
     * VipBenefitsViewModel by getViewModel.
     */
    public final LazyValue viewModel;
    public ActivityVipBenefitsBinding binding;
    public VipBenefitsAdapter adapter;
    /**
     * Built lazily from LazyInitializer number 16.
     */
    public final LazyValue userViewModel;
    /**
     * Starts as "1" and remark as an empty string; either can be reassigned from outside because
     * both are public and not final.
     */
    public String payChannel;
    public String remark;

    public VipBenefitsActivity() {

        LazyMode lazyMode = LazyMode.SYNCHRONIZED;
        this.viewModel = new LazyValue(lazyMode, new LazyInitializer(this, 15));
        this.userViewModel = new LazyValue(lazyMode, new LazyInitializer(this, 16));
        this.payChannel = "1";
        this.remark = "";
    }

    /**
     * The first call builds the view model; later calls return the same instance.
     */
    public final VipBenefitsViewModel getViewModel() {
        return (VipBenefitsViewModel) this.viewModel.getValue();
    }

    @Override
    public final void initStatusBar() {
        // Replaces the base status-bar setup and asks ImmersionBar for dark status-bar icons,
        // which pairs with hasTitleBar returning false.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public final boolean hasTitleBar() {
        return false;
    }

    @Override
    public final void initObserver() {
        // Runs in the view model's scope, so this coroutine follows the view model's lifetime
        // rather than the activity lifecycle.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(getViewModel()), new VipBenefitsObserveTask(this, null));
    }

    @Override
    public final void initView() {
        super.initView();
        // Created here and read again in initListener; if initListener ran first it would hit the
        // "mAdapter" uninitialized exception.
        this.adapter = new VipBenefitsAdapter();
        ActivityVipBenefitsBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        VipBenefitsAdapter vipBenefitsAdapter = this.adapter;
        if (vipBenefitsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        binding.rv.setAdapter(vipBenefitsAdapter);
        // The WeChat checkbox starts checked, and nothing in this class sets the Alipay checkbox.
        binding.cbCheckWx.setChecked(true);
        // LinkMovementMethod makes clickable spans in the checkbox text respond to taps; without
        // it the links in the agreement text would do nothing.
        binding.cbCheckAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        ActivityVipBenefitsBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }
        // The view model builds the spanned agreement text using this activity.
        SpannedString agreementText = getViewModel().buildAgreementText(this);
        currentBinding.cbCheckAgreement.setText(agreementText);
        // This collector runs in the activity lifecycle scope, separate from the view-model-scoped
        // observer.
        CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(this), new VipBenefitsCollectTask(this, null));
    }

    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_vip_benefits, null, false);
        // missingId is updated before each of the nine lookups, so the exception names the first
        // child that is missing.
        int missingId = R.id.btn_confirm;
        ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(inflate, R.id.btn_confirm);
        if (shapeTextView != null) {
            missingId = R.id.cb_check_agreement;
            AppCompatCheckBox cbCheckAgreement = (AppCompatCheckBox) ViewBindings.findChildViewById(inflate, R.id.cb_check_agreement);
            if (cbCheckAgreement != null) {
                missingId = R.id.cb_check_ali;
                AppCompatCheckBox cbCheckAli = (AppCompatCheckBox) ViewBindings.findChildViewById(inflate, R.id.cb_check_ali);
                if (cbCheckAli != null) {
                    missingId = R.id.cb_check_wx;
                    AppCompatCheckBox cbCheckWx = (AppCompatCheckBox) ViewBindings.findChildViewById(inflate, R.id.cb_check_wx);
                    if (cbCheckWx != null) {
                        missingId = R.id.iv_back;
                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.iv_back);
                        if (appCompatImageView != null) {
                            missingId = R.id.rv;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.rv);
                            if (recyclerView != null) {
                                missingId = R.id.rl_pay_ali;
                                RelativeLayout rlPayAli = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rl_pay_ali);
                                if (rlPayAli != null) {
                                    missingId = R.id.rl_pay_wx;
                                    RelativeLayout rlPayWx = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rl_pay_wx);
                                    if (rlPayWx != null) {
                                        missingId = R.id.top;
                                        // The "top" view is only checked for presence; it is not
                                        // kept in the binding.
                                        if (ViewBindings.findChildViewById(inflate, R.id.top) != null) {
                                            ConstraintLayout root = (ConstraintLayout) inflate;
                                            this.binding = new ActivityVipBenefitsBinding(root, shapeTextView, cbCheckAgreement, cbCheckAli, cbCheckWx, appCompatImageView, recyclerView, rlPayAli, rlPayWx);
                                            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void initListener() {
        ActivityVipBenefitsBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDataBinding");
            throw null;
        }
        // The back view uses a plain listener, not ClickHelper, so it is not throttled like the
        // other controls.
        binding.ivBack.setOnClickListener(new IndexedClickListener(this, 13));

        RelativeLayout rlPayWx = binding.rlPayWx;
        Intrinsics.checkNotNullExpressionValue(rlPayWx, "rlPayWx");
        // The two payment rows and the two checkboxes share VipBenefitsClickAction, given this
        // activity, the binding and the numbers 0 to 3.
        ClickHelper.setThrottledClick(rlPayWx, new VipBenefitsClickAction(this, binding, 0));

        RelativeLayout rlPayAli = binding.rlPayAli;
        Intrinsics.checkNotNullExpressionValue(rlPayAli, "rlPayAli");
        ClickHelper.setThrottledClick(rlPayAli, new VipBenefitsClickAction(this, binding, 1));

        AppCompatCheckBox cbCheckWx = binding.cbCheckWx;
        Intrinsics.checkNotNullExpressionValue(cbCheckWx, "cbCheckWx");
        ClickHelper.setThrottledClick(cbCheckWx, new VipBenefitsClickAction(this, binding, 2));

        AppCompatCheckBox cbCheckAli = binding.cbCheckAli;
        Intrinsics.checkNotNullExpressionValue(cbCheckAli, "cbCheckAli");
        ClickHelper.setThrottledClick(cbCheckAli, new VipBenefitsClickAction(this, binding, 3));

        ShapeTextView btnConfirm = binding.btnConfirm;
        Intrinsics.checkNotNullExpressionValue(btnConfirm, "btnConfirm");
        // The confirm button uses a different constructor, taking the binding first, with no
        // number.
        ClickHelper.setThrottledClick(btnConfirm, new VipBenefitsClickAction(binding, this));

        BaseQuickAdapter vipBenefitsAdapter = this.adapter;
        if (vipBenefitsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        // Taps on adapter items go to VipPlanClickListener, given this activity and number 14.
        vipBenefitsAdapter.setOnItemClickListener(new VipPlanClickListener(this, 14));
    }
}
