/*
 * Reads the package's signing certificates from the package manager and turns each into one short
 * hash string, kept in the order the package reports them. A failed package lookup or digest
 * lookup is thrown to the caller.
 */
package com.norvodor.gmaniag.html;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
The app's hash strings, one per signing certificate, as the SMS Retriever API wants them:
the first 9 bytes of SHA-256("<package> <certificate in hex>"), in Base64, cut to 11 characters.
 */
public class AppSignatureHelper extends ContextWrapper {

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * Works on the context passed in here, not on the one the constructor wraps.
     */
    public List<String> getAppSignatures(Context context) throws Exception {
        String packageName = context.getPackageName();
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        // One digest serves every certificate, because digest() resets it after each hash.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        List<String> hashes = new ArrayList<>();
        for (Signature signature : signatures) {
            byte[] hash = digest.digest((packageName + " " + signature.toCharsString()).getBytes(StandardCharsets.UTF_8));
            // Nine bytes are 72 bits, which Base64 writes as exactly 12 characters with no
            // padding. NO_WRAP keeps a newline out of the string.
            String base64 = Base64.encodeToString(Arrays.copyOf(hash, 9), Base64.NO_PADDING | Base64.NO_WRAP);
            hashes.add(base64.substring(0, 11));
        }
        return hashes;
    }
}
