/*
 * Parses the transition catalogue into transitions, installs the type-0 entries as
 * video-transition packages, and stores their ids on them. The transitions show in a horizontal
 * list. A tap marks the row and calls the host's setPackagedTransition with an id chosen by type,
 * along with the type and the position. setTransition can be called before the view exists:
 * selectPos holds the value until initView hands it to the new adapter.
 */
package com.telnevia.edit.ui.fragment.effects;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViTransitionsAdapter;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.model.ViTransitionBean;
import com.telnevia.edit.mssdk.MediaClipManager;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;
import com.telnevia.edit.utils.ViLogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The transition panel: the 23 transitions of the asset transition/transition.json, engine
 * built-ins (type 1, by name) and packages (type 0, installed here). A tap sets the transition
 * before the selected clip.
 */
public class ViTransitionsFragment extends ViBaseFragment {

    private static final String TAG = "ViTransitionsFragment";
    private static final String CATALOGUE = "transition/transition.json";

    private final List<ViTransitionBean.TransitionsBean> transitions = new ArrayList<>();
    private ViTransitionsAdapter adapter;
    /**
     * Row to highlight; it starts at 0, so the first row is marked until setTransition says
     * otherwise.
     */
    private int selectPos;

    @Override
    protected int getContentView() {
        return R.layout.fragment_transitions;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        RecyclerView recyclerView = view.findViewById(R.id.RecyclerView);
        loadTransitions();
        adapter = new ViTransitionsAdapter(transitions, requireContext());
        // Applies a position that setTransition stored before the adapter existed.
        adapter.setSelectPos(selectPos);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            if (!(getActivity() instanceof ViMediaClipActivity)) return;
            ViTransitionBean.TransitionsBean transition = transitions.get(position);
            // The row is highlighted at once, before the host applies the transition.
            adapter.setSelectPos(position);
            // A type-0 entry sends its installed package id; any other type sends its catalogue
            // name and is never installed.
            String id = transition.getType() == 0 ? transition.getPackageId() : transition.getName();
            ((ViMediaClipActivity) getActivity()).setPackagedTransition(id, transition.getType(), position);
        });
    }

    private void loadTransitions() {
        // Cleared so that rebuilding the view does not duplicate rows.
        transitions.clear();
        try (InputStreamReader reader = new InputStreamReader(requireContext().getAssets().open(CATALOGUE))) {
            ViTransitionBean bean = new Gson().fromJson(reader, ViTransitionBean.class);
            if (bean != null && bean.getTransitions() != null) transitions.addAll(bean.getTransitions());
        } catch (IOException e) {
            // A missing or unreadable catalogue leaves the list empty.
            ViLogUtils.e(TAG, "no transition catalogue: " + e.getMessage());
        }
        NvsStreamingContext context = NvsStreamingContext.init(requireActivity(), MediaClipManager.getAuthiorString(), 1);
        // Without an engine, no package ids are installed or stored.
        if (context == null) return;
        for (ViTransitionBean.TransitionsBean transition : transitions) {
            if (transition.getType() != 0) continue;
            StringBuilder packageId = new StringBuilder();
            int error = context.getAssetPackageManager().installAssetPackage(transition.getPackagePath(), transition.getLicPath(),
                    NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOTRANSITION, true, packageId);
            // Already installed counts as success, so rebuilding the panel still yields ids.
            if (error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR
                    || error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
                transition.setPackageId(packageId.toString());
            }
        }
    }

    /** Marks the transition the selected clip has. */
    public void setTransition(int position) {
        // Kept even when the adapter exists, so a view rebuilt later starts on the same row.
        selectPos = position;
        if (adapter != null) adapter.setSelectPos(position);
    }
}
