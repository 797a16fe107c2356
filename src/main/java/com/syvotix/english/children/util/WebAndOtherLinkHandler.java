/*
 * A PDF viewer link handler that sorts tapped links by kind. A link with a URI goes to the app's
 * WebActivity for http and https, or to whatever app takes ACTION_VIEW for other schemes, with a
 * toast when none does; a link without a URI but with a target page makes the viewer jump there.
 */
package com.syvotix.english.children.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syvotix.english.children.ui.activity.web.WebActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.shockwave.pdfium.PdfDocument;

/**
 * Links tapped in a PDF: web links open in the app's web page, other addresses (mail, phone) in
 * the app that handles them, links inside the document jump to their page.
 */
public class WebAndOtherLinkHandler implements LinkHandler {

    private final Activity mActivity;
    private final PDFView mPDFView;

    public WebAndOtherLinkHandler(Activity activity, PDFView pdfView) {
        mActivity = activity;
        mPDFView = pdfView;
    }

    @Override
    public void handleLinkEvent(LinkTapEvent event) {
        PdfDocument.Link link = event.getLink();
        String uri = link.getUri();
        Integer page = link.getDestPageIdx();
        // A link with both a URI and a page follows the URI; with neither, the tap does nothing.
        if (!TextUtils.isEmpty(uri)) {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                WebActivity.startActivity(uri);
            } else {
                try {
                    // Started from the viewer's activity, so the intent needs no NEW_TASK flag.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                } catch (ActivityNotFoundException e) {
                    // No installed app takes this scheme, so a toast tells the user the link can't
                    // be opened.
                    ToastUtils.show("无法打开该链接");
                }
            }
        } else if (page != null) {
            mPDFView.jumpTo(page);
        }
    }
}
