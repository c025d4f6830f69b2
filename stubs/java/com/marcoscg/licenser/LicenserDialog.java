// Stand-in for the licence dialog library: a dialog listing the libraries given, each with its
// address and licence, under a notice title.
package com.marcoscg.licenser;

import android.content.Context;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class LicenserDialog {
    private final AlertDialog.Builder builder;
    private final Context context;
    private final List<Library> libraries = new ArrayList<>();
    private String noticeTitle = "Notices for libraries:";
    private Integer backgroundColor;

    public LicenserDialog(Context context, int themeResId) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, themeResId);
    }

    public LicenserDialog setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public LicenserDialog setCustomNoticeTitle_2(String title) {
        noticeTitle = title;
        return this;
    }

    public LicenserDialog setBackgroundColor_2(int color) {
        backgroundColor = color;
        return this;
    }

    public LicenserDialog setLibrary_2(Library library) {
        libraries.add(library);
        return this;
    }

    public LicenserDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialog show() {
        StringBuilder text = new StringBuilder(noticeTitle);
        for (Library library : libraries) {
            text.append("\n\n").append(library.title).append('\n').append(library.url)
                    .append('\n').append(library.license.name).append(" (").append(library.license.url).append(')');
        }
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView list = new TextView(context);
        list.setPadding(padding, padding, padding, padding);
        list.setText(text);
        Linkify.addLinks(list, Linkify.WEB_URLS);
        ScrollView view = new ScrollView(context);
        if (backgroundColor != null) {
            view.setBackgroundColor(backgroundColor);
        }
        view.addView(list);
        return builder.setView(view).show();
    }
}
