// Stand-in for the licence dialog library: a library the app uses, with its address and licence.
package com.marcoscg.licenser;

public final class Library {
    final String title;
    final String url;
    final License license;

    public Library(String title, String url, License license) {
        this.title = title;
        this.url = url;
        this.license = license;
    }
}
