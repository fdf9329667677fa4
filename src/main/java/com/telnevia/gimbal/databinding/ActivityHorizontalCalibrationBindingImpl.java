/*
 * Concrete binding for the horizontal calibration layout. It collects the layout's views into a
 * fifteen-slot array and hands them to the abstract parent in the parent's constructor order. It
 * also keeps a dirty-flag word that schedules and clears rebind passes. setVariable stores
 * nothing, onFieldChange reports no change, and executeBindings only clears the flags, so no
 * values ever flow into the views.
 */
package com.telnevia.gimbal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telnevia.gimbal.R;

public class ActivityHorizontalCalibrationBindingImpl extends ActivityHorizontalCalibrationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is reserved for the root, so
        // the ids use 1 through 14 and the array needs 15 entries. For example, R.id.amplitudeAxis
        // gets slot 10, which the private constructor casts to IndicatorSeekBar and passes as the
        // first view argument to the parent.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_top, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.ivClose, 3);
        sViewsWithIds.put(R.id.iv_device, 4);
        sViewsWithIds.put(R.id.tvAuto, 5);
        sViewsWithIds.put(R.id.cl_Axis, 6);
        sViewsWithIds.put(R.id.tvmanual, 7);
        sViewsWithIds.put(R.id.tv_seekBar_value, 8);
        sViewsWithIds.put(R.id.fl_amplitudeAxis, 9);
        sViewsWithIds.put(R.id.amplitudeAxis, 10);
        sViewsWithIds.put(R.id.tvPlus, 11);
        sViewsWithIds.put(R.id.tvMinus, 12);
        sViewsWithIds.put(R.id.bg_Amplitude, 13);
        sViewsWithIds.put(R.id.tvAmplitudeAccurate, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityHorizontalCalibrationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 15 must cover slots 0 through 14, the root plus every index registered in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityHorizontalCalibrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter list, not slot order, so each cast picks the
        // slot registered for that view's id; 0 local fields are passed because nothing here is
        // observed.
        super(bindingComponent, root, 0
            , (com.warkiz.widget.IndicatorSeekBar) bindings[10]
            , (android.view.View) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[12]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag once mapping is done; setRootTag then records this binding
        // on the root, so a later lookup from that view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set every bit of mDirtyFlags, replacing them with
        // the single bit 0x1 and requesting a rebind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags locks on this binding, so a set and a clear never
        // interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending; the flags stay set until executeBindings zeroes
            // them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored for any id, and the result is always true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; there are no expressions to evaluate, and
            // afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
