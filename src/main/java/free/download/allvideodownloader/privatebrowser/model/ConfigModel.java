/*
 * Holds a configuration object that Gson fills from JSON, one field per key named in each
 * @SerializedName, with two nested classes as the element types of the our_array and qureka_array
 * lists. The outer class has only getters, so its values cannot be changed through this type after
 * parsing; OurArrayList alone has setters. Every field is a boxed Integer, a String or a List, so
 * any key missing from the JSON leaves its field null.
 */
package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ConfigModel {

    /**
     * Integer rather than int, so a response without a code key yields null, and a caller that
     * unboxes it must check for null first.
     */
    @SerializedName("code")
    private Integer code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("ver_code")
    private Integer verCode;

    @SerializedName("update_msg")
    private String updateMsg;

    @SerializedName("update_pkg")
    private String updatePkg;

    /**
     * Stored as a number rather than a boolean, like the other is_ and _status fields here, and
     * returned by its getter with no interpretation.
     */
    @SerializedName("is_force_update")
    private Integer isForceUpdate;

    @SerializedName("is_maintenance")
    private Integer isMaintenance;

    @SerializedName("maintenance_msg")
    private String maintenanceMsg;

    @SerializedName("prem_allow")
    private Integer premAllow;

    @SerializedName("prem_by_key")
    private String premByKey;

    /**
     * Uses an underscore name unlike its neighbours, so its getter is spelled getOur_app.
     */
    @SerializedName("our_app")
    private Integer our_app;

    @SerializedName("download_config_status")
    private Integer downloadConfigStatus;

    /**
     * These counts and intervals are passed through as received; nothing here checks that they are
     * positive or present.
     */
    @SerializedName("ads_times")
    private Integer adsTimes;

    @SerializedName("native_refresh_second")
    private Integer nativeRefreshSecond;

    @SerializedName("load_ad_interval")
    private Integer loadAdInterval;

    @SerializedName("ad_gift_count")
    private Integer adGiftCount;

    @SerializedName("every_ad_click_count")
    private Integer everyAdClickCount;

    @SerializedName("every_time_social_ad")
    private Integer everyTimeSocialAd;

    @SerializedName("every_time_playback_ad")
    private Integer everyTimePlaybackAd;

    @SerializedName("every_time_down_ad")
    private Integer everyTimeDownAd;

    @SerializedName("every_time_downlink_ad")
    private Integer everyTimeDownlinkAd;

    @SerializedName("big_ad_type")
    private String bigAdType;

    @SerializedName("small_ad_type")
    private String smallAdType;


    /**
     * Starts as null, not an empty list, so an absent our_array key leaves getOurArray() returning
     * null.
     */
    @SerializedName("our_array")
    private List<OurArrayList> ourArray = null;


    /**
     * The field name differs from its JSON key qureka_array; the getter returns the list, or null
     * when the key is absent.
     */
    @SerializedName("qureka_array")
    private List<QurekaAdsList> qurekaadslist = null;

    /**
     * The qureka fields keep their snake_case names, so their getters take forms such as
     * getIs_home_qureka.
     */
    @SerializedName("is_home_qureka")
    private Integer is_home_qureka;

    @SerializedName("qureka_full_status")
    private Integer qureka_full_status;

    @SerializedName("qureka_icon")
    private String qureka_icon;


    @SerializedName("qureka_text")
    private String qureka_text;


    @SerializedName("qureka_link")
    private String qureka_link;

    /**
     * Returns the parsed list itself, so any change a caller makes to it is seen by every other
     * holder of this object.
     */
    public List<QurekaAdsList> getQurekaadslist() {
        return qurekaadslist;
    }

    public Integer getIs_home_qureka() {
        return is_home_qureka;
    }

    public Integer getQureka_full_status() {
        return qureka_full_status;
    }

    public String getQureka_icon() {
        return qureka_icon;
    }

    public String getQureka_text() {
        return qureka_text;
    }

    public String getQureka_link() {
        return qureka_link;
    }

    public Integer getAdGiftCount() {
        return adGiftCount;
    }

    public Integer getAdsTimes() {
        return adsTimes;
    }

    public String getBigAdType() {
        return bigAdType;
    }

    public Integer getCode() {
        return code;
    }

    public Integer getDownloadConfigStatus() {
        return downloadConfigStatus;
    }

    public Integer getEveryAdClickCount() {
        return everyAdClickCount;
    }

    public Integer getEveryTimeDownAd() {
        return everyTimeDownAd;
    }

    public Integer getEveryTimeDownlinkAd() {
        return everyTimeDownlinkAd;
    }

    public Integer getEveryTimePlaybackAd() {
        return everyTimePlaybackAd;
    }

    public Integer getEveryTimeSocialAd() {
        return everyTimeSocialAd;
    }

    public Integer getIsForceUpdate() {
        return isForceUpdate;
    }

    public Integer getIsMaintenance() {
        return isMaintenance;
    }

    public Integer getLoadAdInterval() {
        return loadAdInterval;
    }

    public String getMaintenanceMsg() {
        return maintenanceMsg;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getNativeRefreshSecond() {
        return nativeRefreshSecond;
    }

    public List<OurArrayList> getOurArray() {
        return ourArray;
    }

    public Integer getOur_app() {
        return our_app;
    }

    public Integer getPremAllow() {
        return premAllow;
    }

    public String getPremByKey() {
        return premByKey;
    }

    public String getSmallAdType() {
        return smallAdType;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getUpdatePkg() {
        return updatePkg;
    }

    public Integer getVerCode() {
        return verCode;
    }


    /**
     * Element type of our_array; unlike the outer class it has setters, so entries can be built or
     * edited in code as well as parsed.
     */
    @Keep
    public static class OurArrayList {

        /**
         * All seven fields are Strings keyed with an o_ prefix, and each stays null when its key
         * is missing from an array element.
         */
        @SerializedName("o_title")
        private String o_title;

        @SerializedName("o_desc")
        private String o_desc;

        @SerializedName("o_img")
        private String o_img;

        @SerializedName("o_logo")
        private String o_logo;

        @SerializedName("o_btn_name")
        private String o_btn_name;

        @SerializedName("o_click_url")
        private String o_click_url;



        @SerializedName("o_short_desc")
        private String o_short_desc;


        public String getO_btn_name() {
            return o_btn_name;
        }

        public String getO_click_url() {
            return o_click_url;
        }

        public String getO_desc() {
            return o_desc;
        }

        public String getO_img() {
            return o_img;
        }

        public String getO_logo() {
            return o_logo;
        }

        public String getO_short_desc() {
            return o_short_desc;
        }

        public String getO_title() {
            return o_title;
        }

        /**
         * Each setter stores its argument unchanged, with no null or format check.
         */
        public void setO_btn_name(String o_btn_name) {
            this.o_btn_name = o_btn_name;
        }

        public void setO_click_url(String o_click_url) {
            this.o_click_url = o_click_url;
        }

        public void setO_desc(String o_desc) {
            this.o_desc = o_desc;
        }

        public void setO_img(String o_img) {
            this.o_img = o_img;
        }

        public void setO_logo(String o_logo) {
            this.o_logo = o_logo;
        }

        public void setO_short_desc(String o_short_desc) {
            this.o_short_desc = o_short_desc;
        }

        public void setO_title(String o_title) {
            this.o_title = o_title;
        }
    }

    /**
     * Element type of qureka_array; it has getters only, so its entries cannot be changed through
     * this class after parsing.
     */
    @Keep
    public static class QurekaAdsList {

        @SerializedName("title")
        private String title;

        @SerializedName("desc")
        private String desc;

        @SerializedName("img_url")
        private String img_url;

        /**
         * Field names match their JSON keys exactly, and only this one and qureka_url carry the
         * qureka prefix.
         */
        @SerializedName("qureka_logo")
        private String qureka_logo;

        @SerializedName("btn_name")
        private String btn_name;

        @SerializedName("qureka_url")
        private String qureka_url;



        @SerializedName("short_desc")
        private String short_desc;


        public String getBtn_name() {
            return btn_name;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getQureka_logo() {
            return qureka_logo;
        }

        public String getQureka_url() {
            return qureka_url;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public String getTitle() {
            return title;
        }
    }
}
