/*
 * Carries one account's fields as strings between the signup screen and FirebaseDataProcessor,
 * which copies them into a map by hand.
 */
package com.bravovo.model;

/**
 * A user's account record as it is stored under userinfo.
 */
public class UserInfoBean {
    /**
     * firebaseId is filled from the auth uid in setUserSignup. userPin is not part of the signup
     * map and reaches the database only through setPin. The stored keys match these field names,
     * including the underscore in user_language.
     */
    private String fullname, phone, id, user_language, password, userPin, firebaseId;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_language() {
        return user_language;
    }

    public void setUser_language(String user_language) {
        this.user_language = user_language;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }
}
