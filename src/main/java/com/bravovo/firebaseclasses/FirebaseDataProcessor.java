/*
 * Writes accounts, passwords, PINs and income entries into the realtime database under one
 * UserData root. Each call starts a setValue and returns without waiting for it to finish or
 * reporting how it went, so a caller cannot tell a failed write from a finished one. Account
 * fields are kept in two copies, one per user and one in a shared userinfo list, and only some
 * writes touch both copies.
 */
package com.bravovo.firebaseclasses;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.bravovo.model.HistoryDataInsideModel;
import com.bravovo.model.UserInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The database writes of the screens, at the paths where the screens read them.
 */
public class FirebaseDataProcessor {
    /**
     * The reference is resolved when the object is built, so FirebaseApp has to be initialized
     * first, as IncomeApplication does.
     */
    private final DatabaseReference userData = FirebaseDatabase.getInstance().getReference().child("UserData");

    /** The account under UserData/<uid>/userinfo and under UserData/userinfo/<uid>, which login scans. */
    public void setUserSignup(FirebaseUser user, UserInfoBean userInfoBean) {
        // The bean is changed in place, so the caller's object also holds the uid afterwards.
        userInfoBean.setFirebaseId(user.getUid());
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("fullname", userInfoBean.getFullname());
        userInfo.put("phone", userInfoBean.getPhone());
        userInfo.put("id", userInfoBean.getId());
        userInfo.put("user_language", userInfoBean.getUser_language());
        userInfo.put("password", userInfoBean.getPassword());
        userInfo.put("firebaseId", userInfoBean.getFirebaseId());
        userData.child(user.getUid()).child("userinfo").setValue(userInfo);
        userData.child("userinfo").child(user.getUid()).setValue(userInfo);
    }

    public void changePassword(String user, String password) {
        userData.child(user).child("userinfo").child("password").setValue(password);
        // Both copies are updated so that they stay alike; setPin, by contrast, writes only the
        // per-user copy.
        userData.child("userinfo").child(user).child("password").setValue(password);
    }

    public void setPin(String user, UserInfoBean userInfoBean) {
        userData.child(user).child("userinfo").child("userPin").setValue(userInfoBean.getUserPin());
    }

    /** A new entry, stored under its date text. */
    public void setIncomeData(String user, HistoryDataInsideModel historyDataInsideModel) {
        // setValue replaces the whole node, so a second entry with the same date text overwrites
        // the first instead of being added beside it.
        userData.child(user).child("incomedata").child(historyDataInsideModel.getDate()).setValue(incomeRecord(historyDataInsideModel));
    }

    /** Rewrites the entry stored under the model's key. */
    public void updateIncomeData(String user, HistoryDataInsideModel historyDataInsideModel) {
        // If the model's date no longer matches its key, the record stays under the old key and
        // stores the new date inside it.
        userData.child(user).child("incomedata").child(historyDataInsideModel.getKey()).setValue(incomeRecord(historyDataInsideModel));
    }

    private Map<String, Object> incomeRecord(HistoryDataInsideModel historyDataInsideModel) {
        Map<String, Object> record = new HashMap<>();
        record.put("date", historyDataInsideModel.getDate());
        record.put("amount", historyDataInsideModel.getAmount());
        return record;
    }
}
