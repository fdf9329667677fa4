/*
 * Parses the sticker catalogue into stickers, installs every entry as an animated-sticker package,
 * and stores the returned id on the entry. The stickers show in a five-column grid. A tap sends
 * the entry's package id to the host ViMediaClipActivity, which receives updataSticker or
 * addSticker depending on the isUpdata flag at the moment of the tap.
 */
package com.telnevia.edit.ui.fragment.effects;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.telnevia.edit.R;
import com.telnevia.edit.adapter.ViStickerAdapter;
import com.telnevia.edit.base.ViBaseFragment;
import com.telnevia.edit.model.ViStickers;
import com.telnevia.edit.mssdk.MediaClipManager;
import com.telnevia.edit.ui.activity.ViMediaClipActivity;
import com.telnevia.edit.utils.ViLogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticker panel. Stickers come from the asset sticker/sticker.json and their packages are
 * installed when the panel is built. A tap adds the sticker, or, while a sticker is selected
 * (setUpdata(true)), gives the selected one the tapped package.
 */
public class ViStickerFragment extends ViBaseFragment {

    private static final String TAG = "ViStickerFragment";
    private static final String CATALOGUE = "sticker/sticker.json";

    /**
     * Entries in grid order; the tap position indexes this list directly.
     */
    private final List<ViStickers.Sticker> stickers = new ArrayList<>();
    /**
     * False until setUpdata(true) is called.
     */
    private boolean isUpdata;

    @Override
    protected int getContentView() {
        return R.layout.fragment_sticker;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        RecyclerView recyclerView = view.findViewById(R.id.stikerRecyclerview);
        // Filled before the adapter is built, so the adapter receives the full list.
        loadStickers();
        ViStickerAdapter adapter = new ViStickerAdapter(requireActivity(), stickers);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            // Taps have no effect unless the host is ViMediaClipActivity.
            if (!(getActivity() instanceof ViMediaClipActivity)) return;
            ViMediaClipActivity activity = (ViMediaClipActivity) getActivity();
            // This is the id stored by loadStickers, or the value parsed from the catalogue if the
            // install did not succeed.
            String packageId = stickers.get(position).getPackageId();
            if (isUpdata) {
                activity.updataSticker(packageId);
            } else {
                activity.addSticker(packageId);
            }
        });
    }

    private void loadStickers() {
        // Cleared so that rebuilding the view does not duplicate the grid.
        stickers.clear();
        try (InputStreamReader reader = new InputStreamReader(requireContext().getAssets().open(CATALOGUE))) {
            ViStickers bean = new Gson().fromJson(reader, ViStickers.class);
            if (bean != null && bean.getStickers() != null) stickers.addAll(bean.getStickers());
        } catch (IOException e) {
            // A missing or unreadable catalogue leaves the grid empty.
            ViLogUtils.e(TAG, "no sticker catalogue: " + e.getMessage());
        }
        NvsStreamingContext context = NvsStreamingContext.init(requireActivity(), MediaClipManager.getAuthiorString(), 1);
        // Without an engine, the entries are still shown but none of them is installed.
        if (context == null) return;
        // Unlike the effect panel, this loop has no path check: every entry is installed.
        for (ViStickers.Sticker sticker : stickers) {
            StringBuilder packageId = new StringBuilder();
            int error = context.getAssetPackageManager().installAssetPackage(sticker.getPackagePath(), sticker.getLicPath(),
                    NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ANIMATEDSTICKER, true, packageId);
            // Already installed counts as success, so rebuilding the panel still yields ids.
            if (error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR
                    || error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
                sticker.setPackageId(packageId.toString());
            }
        }
    }

    /**
     * The flag is read at tap time, so a change applies from the next tap on.
     */
    public void setUpdata(boolean updata) {
        isUpdata = updata;
    }
}
