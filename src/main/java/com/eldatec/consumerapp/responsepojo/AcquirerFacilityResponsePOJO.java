/*
 * Gson target for a response that, beyond the fields inherited from GeneralResponsePOJO, holds one
 * Data object under the key Data. That object carries three lists, Fuel, Services and
 * PaymentMethod, whose elements all have the same shape of Code, Name and ImageUrl. Callers read
 * getData() and then one list getter. A list is null when its key is absent from the JSON, and
 * Data itself is null when the Data key is absent.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AcquirerFacilityResponsePOJO extends GeneralResponsePOJO{
    /**
     * The field and the nested class share the name Data; the accessors spell out
     * AcquirerFacilityResponsePOJO.Data so the type is named plainly.
     */
    @SerializedName("Data")
    @Expose
    Data Data;

    public AcquirerFacilityResponsePOJO.Data getData() {
        return Data;
    }

    public void setData(AcquirerFacilityResponsePOJO.Data data) {
        Data = data;
    }

    /**
     * Holds the three facility lists; each list keeps the order of the JSON array it was read
     * from.
     */
    public class Data {

        @SerializedName("Fuel")
        @Expose
        private ArrayList<Fuel> Fuel;
        @SerializedName("Services")
        @Expose
        private ArrayList<Services> Services;
        @SerializedName("PaymentMethod")
        @Expose
        private ArrayList<PaymentMethod> PaymentMethod;

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
         * Data.
         */
        public ArrayList<com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO.Data.Fuel> getFuel() {
            return Fuel;
        }

        /**
         * Stores the given list reference as is; passing null clears the list.
         */
        public void setFuel(ArrayList<com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO.Data.Fuel> fuel) {
            Fuel = fuel;
        }

        public ArrayList<com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO.Data.Services> getServices() {
            return Services;
        }

        public void setServices(ArrayList<com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO.Data.Services> services) {
            Services = services;
        }

        public ArrayList<com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO.Data.PaymentMethod> getPaymentMethod() {
            return PaymentMethod;
        }

        public void setPaymentMethod(ArrayList<com.eldatec.consumerapp.responsepojo.AcquirerFacilityResponsePOJO.Data.PaymentMethod> paymentMethod) {
            PaymentMethod = paymentMethod;
        }

        /**
         * One fuel entry: Code is a boxed Integer and stays null if the JSON omits it, while Name
         * and ImageUrl are strings taken as sent.
         */
        public class Fuel{
            @SerializedName("Code")
            @Expose
            Integer  Code;
            @SerializedName("Name")
            @Expose
            String   Name;
            @SerializedName("ImageUrl")
            @Expose
            String   ImageUrl;

            public Integer getCode() {
                return Code;
            }

            public void setCode(Integer code) {
                Code = code;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                ImageUrl = imageUrl;
            }
        }

        /**
         * Has the same three keys as Fuel but is a separate type, so a Services element cannot be
         * put in the Fuel list.
         */
        public class Services{
            @SerializedName("Code")
            @Expose
            Integer  Code;
            @SerializedName("Name")
            @Expose
            String   Name;
            @SerializedName("ImageUrl")
            @Expose
            String   ImageUrl;

            public Integer getCode() {
                return Code;
            }

            public void setCode(Integer code) {
                Code = code;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                ImageUrl = imageUrl;
            }
        }


        /**
         * A third type with the same Code, Name and ImageUrl keys; each type is declared on its
         * own, so changing a key here leaves Fuel and Services unchanged.
         */
        public class PaymentMethod{
            @SerializedName("Code")
            @Expose
            Integer  Code;
            @SerializedName("Name")
            @Expose
            String   Name;
            @SerializedName("ImageUrl")
            @Expose
            String   ImageUrl;

            public Integer getCode() {
                return Code;
            }

            public void setCode(Integer code) {
                Code = code;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                ImageUrl = imageUrl;
            }
        }
    }
}
