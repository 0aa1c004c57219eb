// Stand-in for Firebase's PhoneAuthProvider: an in-memory replacement used because Firebase is not available here.
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Makes a verification id and a 6-digit code for a phone number. There is no SMS service, so the
 * code is written to the log instead.
 */
public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> phoneNumbers = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks) {
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]+")) {
            executor.execute(() -> callbacks.onVerificationFailed(
                    new FirebaseException("Invalid phone number format.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(verificationId, code);
        phoneNumbers.put(verificationId, phoneNumber);
        Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": " + code);
        // Only onCodeSent is ever called. Firebase can also call onVerificationCompleted on
        // instant verification or automatic SMS retrieval, and it uses the timeout that is ignored
        // here.
        executor.execute(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        // The token is ignored and a new code is sent on every call. Firebase uses the token to
        // force a resend.
        verifyPhoneNumber(phoneNumber, timeout, unit, executor, callbacks);
    }

    /** The code sent for a verification id, or null if no code was sent for it. */
    String getCode(String verificationId) {
        return codes.get(verificationId);
    }

    /** The phone number a verification id was made for. */
    String getPhoneNumber(String verificationId) {
        return phoneNumbers.get(verificationId);
    }

    public static abstract class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}
