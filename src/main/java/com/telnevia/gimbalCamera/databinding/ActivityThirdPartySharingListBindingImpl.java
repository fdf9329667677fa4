/*
 * Implements the third-party sharing list binding. A static table maps six view ids to slots 1 to
 * 6, the public constructor fills a seven-slot array in one walk of the root, and the private
 * constructor casts those slots into the base class fields. A dirty bitmask, guarded by this
 * object's lock, is set by invalidateAll, tested by hasPendingBindings and cleared by
 * executeBindings. Because executeBindings sets no view properties, a pass only resets the mask.
 */
package com.telnevia.gimbalCamera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telnevia.basic.widget.SimpleTitleBar;
import com.telnevia.gimbalCamera.R;

public class ActivityThirdPartySharingListBindingImpl extends ActivityThirdPartySharingListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow layout order and differ from constructor order: tvYouMeng is slot 2,
        // yet it is the last text view passed to super.
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.tvYouMeng, 2);
        sViewsWithIds.put(R.id.tvMob, 3);
        sViewsWithIds.put(R.id.tvKuaiShou, 4);
        sViewsWithIds.put(R.id.tvBugly, 5);
        sViewsWithIds.put(R.id.tvMeiShe, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityThirdPartySharingListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 7 entries: slot 0 for the root LinearLayout plus the six mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityThirdPartySharingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the slot table; for example, tvBugly comes from slot 5 and
        // goes in the second view position.
        super(bindingComponent, root, 0
            , (SimpleTitleBar) bindings[1]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag records this binding on root for later
        // lookups.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 represents the whole layout; once it is set, hasPendingBindings reports
                // true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is outstanding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id without storing it, since this binding holds no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is reset under the lock its writers share.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
