/*
 * Reports one statistics or error event to a counting server in the background. senduserinfo packs
 * its fields into a new JSSDKConfirm task and starts it. The task's doInBackground builds a query
 * string with a time-based MD5 token, writes it over an HttpURLConnection to
 * Constant.JSSDK_Count_Url, and maps the HTTP status to "true" or "false". onPostExecute only
 * hands that result to the base class. streamToString is a separate helper that drains a stream
 * into a String.
 */
package com.eldero.android.jssdklib.intent;

import android.content.Context;
import android.os.AsyncTask;

import com.fenghj.android.utilslibrary.EncryptUtils;
import com.eldero.android.utils.Constant;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConfirmUtil {

    /**
     * Returns as soon as the task is queued, so the caller learns nothing about whether the report
     * arrived. A new task is built per call because an AsyncTask instance can run only once.
     */
    public static void senduserinfo(final Context context, String statisticsType,
                                    String key, String secret, String uuid,
                                    String region, String terminalType,
                                    String netWork, String networkoperators,
                                    String channel, String pageNumber, String starttime,
                                    String endtime, String errorType, String errorTime, String errorReason) {
        context.getPackageName();
        final JSSDKConfirm confirm = new JSSDKConfirm(statisticsType, key, secret, uuid, region, terminalType,
                netWork, networkoperators, channel, pageNumber, starttime, endtime, errorType, errorTime, errorReason);
        confirm.execute();
    }

    /**
     * Holds one event's values in fields set by the constructor, so execute() is called with no
     * params and doInBackground ignores its varargs.
     */
    public static class JSSDKConfirm extends AsyncTask<String, String, String> {

        private String type;
        private String key;
        private String secret;
        private String uuid;
        private String region;
        private String terminalType;
        private String netWork;
        private String networkoperators;
        private String channel;
        private String pageNumber;
        private String starttime;
        private String endtime;
        private String errorType;
        private String errorTime;
        private String errorReason;

        /**
         * terminalType and channel are stored here, but doInBackground sends the fixed values 2
         * and 3 for those keys.
         */
        public JSSDKConfirm(String type, String key, String secret, String uuid,
                            String region, String terminalType,
                            String netWork, String networkoperators,
                            String channel, String pageNumber, String starttime,
                            String endtime, String errorType, String errorTime, String errorReason) {

            this.type = type;
            this.key = key;
            this.secret = secret;
            this.uuid = uuid;
            this.region = region;
            this.terminalType = terminalType;
            this.netWork = netWork;
            this.networkoperators = networkoperators;
            this.channel = channel;
            this.pageNumber = pageNumber;
            this.starttime = starttime;
            this.endtime = endtime;
            this.errorType = errorType;
            this.errorTime = errorTime;
            this.errorReason = errorReason;

        }

        @Override
        protected String doInBackground(String... params) {
            // 提交服务器确认

            try {
                String udid = "863654024080715";
                String ZIP_KEY = "YOUR_TOKEN_SALT";
                // Epoch milliseconds. The same number is sent as uniquecode next to its hash.
                long uniquecode = System.currentTimeMillis();
                // Hashes the concatenation millis + ZIP_KEY + udid. For example, with uniquecode
                // 1000 the hashed text is "1000" followed directly by the two strings, and the hex
                // digest becomes tokenuuid.
                String tokenuuid = EncryptUtils.encryptMD5ToString(uniquecode + ZIP_KEY + udid);

                URL url = new URL(Constant.JSSDK_Count_Url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Only the connect wait is capped, at 5000 ms. No read timeout is set, so a
                // stalled server can hold the background thread.
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                conn.setDoOutput(true);

                // Values are appended as they are, joined with & in this fixed order. A null field
                // becomes the literal text "null", e.g. "region=null".
                StringBuffer params1 = new StringBuffer();
                params1.append("statisticsType").append("=").append(type).append("&")
                        .append("key").append("=").append(key).append("&")
                        .append("secret").append("=").append(secret).append("&")
                        .append("uuid").append("=").append(uuid).append("&")
                        .append("region").append("=").append(region).append("&")
                        .append("terminalType=2").append("&")
                        .append("netWork").append("=").append(netWork).append("&")
                        .append("networkoperators").append("=").append(networkoperators).append("&")
                        .append("channel=3").append("&")
                        .append("pageNumber").append("=").append(pageNumber).append("&")
                        .append("starttime").append("=").append(starttime).append("&")
                        .append("endtime").append("=").append(endtime).append("&")
                        .append("errorType").append("=").append(errorType).append("&")
                        .append("errorTime").append("=").append(errorTime).append("&")
                        .append("errorReason").append("=").append(errorReason).append("&")
                        .append("udid").append("=").append(udid).append("&")
                        .append("uniquecode").append("=").append(uniquecode).append("&")
                        .append("tokenuuid").append("=").append(tokenuuid);

                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                byte[] bypes = params1.toString().getBytes();
                conn.getOutputStream().write(bypes);// 输入参数
                // Sends the request and blocks until the status line arrives.
                int code = conn.getResponseCode();
                // Only exactly 200 counts as success. Codes such as 204 or 302 give "false".
                if (code == 200) {
                    String resultData = "";
                    InputStream is = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader bufferReader = new BufferedReader(isr);
                    String inputLine = "";
                    // The body is read to the end and joined with newlines, but the returned value
                    // is the fixed string "true" whatever the body says.
                    while ((inputLine = bufferReader.readLine()) != null) {
                        resultData += inputLine + "\n";
                    }
                    return "true";
                }

                return "false";
            } catch (Exception e) {
                // Any exception, such as a malformed URL, a timeout or an I/O error, yields
                // "false", so failures are silent.
                return "false";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. A 2500-byte stream, for
     * example, is read as 1024, 1024 and 452 bytes. The bytes are decoded with the default
     * charset. Any exception returns null, and in that case the input stream is not closed.
     */
    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();
            baos.close();
            byte[] result = baos.toByteArray();
            String resultdata = new String(result);
            return resultdata;
        } catch (Exception e) {
            return null;
        }
    }

}
