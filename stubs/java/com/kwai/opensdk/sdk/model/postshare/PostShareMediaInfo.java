// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): the media of a publish
// request, written from the app's calls.
package com.kwai.opensdk.sdk.model.postshare;

import java.util.ArrayList;

public class PostShareMediaInfo {
    /** Paths of the media files to publish. */
    public ArrayList<String> mMultiMediaAssets;
}
