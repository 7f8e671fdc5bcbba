/*
 * Holds a user's id, names, description, email and verification flag, read from a Bundle whose
 * keys are the public string constants. create returns a profile only when the bundle is non-null
 * and contains ID, and otherwise returns null. Fields are protected and exposed through getters
 * only, and toString joins every field into one line.
 */
package com.galmenia.exitdailog;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class UserProfile {
    public static final String ID = "id";
    public static final String DISPLAY_NAME = "displayName";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String DESCRIPTION = "description";
    public static final String EMAIL = "email";
    public static final String EMAIL_VERIFIED = "emailVerified";

    protected String userId;
    protected String displayName;
    protected String firstName;
    protected String lastName;
    protected String description = null;
    protected String email;
    protected boolean emailVerified;

    /**
     * Keys other than ID may be absent: getString then gives null and getBoolean gives false.
     */
    public static UserProfile create(@Nullable Bundle userProfile) {
        if (userProfile != null && userProfile.containsKey(ID)) {
            UserProfile user = new UserProfile();
            user.userId = userProfile.getString(ID);
            user.displayName = userProfile.getString(DISPLAY_NAME);
            user.firstName = userProfile.getString(FIRST_NAME);
            user.lastName = userProfile.getString(LAST_NAME);
            user.description = userProfile.getString(DESCRIPTION);
            user.email = userProfile.getString(EMAIL);
            user.emailVerified = userProfile.getBoolean(EMAIL_VERIFIED);
            return user;
        } else {
            return null;
        }
    }

    public String getId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /**
     * Example: id "7" with every other value unset gives "UserProfile{id:7, first:null, last:null,
     * displayName:null, description:null, email:null, verified:false}".
     */
    @Override
    public String toString() {
        final String first = "id:" + userId + ", ";
        final String second = "first:" + firstName + ", ";
        final String third = "last:" + lastName + ", ";
        final String four = "displayName:" + displayName + ", ";
        final String five = "description:" + description + ", ";
        final String six = "email:" + email + ", ";
        final String seven = "verified:" + emailVerified;

        return "UserProfile{" + first + second + third + four + five + six + seven + "}";
    }
}
