/*
 * Parses the effect catalogue with Gson into effects, installs each entry that has a package path
 * as a video-fx package, and stores the returned id on that entry. It also fills the static
 * douyinTexts with the names in the same order, so one position indexes both. The list feeds a
 * horizontal ViDouYinAdapter. HoldListener watches raw touches instead of clicks: on press it
 * calls the host's startFilterFx with the row's package id, and on release or cancel it calls
 * endFilterFx with the row's label. loadEffects must therefore run before any touch arrives.
 */
package com.telnevia.edit.ui.fragment.effects;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViDouYinAdapter;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.model.ViDouyingBean;
import com.telnevia.edit.mssdk.MediaClipManager;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;
import com.telnevia.edit.utils.ViLogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The press-and-hold effect panel. Effects come from the asset effect/effect.json; their packages
 * are installed when the panel is built. Pressing a row starts the effect at the playhead and
 * plays; releasing ends it there. Row 8 is the engine's built-in "Video Echo".
 */
public class ViEffectFragment extends ViBaseFragment {

    private static final String TAG = "ViEffectFragment";
    private static final String CATALOGUE = "effect/effect.json";

    /** The row labels, by position; filled from the catalogue. */
    public static String[] douyinTexts = new String[0];

    private ViDouYinAdapter adapter;
    /**
     * The same list is handed to the adapter, so the package ids set during install belong to the
     * rows shown.
     */
    private final List<ViDouyingBean.DouyinsBean> effects = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.fragment_effect;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        RecyclerView recyclerView = view.findViewById(R.id.douyinRecyclerView);
        // Runs before the adapter is built, so the adapter receives the filled list.
        loadEffects();
        adapter = new ViDouYinAdapter(requireContext(), effects);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // An item touch listener rather than a click listener, because both the press and the
        // release matter.
        recyclerView.addOnItemTouchListener(new HoldListener(recyclerView));
    }

    private void loadEffects() {
        // Cleared first, so rebuilding the view does not add the rows twice.
        effects.clear();
        try (InputStreamReader reader = new InputStreamReader(requireContext().getAssets().open(CATALOGUE))) {
            ViDouyingBean bean = new Gson().fromJson(reader, ViDouyingBean.class);
            if (bean != null && bean.getDouyins() != null) effects.addAll(bean.getDouyins());
        } catch (IOException e) {
            ViLogUtils.e(TAG, "no effect catalogue: " + e.getMessage());
        }
        NvsStreamingContext context = NvsStreamingContext.init(requireActivity(), MediaClipManager.getAuthiorString(), 1);
        douyinTexts = new String[effects.size()];
        for (int i = 0; i < effects.size(); i++) {
            ViDouyingBean.DouyinsBean effect = effects.get(i);
            douyinTexts[i] = effect.getName();
            // Entries without a package path still get a label but are not installed; they keep
            // any package id parsed from the catalogue.
            if (effect.getPackagePath() == null || context == null) continue;
            StringBuilder packageId = new StringBuilder();
            // On success the installed package's id is written into packageId.
            int error = context.getAssetPackageManager().installAssetPackage(effect.getPackagePath(), effect.getLicPath(),
                    NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX, true, packageId);
            // Already installed counts as success, so rebuilding the panel still yields ids; any
            // other error leaves the entry's id as parsed.
            if (error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR
                    || error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
                effect.setPackageId(packageId.toString());
            }
        }
    }

    /**
     * Highlights a row; calls made before initView has built the adapter are dropped.
     */
    public void setSelectPos(int position) {
        if (adapter != null) adapter.setSelectPos(position);
    }

    /** Press and release on a row drive the host's startFilterFx / endFilterFx. */
    private class HoldListener implements RecyclerView.OnItemTouchListener {
        private final RecyclerView recyclerView;
        /**
         * Adapter position of the row being held, or NO_POSITION when no row is held.
         */
        private int pressed = RecyclerView.NO_POSITION;

        HoldListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Outside ViMediaClipActivity the listener does nothing and touches pass through.
            if (!(getActivity() instanceof ViMediaClipActivity)) return false;
            ViMediaClipActivity activity = (ViMediaClipActivity) getActivity();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // A press that lands between rows leaves pressed at NO_POSITION, so the
                    // matching release ends nothing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    pressed = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                    if (pressed != RecyclerView.NO_POSITION) {
                        setSelectPos(pressed);
                        activity.startFilterFx(effects.get(pressed).getPackageId(), pressed);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pressed != RecyclerView.NO_POSITION) {
                        // The label comes from douyinTexts at the same index as the press;
                        // resetting pressed keeps a second up or cancel from ending the effect
                        // again.
                        activity.endFilterFx(douyinTexts[pressed], pressed);
                        pressed = RecyclerView.NO_POSITION;
                    }
                    break;
                default:
                    break;
            }
            // Returning false keeps this an observer: the list still scrolls and the rows still
            // receive their touches.
            return false;
        }

        /**
         * Never called, because onInterceptTouchEvent never returns true.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
