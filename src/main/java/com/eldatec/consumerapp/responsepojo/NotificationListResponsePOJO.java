/*
 * Holds a notification list reply: the inherited response fields plus one Data object that splits
 * notifications into a Latest list and an Earlier list. Each item carries a title, content, date
 * and time as strings. Data also has a Combine list with the same four fields but no annotations.
 * Gson does not fill it when set to skip fields lacking @Expose, and otherwise fills it only from
 * a JSON key spelled Combine. Latest, Earlier and Combine are separate classes, so merging means
 * copying each field into new Combine objects, each created through an enclosing Data instance.
 */
package com.eldatec.consumerapp.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationListResponsePOJO extends GeneralResponsePOJO {


    /**
     * Null when the reply has no Data key. The lists inside also stay null when their keys are
     * missing, so check each level.
     */
    @SerializedName("Data")
    @Expose
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Both lists keep the order of their JSON arrays; nothing here sorts them by date or time.
         */
        @SerializedName("Latest")
        @Expose
        ArrayList<Latest> Latest;
        @SerializedName("Earlier")
        @Expose
        ArrayList<Earlier> Earlier;
        /**
         * Has no annotation. When the reply has no Combine key, setCombine is how this list gets
         * filled.
         */
        ArrayList<Combine> Combine;

        public ArrayList<NotificationListResponsePOJO.Data.Latest> getLatest() {
            return Latest;
        }

        public void setLatest(ArrayList<NotificationListResponsePOJO.Data.Latest> latest) {
            Latest = latest;
        }

        public ArrayList<NotificationListResponsePOJO.Data.Earlier> getEarlier() {
            return Earlier;
        }

        public void setEarlier(ArrayList<NotificationListResponsePOJO.Data.Earlier> earlier) {
            Earlier = earlier;
        }

        public ArrayList<NotificationListResponsePOJO.Data.Combine> getCombine() {
            return Combine;
        }

        public void setCombine(ArrayList<NotificationListResponsePOJO.Data.Combine> combine) {
            Combine = combine;
        }

        /**
         * Inner class of Data, so an instance is made with someData.new Latest(), and the same
         * holds for Earlier and Combine.
         */
        public class Latest {

            @SerializedName("Title")
            @Expose
            private String Title;
            @SerializedName("Content")
            @Expose
            private String Content;
            @SerializedName("NofificationDate")
            @Expose
            private String NofificationDate;
            /**
             * Date and time arrive as separate strings. Ordering by them needs parsing, because as
             * text "9:05" sorts after "10:00".
             */
            @SerializedName("NofificationTime")
            @Expose
            private String NofificationTime;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String content) {
                Content = content;
            }

            public String getNofificationDate() {
                return NofificationDate;
            }

            public void setNofificationDate(String nofificationDate) {
                NofificationDate = nofificationDate;
            }

            public String getNofificationTime() {
                return NofificationTime;
            }

            public void setNofificationTime(String nofificationTime) {
                NofificationTime = nofificationTime;
            }
        }

        /**
         * Same shape and keys as Latest, but a distinct type, so an Earlier item cannot be added
         * to a Latest list.
         */
        public class Earlier {
            @SerializedName("Title")
            @Expose
            private String Title;
            @SerializedName("Content")
            @Expose
            private String Content;
            @SerializedName("NofificationDate")
            @Expose
            private String NofificationDate;
            @SerializedName("NofificationTime")
            @Expose
            private String NofificationTime;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String content) {
                Content = content;
            }

            public String getNofificationDate() {
                return NofificationDate;
            }

            public void setNofificationDate(String nofificationDate) {
                NofificationDate = nofificationDate;
            }

            public String getNofificationTime() {
                return NofificationTime;
            }

            public void setNofificationTime(String nofificationTime) {
                NofificationTime = nofificationTime;
            }
        }

        /**
         * Same four fields as Latest and Earlier but with no JSON keys. Its Java names act as keys
         * only when Gson reads unannotated fields.
         */
        public class Combine {

            private String Title;
            private String Content;
            private String NofificationDate;
            private String NofificationTime;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String content) {
                Content = content;
            }

            public String getNofificationDate() {
                return NofificationDate;
            }

            public void setNofificationDate(String nofificationDate) {
                NofificationDate = nofificationDate;
            }

            public String getNofificationTime() {
                return NofificationTime;
            }

            public void setNofificationTime(String nofificationTime) {
                NofificationTime = nofificationTime;
            }
        }
    }
}
