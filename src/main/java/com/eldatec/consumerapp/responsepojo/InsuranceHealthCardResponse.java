/*
 * Models the insurance health card reply: the inherited base fields plus a single "Data" object
 * that wraps a list of policy records under "InsurancePolicy". Each record exposes only getters,
 * so once Gson has filled it from JSON, the code here offers no way to change it. Both nested
 * types are inner classes, so each instance holds a reference to an enclosing response.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InsuranceHealthCardResponse extends GeneralResponsePOJO implements Serializable {

    @SerializedName("Data")
    @Expose
    private Data Data;

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    /**
     * Inner (non-static) class: besides its own fields, it keeps a hidden link to an enclosing
     * InsuranceHealthCardResponse, and Java serialization writes that object along with it.
     */
    public class InsurancePolicy  implements Serializable{

        @SerializedName("ID")
        @Expose
        private String ID;
        /**
         * This is the only field here whose Java name, name, differs in case from its JSON key
         * "Name".
         */
        @SerializedName("Name")
        @Expose
        private String name;
        @SerializedName("PolicyHolder")
        @Expose
        private String PolicyHolder;
        @SerializedName("CNIC")
        @Expose
        private String CNIC;
        @SerializedName("Plan")
        @Expose
        private String Plan;
        @SerializedName("PolicyNo")
        @Expose
        private String PolicyNo;
        @SerializedName("PolicyType")
        @Expose
        private String PolicyType;
        @SerializedName("Hospitalization")
        @Expose
        private String Hospitalization;
        @SerializedName("RoomRent")
        @Expose
        private String RoomRent;
        @SerializedName("ValidFrom")
        @Expose
        private String ValidFrom;
        @SerializedName("ValidUpto")
        @Expose
        private String ValidUpto;



        public String getName() {
            return name;
        }

        public String getID() {
            return ID;
        }

        public String getCNIC() {
            return CNIC;
        }

        public String getPolicyHolder() {
            return PolicyHolder;
        }

        public String getPlan() {
            return Plan;
        }

        public String getPolicyNo() {
            return PolicyNo;
        }

        public String getPolicyType() {
            return PolicyType;
        }

        public String getHospitalization() {
            return Hospitalization;
        }

        public String getRoomRent() {
            return RoomRent;
        }

        public String getValidFrom() {
            return ValidFrom;
        }

        public String getValidUpto() {
            return ValidUpto;
        }


    }
    public class Data implements Serializable {
        @SerializedName("InsurancePolicy")
        @Expose
        private List<InsurancePolicy> insurancePolicy = null;

        public List<InsurancePolicy> getInsurancePolicy() {
            return insurancePolicy;
        }

    }
}
