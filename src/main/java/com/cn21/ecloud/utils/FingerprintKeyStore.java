package com.cn21.ecloud.utils;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Fingerprint authentication bound to an AES key of the Android key store (keyName): the key
 * needs user authentication, so a successful scan unlocks a cipher with it. The key is made the
 * first time it is needed, and made again when the enrolled fingerprints changed.
 */
public class FingerprintKeyStore {

    /** getState(): the device has no fingerprint hardware (or runs below Android 6). */
    public static final int STATE_NO_HARDWARE = 1;
    /** getState(): no screen lock is set, so no fingerprint can be used. */
    public static final int STATE_NOT_SECURE = 2;
    /** getState(): no fingerprint is enrolled. */
    public static final int STATE_NO_FINGERPRINT = 3;
    /** getState(): ready to listen. */
    public static final int STATE_READY = 4;

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    private final Context context;
    private final String keyName;
    private CancellationSignal cancellationSignal;

    public FingerprintKeyStore(Context context, String keyName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.keyName = keyName;
    }

    public int getState() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return STATE_NO_HARDWARE;
        }
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        if (!manager.isHardwareDetected()) {
            return STATE_NO_HARDWARE;
        }
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard == null || !keyguard.isKeyguardSecure()) {
            return STATE_NOT_SECURE;
        }
        if (!manager.hasEnrolledFingerprints()) {
            return STATE_NO_FINGERPRINT;
        }
        return STATE_READY;
    }

    /**
     * Starts a scan whose outcome goes to callback; a scan still running is cancelled first.
     * Throws when the key or the cipher cannot be set up.
     */
    public void startListening(FingerprintManagerCompat.AuthenticationCallback callback) throws Exception {
        stopListening();
        Cipher cipher = createCipher();
        cancellationSignal = new CancellationSignal();
        FingerprintManagerCompat.from(context).authenticate(new FingerprintManagerCompat.CryptoObject(cipher), 0,
                cancellationSignal, callback, null);
    }

    /** Cancels the running scan, if any. */
    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private Cipher createCipher() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
        if (key == null) {
            key = createKey();
        }
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (android.security.keystore.KeyPermanentlyInvalidatedException e) {
            // The enrolled fingerprints changed: a new key is made.
            keyStore.deleteEntry(keyName);
            cipher.init(Cipher.ENCRYPT_MODE, createKey());
        }
        return cipher;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private SecretKey createKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(keyName,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        return generator.generateKey();
    }
}
