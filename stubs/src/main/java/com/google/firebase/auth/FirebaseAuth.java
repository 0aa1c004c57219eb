// Stand-in for Firebase's FirebaseAuth: an in-memory replacement used because Firebase is not available here.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Signs in with a phone credential; each phone number keeps the user id made at its first sign-in. */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, String> uidsByPhoneNumber = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        // The task is already complete when it is returned. Firebase's signInWithCredential
        // completes its task later, once the sign-in has run.
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        PhoneAuthProvider provider = PhoneAuthProvider.getInstance();
        String sentCode = provider.getCode(credential.getVerificationId());
        if (sentCode == null || !sentCode.equals(credential.getSmsCode())) {
            source.setException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid."));
            return source.getTask();
        }
        String phoneNumber = provider.getPhoneNumber(credential.getVerificationId());
        String uid = uidsByPhoneNumber.computeIfAbsent(phoneNumber,
                number -> UUID.randomUUID().toString().replace("-", ""));
        currentUser = new FirebaseUser(uid);
        source.setResult(new AuthResult() {
        });
        return source.getTask();
    }
}
