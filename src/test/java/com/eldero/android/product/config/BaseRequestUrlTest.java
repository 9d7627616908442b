package com.eldero.android.product.config;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestUrlTest {

    @Test
    public void listUrlCarriesItsParametersAndAVerifiableToken() {
        BaseRequestUrl request = BaseRequestUrl.getInstance();
        // The known MD5 of "abc", so md5 gives the 32 lowercase hex digits that tokenuuid is
        // compared against.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", request.md5("abc"));
        Uri uri = Uri.parse(request.getUrlInfo("102", "7", "3", "1717200000000", "-1", 2, 10));
        assertEquals("/jmportal/interfaces/infolist.do", uri.getPath());
        assertEquals("102", uri.getQueryParameter("resourceid"));
        assertEquals("7", uri.getQueryParameter("topid"));
        assertEquals("1717200000000", uri.getQueryParameter("time"));
        assertEquals("2", uri.getQueryParameter("type"));
        assertEquals("10", uri.getQueryParameter("page"));
        // The token is rebuilt from the URL's own uniquecode, so the check holds whatever
        // uniquecode was chosen.
        assertEquals(request.md5(uri.getQueryParameter("uniquecode") + "318qwe" + BaseConfig.UUID),
                uri.getQueryParameter("tokenuuid"));
    }
}
