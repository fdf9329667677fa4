/*
 * Builds the concrete activity_base binding by walking the inflated view tree once and pulling out
 * the four views that have ids. The public constructor collects those views into an array via
 * mapBindings, using the id-to-slot table in sViewsWithIds. The private constructor then casts
 * each slot into the matching base-class field, clears the root's tag and marks everything dirty.
 * Executing bindings only resets the dirty flag, since no variables or observables are bound.
 */
package com.telnevia.basic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telnevia.basic.R;

public class ActivityBaseBindingImpl extends ActivityBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 4 hold the views with ids, and the private constructor's casts must use these
        // same indices; for example, baseContentContainer comes from bindings[3].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBarBg, 1);
        sViewsWithIds.put(R.id.statusBarFg, 2);
        sViewsWithIds.put(R.id.baseContentContainer, 3);
        sViewsWithIds.put(R.id.statusBarOverlay, 4);
    }

    public ActivityBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 5 slots by walking the view tree before any field is assigned.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (RelativeLayout) bindings[1]
            , (View) bindings[2]
            , (View) bindings[4]
            );
        // Clearing the tag removes the layout tag the mapper matched, and setRootTag then stores
        // this binding on the root so it can be found from the view later.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only dirty flag. Setting it and requesting a rebind schedules
                // executeBindings, which clears it again.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
