package com.eldero.android.product.base.article.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class ArticleFragment$2 extends WebViewClient {
   final ArticleFragment this$0;

   ArticleFragment$2(final ArticleFragment this$0) {
      this.this$0 = this$0;
   }

   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if(url.startsWith("js://")) {
         String params = "";

         try {
            // escape stray '%' characters so the decoder does not reject them
            params = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            params = URLDecoder.decode(params, "UTF-8");
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }

         String arg1 = params.split("arg1=")[1].split("&arg2")[0];
         String arg2 = params.split("arg2=")[1].split("&arg3")[0];
         String arg3 = params.split("arg3=")[1];
         new WebViewInterfaceMethods(this.this$0.getActivity()).getUrl(arg1, arg2, arg3);
      } else if(!url.endsWith(".xls") && !url.endsWith(".doc") && !url.endsWith(".ppt") && !url.endsWith(".pdf") && !url.endsWith(".xlsx") && !url.endsWith(".docx") && !url.endsWith(".pptx") && !url.endsWith(".rar") && !url.endsWith(".zip")) {
         if(!url.endsWith("jpg") && !url.endsWith("png")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.this$0.startActivity(intent);
         }
      } else {
         (new AlertDialog.Builder(this.this$0.getActivity()))
                 .setTitle(R.string.article_is_download)
                 .setPositiveButton(R.string.sure, (dialog, which) -> {
                    dialog.dismiss();
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    this.this$0.startActivity(intent);
                 })
                 .setNegativeButton(R.string.cancle, (dialog, which) -> {
                    dialog.dismiss();
                 }).show();
      }

      return true;
   }

   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      this.this$0.webView.loadUrl("javascript:doZoom(\'" + this.this$0.font_size + "\')");
   }
}
