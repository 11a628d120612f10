/*
 * Models the login reply that Gson builds from JSON: a token block, a primary account record, a
 * list of supplementary records, the account type, and a menu list whose entries each carry one
 * child item. The primary and supplementary records declare the same fields under the same keys.
 * All nested types are Serializable inner classes, so the whole reply, token values included,
 * travels through Java serialization together. Nothing here checks or links the parts; callers
 * read each part through its getter and must handle null for any key the reply leaves out.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginResponsePOJO extends GeneralResponsePOJO implements Serializable {

    /**
     * Bound to the key "Token" while the field is named loginToken; Gson matches the key string,
     * not the field name, so renaming the field keeps parsing intact.
     */
    @SerializedName("Token")
    @Expose
    LoginToken loginToken;
    /**
     * The field and the inner class share the name Primary; in type positions the name means the
     * class, and in expressions it means the field.
     */
    @SerializedName("Primary")
    @Expose
    Primary Primary;
    @SerializedName("Supplementary")
    @Expose
    ArrayList<Supplementary> Supplementary;
    /**
     * The top-level key "AccountType" feeds userType. Primary and Supplementary each have their
     * own AccountType field, read from the same key inside their own objects, and that is a
     * separate value.
     */
    @SerializedName("AccountType")
    @Expose
    String userType;
    /**
     * A list of menu entries; each entry's "Children" key holds one object, not an array, so a
     * reply with an array there fails to parse with a JsonSyntaxException.
     */
    @SerializedName("Menu")
    @Expose
    ArrayList<LoginMenu> Menu;

    public Primary getPrimary() {
        return Primary;
    }

    /**
     * The parameter shares the field's name, so this. is what reaches the field; without it, the
     * parameter would be assigned to itself and the field left unchanged.
     */
    public void setPrimary(Primary Primary) {
        this.Primary = Primary;
    }

    public ArrayList<Supplementary> getSupplementary() {
        return Supplementary;
    }

    /**
     * Stores the list reference itself, so later changes to the passed list show through
     * getSupplementary.
     */
    public void setSupplementary(ArrayList<Supplementary> Supplementary) {
        this.Supplementary = Supplementary;
    }

    public ArrayList<LoginMenu> getMenu() {
        return Menu;
    }

    public void setMenu(ArrayList<LoginMenu> menu) {
        Menu = menu;
    }

    public LoginToken getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(LoginToken loginToken) {
        this.loginToken = loginToken;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Inner class for one menu entry; ParentID is held as text, so any numeric comparison of IDs
     * needs parsing first.
     */
    public class LoginMenu implements Serializable {
        @SerializedName("ParentID")
        @Expose
        String ParentID;
        @SerializedName("ParentName")
        @Expose
        String ParentName;
        @SerializedName("Children")
        @Expose
        Children Children;

        public String getParentID() {
            return ParentID;
        }

        public void setParentID(String ParentID) {
            this.ParentID = ParentID;
        }

        public String getParentName() {
            return ParentName;
        }

        public void setParentName(String ParentName) {
            this.ParentName = ParentName;
        }

        /**
         * Returns the single child object, or null when the entry has no "Children" key.
         */
        public LoginMenu.Children getChildren() {
            return Children;
        }

        public void setChildren(LoginMenu.Children Children) {
            this.Children = Children;
        }

        /**
         * Inner class of the inner LoginMenu, so each instance links to a LoginMenu, which in turn
         * links to the response. ChildName and DisplayName come from separate keys, and neither is
         * derived from the other.
         */
        public class Children implements Serializable {
            @SerializedName("ChildID")
            @Expose
            String ChildID;
            @SerializedName("ChildName")
            @Expose
            String ChildName;
            @SerializedName("DisplayName")
            @Expose
            String DisplayName;

            public String getChildID() {
                return ChildID;
            }

            public void setChildID(String ChildID) {
                this.ChildID = ChildID;
            }

            public String getChildName() {
                return ChildName;
            }

            public void setChildName(String ChildName) {
                this.ChildName = ChildName;
            }

            public String getDisplayName() {
                return DisplayName;
            }

            public void setDisplayName(String DisplayName) {
                this.DisplayName = DisplayName;
            }
        }
    }


    /**
     * One supplementary account or card record. Its fields and keys mirror Primary one for one,
     * but the two classes are distinct types, so a Supplementary can't be passed where a Primary
     * is expected.
     */
    public class Supplementary implements Serializable {

        @SerializedName("Title")
        @Expose
        private String title;
        @SerializedName("AccNo")
        @Expose
        private String accNo;
        /**
         * Paid arrives as an int and defaults to 0 when absent, which reads the same as an
         * explicit 0.
         */
        @SerializedName("Paid")
        @Expose
        private int paid;
        @SerializedName("CardNo")
        @Expose
        private String cardNo;
        @SerializedName("InstrumentType")
        @Expose
        private String instrumentType;
        /**
         * StatusId is text, not a number, so comparisons against it must use string equality.
         */
        @SerializedName("StatusId")
        @Expose
        private String StatusId;
        @SerializedName("Description")
        @Expose
        private String description;
        @SerializedName("MobileNo")
        @Expose
        private String mobileNo;
        /**
         * Package-private int flags read from IsSuplementary and IsAllowSuplementary; the keys
         * keep this exact spelling, and an absent key reads as 0.
         */
        @SerializedName("IsSuplementary")
        @Expose
        int isSuplementary;
        @SerializedName("IsAllowSuplementary")
        @Expose
        int isAllowSuplementary;
        @SerializedName("Track2")
        @Expose
        private String Track2;
        @SerializedName("CNIC")
        @Expose
        private String CNIC;
        @SerializedName("AccountType")
        @Expose
        private String AccountType;
        @SerializedName("CardType")
        @Expose
        private String cardType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAccNo() {
            return accNo;
        }

        public void setAccNo(String accNo) {
            this.accNo = accNo;
        }

        public int getPaid() {
            return paid;
        }

        public void setPaid(int paid) {
            this.paid = paid;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getInstrumentType() {
            return instrumentType;
        }

        public void setInstrumentType(String instrumentType) {
            this.instrumentType = instrumentType;
        }

        public String getStatusId() {
            return StatusId;
        }

        public void setStatusId(String StatusId) {
            this.StatusId = StatusId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getCNIC() {
            return CNIC;
        }

        public void setCNIC(String CNIC) {
            this.CNIC = CNIC;
        }

        public String getTrack2() {
            return Track2;
        }

        public void setTrack2(String Track2) {
            this.Track2 = Track2;
        }

        public String getAccountType() {
            return AccountType;
        }

        public void setAccountType(String AccountType) {
            this.AccountType = AccountType;
        }

        public int getIsAllowSuplementary() {
            return isAllowSuplementary;
        }

        public void setIsAllowSuplementary(int isAllowSuplementary) {
            this.isAllowSuplementary = isAllowSuplementary;
        }

        public int getIsSuplementary() {
            return isSuplementary;
        }

        public void setIsSuplementary(int isSuplementary) {
            this.isSuplementary = isSuplementary;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }
    }

    /**
     * Holds the main account record under "Primary". It is a single object, unlike the
     * Supplementary list, with the same keys and the same default of 0 for missing int values.
     */
    public class Primary implements Serializable{

        @SerializedName("Title")
        @Expose
        private String title;
        @SerializedName("AccNo")
        @Expose
        private String accNo;
        @SerializedName("Paid")
        @Expose
        private int paid;
        @SerializedName("CardNo")
        @Expose
        private String cardNo;
        @SerializedName("InstrumentType")
        @Expose
        private String instrumentType;
        @SerializedName("StatusId")
        @Expose
        private String StatusId;
        @SerializedName("Description")
        @Expose
        private String description;
        @SerializedName("MobileNo")
        @Expose
        private String mobileNo;
        /**
         * Package-private int flags; getIsSuplementary and getIsAllowSuplementary return them
         * unchanged, and they are 0 when their keys are absent.
         */
        @SerializedName("IsSuplementary")
        @Expose
        int isSuplementary;
        @SerializedName("IsAllowSuplementary")
        @Expose
        int isAllowSuplementary;
        @SerializedName("Track2")
        @Expose
        private String Track2;
        @SerializedName("CNIC")
        @Expose
        private String CNIC;
        @SerializedName("AccountType")
        @Expose
        private String AccountType;
        @SerializedName("CardType")
        @Expose
        private String cardType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAccNo() {
            return accNo;
        }

        public void setAccNo(String accNo) {
            this.accNo = accNo;
        }

        public int getPaid() {
            return paid;
        }

        public void setPaid(int paid) {
            this.paid = paid;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getInstrumentType() {
            return instrumentType;
        }

        public void setInstrumentType(String instrumentType) {
            this.instrumentType = instrumentType;
        }

        public String getStatusId() {
            return StatusId;
        }

        public void setStatusId(String StatusId) {
            this.StatusId = StatusId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getCNIC() {
            return CNIC;
        }

        public void setCNIC(String CNIC) {
            this.CNIC = CNIC;
        }

        public String getTrack2() {
            return Track2;
        }

        public void setTrack2(String Track2) {
            this.Track2 = Track2;
        }

        public String getAccountType() {
            return AccountType;
        }

        public void setAccountType(String AccountType) {
            this.AccountType = AccountType;
        }

        public int getIsAllowSuplementary() {
            return isAllowSuplementary;
        }

        public void setIsAllowSuplementary(int isAllowSuplementary) {
            this.isAllowSuplementary = isAllowSuplementary;
        }

        public int getIsSuplementary() {
            return isSuplementary;
        }

        public void setIsSuplementary(int isSuplementary) {
            this.isSuplementary = isSuplementary;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }
    }

    /**
     * Holds the "Token" object; every value, including the expiry figures, is a String, so any
     * date or duration math needs the caller to parse the values first.
     */
    public class LoginToken implements Serializable{

        @SerializedName("Issued")
        @Expose
        private String Issued;
        @SerializedName("Expires")
        @Expose
        private String Expires;
        /**
         * AccessToken and TokenType are kept as separate strings; nothing here joins them into a
         * single header value.
         */
        @SerializedName("AccessToken")
        @Expose
        private String AccessToken;
        @SerializedName("TokenType")
        @Expose
        private String TokenType;
        /**
         * If the reply sends ExpiresIn as a JSON number, Gson's String adapter still accepts it
         * and stores its digits as text.
         */
        @SerializedName("ExpiresIn")
        @Expose
        private String ExpiresIn;

        public String getIssued() {
            return Issued;
        }

        public void setIssued(String Issued) {
            this.Issued = Issued;
        }

        /**
         * Returns Expires exactly as received; nothing here compares it with the current time.
         */
        public String getExpires() {
            return Expires;
        }

        public void setExpires(String Expires) {
            this.Expires = Expires;
        }

        public String getAccessToken() {
            return AccessToken;
        }

        public void setAccessToken(String AccessToken) {
            this.AccessToken = AccessToken;
        }

        public String getTokenType() {
            return TokenType;
        }

        public void setTokenType(String TokenType) {
            this.TokenType = TokenType;
        }

        public String getExpiresIn() {
            return ExpiresIn;
        }

        public void setExpiresIn(String ExpiresIn) {
            this.ExpiresIn = ExpiresIn;
        }
    }
}
