// Stand-in for Firebase's AuthResult: an in-memory replacement used because Firebase is not available here.
package com.google.firebase.auth;

/** The result of a successful sign-in; the callers read nothing from it. */
public interface AuthResult {
}
