/*
 * Describes a links_list of video links for Gson, each LinksList entry carrying URL, title,
 * format, size, dimensions, image, cookie and headers. Titles go through Utils.VerifyTitle both
 * when set and when read, and getnHeaders() turns a missing header string into an empty one.
 */
package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import free.download.allvideodownloader.privatebrowser.utils.Utils;

import java.util.List;

@Keep
public class NVideoModel {

    /**
     * Stays null, not an empty list, when links_list is absent, so a caller iterating
     * getLinksLists() must check for null.
     */
    @SerializedName("links_list")
    private List<LinksList> linksLists = null;

    public List<LinksList> getLinksLists() {
        return linksLists;
    }


    @Keep
    public static class LinksList {

        @SerializedName("n_headers")
        private String nHeaders;

        @SerializedName("n_link_extension")
        private String n_link_extension;

        @SerializedName("n_link_format")
        private String n_link_format;

        @SerializedName("n_link_height")
        private Integer n_link_height;

        @SerializedName("n_link_image")
        private String n_link_image;

        /**
         * A primitive long, so a missing n_link_size reads as 0 rather than null, unlike the
         * Integer height and width.
         */
        @SerializedName("n_link_size")
        private long n_link_size;

        @SerializedName("n_link_title")
        private String n_link_title;

        @SerializedName("n_link_url")
        private String n_link_url;

        @SerializedName("n_cookie")
        private String n_cookie;

        public String getN_cookie() {
            return n_cookie;
        }

        /**
         * Declared after getN_cookie() yet still read from n_link_width; its accessors are spelled
         * getN_libk_width and setN_libk_width.
         */
        @SerializedName("n_link_width")
        private Integer n_link_width;

        /**
         * Starts false, and Gson overwrites it only when is_local_video appears in the JSON.
         */
        @SerializedName("is_local_video")
        private boolean is_local_video=false;

        public boolean isIs_local_video() {
            return is_local_video;
        }

        public void setIs_local_video(boolean is_local_video) {
            this.is_local_video = is_local_video;
        }

        public Integer getN_libk_width() {
            return n_link_width;
        }

        public String getN_link_extension() {
            return n_link_extension;
        }

        public String getN_link_format() {
            return n_link_format;
        }

        public Integer getN_link_height() {
            return n_link_height;
        }

        public String getN_link_image() {
            return n_link_image;
        }

        public long getN_link_size() {
            return n_link_size;
        }

        /**
         * VerifyTitle runs on every read, so a title Gson wrote straight into the field without
         * the setter is still passed through it.
         */
        public String getN_link_title() {
            return Utils.VerifyTitle(n_link_title);
        }

        public String getN_link_url() {
            return n_link_url;
        }

        public void setN_cookie(String n_cookie) {
            this.n_cookie = n_cookie;
        }

        public void setN_libk_width(Integer n_link_width) {
            this.n_link_width = n_link_width;
        }

        public void setN_link_extension(String n_link_extension) {
            this.n_link_extension = n_link_extension;
        }

        public void setN_link_format(String n_link_format) {
            this.n_link_format = n_link_format;
        }

        public void setN_link_height(Integer n_link_height) {
            this.n_link_height = n_link_height;
        }

        public void setN_link_image(String n_link_image) {
            this.n_link_image = n_link_image;
        }

        public void setN_link_size(long n_link_size) {
            this.n_link_size = n_link_size;
        }

        /**
         * The title is passed through VerifyTitle before it is stored, and the getter passes it
         * through again on each read.
         */
        public void setN_link_title(String n_link_title) {

            this.n_link_title = Utils.VerifyTitle(n_link_title);
        }

        public void setN_link_url(String n_link_url) {
            this.n_link_url = n_link_url;
        }

        public String getnHeaders() {
            // A null header string is replaced with an empty one and written back, so this getter
            // never returns null.
            if (nHeaders == null) {
                nHeaders = "";
            }
            return nHeaders;
        }
    }

}
