/*
 * Models a merchant detail reply. The parent response type carries the common fields, and "Data"
 * is a single object holding four lists: Fuel, Rating, PaymentMethod and Services. Fuel, Services
 * and PaymentMethod entries share one shape, a boxed Code with Name and ImageUrl text, while
 * Rating entries pair a float average with a Service label. Gson fills each list in JSON array
 * order, and the getters hand back those same lists. Unlike most responses in this package, none
 * of these classes declares Serializable.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantDetailResponsePOJO extends GeneralResponsePOJO {

    /**
     * A single object, not a list. It is null when the reply has no "Data" key, so check it before
     * reaching for any of the four lists.
     */
    @Expose
    @SerializedName("Data")
    Data Data;

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public class Data{

        /**
         * Each list is null when its key is absent and empty for an empty array. The four are
         * filled independently, so one can hold entries while another is null.
         */
        @Expose
        @SerializedName("Fuel")
        private ArrayList<Fuel> Fuel;
        @Expose
        @SerializedName("Rating")
        private ArrayList<Rating> Rating;
        @Expose
        @SerializedName("PaymentMethod")
        private ArrayList<PaymentMethod> PaymentMethod;
        @Expose
        @SerializedName("Services")
        private ArrayList<Services> Services;

        /**
         * These getters return the stored lists themselves, so changes made through them alter
         * this response.
         */
        public ArrayList<Fuel> getFuel() {
            return Fuel;
        }

        public void setFuel(ArrayList<Fuel> fuel) {
            Fuel = fuel;
        }

        public ArrayList<Services> getServices() {
            return Services;
        }

        public void setServices(ArrayList<Services> services) {
            Services = services;
        }

        public ArrayList<PaymentMethod> getPaymentMethod() {
            return PaymentMethod;
        }

        public void setPaymentMethod(ArrayList<PaymentMethod> paymentMethod) {
            PaymentMethod = paymentMethod;
        }

        public ArrayList<Rating> getRating() {
            return Rating;
        }

        public void setRating(ArrayList<Rating> rating) {
            Rating = rating;
        }

        /**
         * Fuel, Services and PaymentMethod are separate classes with identical fields, so a list
         * of one cannot be assigned to another even though the JSON looks the same. A change to
         * their keys must be made in all three.
         */
        public class Fuel{

            /**
             * A boxed Integer, so an entry without "Code" holds null here, and unboxing getCode()
             * into an int then throws NullPointerException.
             */
            @Expose
            @SerializedName("Code")
            Integer Code;

            /**
             * Kept as the raw string from the reply; nothing here checks or resolves it.
             */
            @Expose
            @SerializedName("ImageUrl")
            String ImageUrl;

            @Expose
            @SerializedName("Name")
            String Name;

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

        public class Services{
            @Expose
            @SerializedName("Code")
            Integer Code;

            @Expose
            @SerializedName("ImageUrl")
            String ImageUrl;

            @Expose
            @SerializedName("Name")
            String Name;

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

        public class PaymentMethod{
            @Expose
            @SerializedName("Code")
            Integer Code;

            @Expose
            @SerializedName("ImageUrl")
            String ImageUrl;

            @Expose
            @SerializedName("Name")
            String Name;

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
         * Rating entries carry no Code; each pairs one Service label with its average.
         */
        public class Rating{

            /**
             * A primitive float, so a missing "AvgRating" reads as 0.0f, the same as a real zero
             * average.
             */
            @Expose
            @SerializedName("AvgRating")
            float AvgRating;

            @Expose
            @SerializedName("Service")
            String Service;

            public String getService() {
                return Service;
            }

            public void setService(String service) {
                Service = service;
            }

            public float getAvgRating() {
                return AvgRating;
            }

            public void setAvgRating(float avgRating) {
                AvgRating = avgRating;
            }
        }
    }
}
