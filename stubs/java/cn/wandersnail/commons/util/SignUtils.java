// Stand-in for cn.wandersnail commons-android (not served): reads the installed app's signing certificate and hashes it,
// written from the app's calls.
package cn.wandersnail.commons.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

public final class SignUtils {
    private SignUtils() {
    }

    /** Digest of a signing certificate. */
    public static class SignInfo {
        private final String sha1;

        SignInfo(String sha1) {
            this.sha1 = sha1;
        }

        /** Lower-case hex SHA-1 of the certificate without separators, null if no signature could be read. */
        public String getSha1() {
            return sha1;
        }
    }

    /** Signature of the installed package of context; never null, getSha1() is null when unavailable. */
    @SuppressWarnings("deprecation")
    public static SignInfo getSignatureInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = pi.signingInfo == null ? null
                        : (pi.signingInfo.hasMultipleSigners() ? pi.signingInfo.getApkContentsSigners()
                        : pi.signingInfo.getSigningCertificateHistory());
            } else {
                signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return new SignInfo(null);
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            return new SignInfo(EncryptUtils.toHex(digest));
        } catch (Exception e) {
            return new SignInfo(null);
        }
    }
}
