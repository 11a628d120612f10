/*
 * Groups a response code and description with the users of one account: a single primary user, a
 * single secondary user and a list of supplementary users.
 */
package com.eldatec.consumerapp.model;

import java.util.ArrayList;

public class UserInformation {

    /**
     * Kept as a string, so callers compare codes with equals.
     */
    String responseCode;
    String responseDescription;
    PrimaryUser primaryUser;
    /**
     * The getter returns this same list object, so changes made through it alter this record; it
     * is null until set, so callers should check before iterating.
     */
    ArrayList<SupplementaryUser> supplementaryUser;
    SecondaryUser secondaryUser;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public PrimaryUser getPrimaryUser() {
        return primaryUser;
    }

    public void setPrimaryUser(PrimaryUser primaryUser) {
        this.primaryUser = primaryUser;
    }

    public ArrayList<SupplementaryUser> getSupplementaryUser() {
        return supplementaryUser;
    }

    public void setSupplementaryUser(ArrayList<SupplementaryUser> supplementaryUser) {
        this.supplementaryUser = supplementaryUser;
    }

    public SecondaryUser getSecondaryUser() {
        return secondaryUser;
    }

    public void setSecondaryUser(SecondaryUser secondaryUser) {
        this.secondaryUser = secondaryUser;
    }
}
