// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): publishing one video
// through a Kuaishou app, written from the app's calls.
package com.kwai.opensdk.sdk.model.postshare;

import android.os.Bundle;

import com.kwai.opensdk.sdk.model.base.BaseReq;

import java.io.File;
import java.util.ArrayList;

public class SingleVideoPublish {

    public static class Req extends BaseReq {
        public PostShareMediaInfo mediaInfo;

        /** Besides session and transaction: exactly one media path, of an existing file. */
        @Override
        public boolean checkArgs() {
            if (!super.checkArgs() || mediaInfo == null || mediaInfo.mMultiMediaAssets == null
                    || mediaInfo.mMultiMediaAssets.size() != 1) {
                return false;
            }
            String path = mediaInfo.mMultiMediaAssets.get(0);
            return path != null && new File(path).isFile();
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putStringArrayList("kwai_media_assets", new ArrayList<>(mediaInfo.mMultiMediaAssets));
        }
    }
}
