/*
 * Friends-and-family dashboard answer: the key Data holds one object with a friend count and a
 * list of Detail rows from this package.
 */
package com.eldatec.consumerapp.responsepojo.fnfdashboard;

import com.eldatec.consumerapp.responsepojo.GeneralResponsePOJO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendAndFamilyResponse extends GeneralResponsePOJO {
    @SerializedName("Data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Taken from the server as sent; nothing here checks it against the size of the detail
         * list, so the two can disagree.
         */
        @SerializedName("NoofFriend")
        @Expose
        private int noofFriend;
        /**
         * Null when the Detail key is missing; an empty array gives an empty list.
         */
        @SerializedName("Detail")
        @Expose
        private List<Detail> detail;

        public int getNoofFriend() {
            return noofFriend;
        }

        public void setNoofFriend(int noofFriend) {
            this.noofFriend = noofFriend;
        }

        public List<Detail> getDetail() {
            return detail;
        }

        public void setDetail(List<Detail> detail) {
            this.detail = detail;
        }
    }
}
