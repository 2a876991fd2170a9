/*
 * Configures a device through its Wi-Fi access point. It scans for networks, reports access points
 * whose SSID contains the filter text, and joins the one chosen in bind. Once joined, it posts the
 * home network's SSID and password to the device's web form and then rejoins the home network.
 * Scans, connects and posts each run on their own thread, while a registered WifiReceiver drives
 * the steps from connectivity broadcasts. The threads share the fields list, scanResult,
 * mCurrentItemSsid and bindStep. Progress and failures go to the ApCallBack, so setApCallBack,
 * setMainSsid and setMainSsisPassword should be called before init and bind.
 */
package com.calsalio.common.bind.logic.ap.tool.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.calsalio.common.bind.logic.BaseBiz;
import com.calsalio.common.bind.logic.ap.tool.ApTool;
import com.calsalio.common.bind.logic.model.DeviceModel;
import com.calsalio.common.bind.logic.msg.MessageEventManager;
import com.calsalio.common.bind.logic.msg.MessgeModel;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WiFiTools {

    private Context context;

    private WifiUtils mWifiUtils;
    /**
     * Replaced by every scan and read by connect on another thread; connect looks up open networks
     * and builds new configurations from whatever scan ran last.
     */
    private List<ScanResult> list = new ArrayList<ScanResult>();

    /**
     * scanResult holds the scan entry whose SSID matches mainSsid and is what doPost sends;
     * apScanResult holds the last access point that matched the filter.
     */
    private ScanResult scanResult, apScanResult;
    private String mCurrentItemSsid, mainSsid, ssidPassword;
    private ApTool.ApCallBack apCallBack;
    /**
     * 0 means idle, 1 means bind has started joining the access point, and 2 means the post to the
     * device has been scheduled.
     */
    private int bindStep = 0;//绑定的步骤

    /**
     * Bound to the main looper so the timeout runnable runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs only if removeDelay is not called within BaseBiz.Check_Bind_Count seconds after the
     * phone rejoins the home network; it then reports the timeout both as a tip and through
     * onFailed.
     */
    private Runnable delay = new Runnable() {
        @Override
        public void run() {
            MessgeModel timeoutMessage = MessageEventManager.getMessge(1048615);
            tips(timeoutMessage);
            if (apCallBack != null) {
                apCallBack.onFailed(timeoutMessage.getMessage());
            }
        }
    };

    /** Address of the device's web page while the phone is on its access point. */
    public static String AP_DEVICE_HOST = "10.10.1.1";

    /**
     * Matched case-insensitively as a substring; with a null filter every named SSID counts as an
     * access point.
     */
    private String filter = "LSConfigure_";//过滤的条件：SSID中包含此字符串

    /**
     * Created with the instance, so the same receiver object is registered by init and
     * unregistered by release.
     */
    private WifiReceiver receiverWifi = new WifiReceiver();

    public WiFiTools(Context ctx) {
        context = ctx;
    }

    /**
     * mWifiUtils must exist before scan starts, because the scan thread uses it straight away.
     */
    public void init() {

        mWifiUtils = new WifiUtils(context);
        registerWifiListener(context);
        scan();

        bindStep = 0;
    }

    /**
     * Listens for connectivity, Wi-Fi state and scan-result broadcasts; each one makes the
     * receiver start a new scan.
     */
    private void registerWifiListener(Context ctx) {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction("android.net.conn.WIFI_STATE_CHANGED");
        mFilter.addAction("android.net.conn.STATE_CHANGE");
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        ctx.registerReceiver(receiverWifi, mFilter);
    }

    private void unregisterWifiListener(Context ctx) {
        if (receiverWifi != null && ctx != null) {
            ctx.unregisterReceiver(receiverWifi);
        }
    }

    public void release() {
        unregisterWifiListener(context);
    }

    public void scan() {
        System.out.println("scan...");
        startScan();
    }

    /**
     * Turns Wi-Fi on, requests a scan and reads the results from a background thread so the caller
     * never blocks.
     */
    private void startScan() {
        new Thread(new Runnable() {
            public void run() {

                mWifiUtils.WifiOpen();
                mWifiUtils.WifiStartScan();
                //延时3s，等待scanresult
                try {
                    // Scan results arrive asynchronously, so the thread waits a fixed 3 seconds
                    // and then reads whatever is available.
                    Thread.sleep(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                list = mWifiUtils.getScanResults();
                mWifiUtils.getConfiguration();
                if (list != null) {
                    // Walks the list from the end to the start, so when several entries match, the
                    // one nearest the start is written last and is the one kept. For example, if
                    // two entries at positions 1 and 5 both match, scanResult ends as entry 1.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        ScanResult sr = list.get(i);
                        if (sr == null || TextUtils.isEmpty(sr.SSID)) {
                            continue;
                        }
                        // Remembers the home network's scan entry, because doPost reads its SSID
                        // and capabilities.
                        if (!TextUtils.isEmpty(mainSsid) && mainSsid.equalsIgnoreCase(sr.SSID)) {
                            scanResult = sr;
                        }
                        String targetSsid = sr.SSID;
                        // Every matching access point is reported through onScanResult with its
                        // SSID, BSSID and scan entry, so one scan can report several devices.
                        if (filter == null || targetSsid.toUpperCase().contains(filter.toUpperCase())) {
                            apScanResult = sr;
                            if (apCallBack != null) {
                                DeviceModel model = new DeviceModel();
                                model.setDeviceSsisName(sr.SSID);
                                model.setDeviceMac(sr.BSSID);
                                model.setScanResult(sr);
                                apCallBack.onScanResult(model);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Does nothing when ssid is empty; otherwise it connects on a background thread and reports
     * only the start of the attempt, while success is observed later by WifiReceiver.
     */
    public void connect(final String ssid, final String pswd) {
        if (!TextUtils.isEmpty(ssid)) {
            new Thread(new Runnable() {
                public void run() {
                    System.out.println("connnecting " + ssid);
                    // Saved configurations keep the SSID in double quotes, so the lookup wraps it
                    // the same way; -1 means no saved configuration exists.
                    int wcgID = mWifiUtils.IsConfiguration("\"" + ssid + "\"");
                    System.out.println("ListOnItemClickListener " + String.valueOf(wcgID));
                    // With no password, a saved configuration is reused if one exists; otherwise
                    // the open network is found in the last scan list.
                    if (TextUtils.isEmpty(pswd)) { //连接无密码wifi
                        if (wcgID != -1) {
                            if (mWifiUtils.ConnectWifi(wcgID)) {
                                tips(MessageEventManager.getMessge(1048600, ssid));
                                System.out.println("正在连接:" + ssid);
                            }
                        } else {
                            if (mWifiUtils.isConnectNoPass(mWifiUtils.findScanResult(list, ssid))) {
                                tips(MessageEventManager.getMessge(1048600, ssid));
                            }
                        }
                    } else if (!TextUtils.isEmpty(pswd)) {
                        //添加wifi
                        int netID = mWifiUtils.AddWifiConfig(list, ssid, pswd);
                        Log.i("WifiPswDialog", String.valueOf(netID));
                        // -1 means the configuration could not be added, which is reported as a
                        // tip instead of connecting.
                        if (netID != -1) {
                            // Reloads the saved configurations so the newly added network id is
                            // known before connecting to it.
                            mWifiUtils.getConfiguration();
                            if (mWifiUtils.ConnectWifi(netID)) {
                                tips(MessageEventManager.getMessge(1048600, ssid));
                                System.out.println("正在连接:" + ssid);
                            }
                        } else {
                            tips(MessageEventManager.getMessge(1048591)); //wifi添加失败
                        }
                    } else {
                        tips(MessageEventManager.getMessge(1048601));
                    }
                }
            }).start();
        }
    }

    /**
     * Maps capability text case-insensitively to 1 for WEP, 4 for WPA2, 2 for WPA only and 0
     * otherwise. For example, "[WPA2-PSK-CCMP][ESS]" contains both WPA and WPA2 and gives 4,
     * "[WPA-PSK-TKIP]" gives 2, and null gives 0.
     */
    public int getSecurity(String capa) {
        int Security;
        if (capa != null) {
            if (capa.toUpperCase().contains("WEP"))
                Security = 1;
            else if (capa.toUpperCase().contains("WPA"))
                if (capa.toUpperCase().contains("WPA2"))
                    Security = 4;
                else
                    Security = 2;
            else if (capa.toUpperCase().contains("WPA2"))
                Security = 4;
            else
                Security = 0;
        } else {
            Security = 0;
        }
        return Security;
    }

    /**
     * Uses the same codes as getSecurity but returns them as strings and matches case-sensitively,
     * so "wpa2" in lower case gives "0".
     */
    public String getSecurity2(String capa) {
        String Security;
        if (capa != null) {
            if (capa.contains("WEP"))
                Security = "1";
            else if (capa.contains("WPA2"))
                Security = "4";
            else if (capa.contains("WPA"))
                Security = "2";
            else
                Security = "0";
        } else {
            Security = "0";
        }
        return Security;
    }

    /**
     * Any text containing WPA, WPA2 included, becomes "WPA-PSK"; null gives an empty string rather
     * than "NONE".
     */
    public String getSecurity1(String capa) {
        String Security;
        if (capa != null) {
            if (capa.contains("WEP"))
                Security = "WEP";
            else if (capa.contains("WPA"))
                Security = "WPA-PSK";
            else
                Security = "NONE";
        } else {
            Security = "";
        }
        return Security;
    }

    /**
     * Returns early when the home network was never seen in a scan, because the form needs its
     * SSID and security type; in that case the phone also stays on the access point.
     */
    private void doPost() {
        if (scanResult == null) {
            System.err.println("scanResult is null");
            return;
        }
        // The security code is worked out on the calling thread, before the post thread starts,
        // from the home network's capabilities.
        final int Security = getSecurity(scanResult.capabilities);
        System.out.println("============doPost  " + Security + "  " + getSSid(context));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read only for logging; the request is sent whichever network is current.
                String curSsid = getSSid(context);
                System.out.println("Please wait,Posting To Data");
                HttpURLConnection conn = null;
                String mURLLink = "http://" + AP_DEVICE_HOST + "/boafrm/Xiaoluo_Receive_LEO";

                try {
                    //**Send a POST request to the webpage */
                    System.out.println("当前连接路由器ssid ：" + curSsid);
                    URL url = new URL(mURLLink);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    // Both timeouts are 60 seconds, so a device that does not answer holds this
                    // thread for up to a minute per phase.
                    conn.setConnectTimeout(60 * 1000);
                    conn.setReadTimeout(60 * 1000);
                    //**Set up the Form Data and their attributes */
                    Map<String, Object> postParams = new LinkedHashMap<>();//Remember that the order of the variables
                    postParams.put("Setting_value", "2");
                    postParams.put("WifiRepeater_WANAcceesType", "1");
                    postParams.put("WifiRepeater_ssid", scanResult.SSID);
                    // An empty password forces encryption method 0 even when the home network is
                    // WPA-protected.
                    postParams.put("WifiRepeater_Encryptionmethod", TextUtils.isEmpty(ssidPassword) ? 0 : Security);
                    doParams(postParams, ssidPassword, Security);
                    //**Prepare a Request String to send it and the text encode*/
                    StringBuilder postData = new StringBuilder();
                    // Builds a URL-encoded form body in insertion order, for example
                    // Setting_value=2&WifiRepeater_WANAcceesType=1&WifiRepeater_ssid=My+Home&...,
                    // where spaces become '+'.
                    for (Map.Entry<String, Object> param : postParams.entrySet()) {
                        if (postData.length() != 0) {
                            postData.append('&');
                        }
                        postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                        postData.append('=');
                        postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    String urlParameters = postData.toString();//Create a String from the Prepared StringBuilder (Just make the connection String)
                    System.err.println(curSsid + "#### Post parameters length:" + urlParameters.length());
                    tips(MessageEventManager.getMessge(1048608));
                    // Output must be enabled before getOutputStream is called, or the connection
                    // refuses to write a body.
                    conn.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());//Send the Request String to the Website
                    wr.write(urlParameters);
                    wr.flush();
                    wr.close();
                    // Reading the response code completes the request; this is where most network
                    // failures are thrown and reach the catch block.
                    int responseCode = conn.getResponseCode();//Check the response code to check if success or not
                    // Without a callback, neither success nor failure is reported, although the
                    // phone still returns to the home network.
                    if (apCallBack != null) {
                        if (responseCode == 200) {
                            tips(MessageEventManager.getMessge(1048609));

                        } else {
                            tips(MessageEventManager.getMessge(1048610, responseCode));
                            apCallBack.onFailed("####responseCode:" + responseCode);
                        }
                    }
                    System.err.println("\n####Sending 'POST' request to URL : " + url);
                    System.err.println("####Post parameters length: " + urlParameters.length());
                    System.err.println("####Response Code : " + responseCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("####sendPostRunnable.Exception:" + e.getMessage());
                    // Any exception, from a bad URL to a timeout, becomes a tip carrying its
                    // message; onFailed is not called here.
                    tips(MessageEventManager.getMessge(1048611, e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Runs on success and failure alike, so the phone always leaves the device's
                    // access point after a post attempt.
                    backMainSSID();
                }
            }
        }).start();
    }

    /**
     * The cipher and key fields are added only for WPA or WPA2 with a non-empty key; the padding
     * entry is always added last.
     */
    private void doParams(Map<String, Object> postParams, String key, int Security) {
        if ((Security == 2 || Security == 4) && !TextUtils.isEmpty(key)) { //wpa && wpa2
            postParams.put("WifiRepeater_ciphersuite", "2");
            postParams.put("WifiRepeater_format", "0");
            postParams.put("WifiRepeater_key", key);
        }
        postParams.put("garbage", "must satisfy 100 bytes,come on baby.");// must satisfy 100 bytes
    }

    /**
     * Same post sequence as doPost but for a different device form. It sends the SSID, passphrase
     * and security name from getSecurity1, and on the same thread it returns to the home network
     * afterwards.
     */
    private void doPost1() {
        if (scanResult == null) {
            System.err.println("scanResult is null");
            return;
        }
        final String Security = getSecurity1(scanResult.capabilities);
        System.out.println("============doPost  " + Security + "  " + getSSid(context));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String curSsid = getSSid(context);
                System.out.println("Please wait,Posting To Data");
                HttpURLConnection conn = null;
                String mURLLink = "http://192.168.43.1:80/goform/HandleSACConfiguration";
                try {
                    //**Send a POST request to the webpage */
                    System.out.println("当前连接路由器ssid ：" + curSsid);
                    URL url = new URL(mURLLink);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(60 * 1000);
                    conn.setReadTimeout(60 * 1000);
                    //**Set up the Form Data and their attributes */
                    Map<String, Object> postParams = new LinkedHashMap<>();//Remember that the order of the variables
                    // Empty data and Devicename fields are still sent, as key= pairs with no
                    // value.
                    postParams.put("data", "");
                    postParams.put("SSID", scanResult.SSID);
                    postParams.put("Passphrase", ssidPassword);
                    postParams.put("Security", Security);
                    postParams.put("Devicename", "");

                    //**Prepare a Request String to send it and the text encode*/
                    StringBuilder postData = new StringBuilder();
                    for (Map.Entry<String, Object> param : postParams.entrySet()) {
                        if (postData.length() != 0) {
                            postData.append('&');
                        }
                        postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                        postData.append('=');
                        postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    String urlParameters = postData.toString();//Create a String from the Prepared StringBuilder (Just make the connection String)
                    System.err.println(curSsid + " Post parameters length:" + urlParameters.length());

                    tips(MessageEventManager.getMessge(1048608));
                    conn.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());//Send the Request String to the Website
                    wr.write(urlParameters);
                    wr.flush();
                    wr.close();
                    int responseCode = conn.getResponseCode();//Check the response code to check if success or not
                    if (apCallBack != null) {
                        if (responseCode == 200) {
                            tips(MessageEventManager.getMessge(1048609));

                        } else {
                            tips(MessageEventManager.getMessge(1048610, responseCode));
                            apCallBack.onFailed("responseCode:" + responseCode);
                        }
                    }
                    System.err.println("\nSending 'POST' request to URL : " + url);
                    System.err.println("Post parameters length: " + urlParameters.length());
                    System.err.println("Response Code : " + responseCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.err.println("sendPostRunnable.Exception:" + e.getMessage());
                    tips(MessageEventManager.getMessge(1048611, e.getMessage()));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    backMainSSID();
                }
            }
        }).start();
    }

    /**
     * Reconnects using the stored home password; if mainSsid is empty, connect does nothing.
     */
    private void backMainSSID() { //回到主网络
        connect(mainSsid, ssidPassword);
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and decides each next
     * bind step from network-connected events.
     */
    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Every broadcast starts a new scan thread, before the action is checked.
            scan();
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only transitions to CONNECTED are acted on; other states and actions end here
                // after the scan.
                if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    String current = getSSid(context);
                    System.out.println("sssss.wifi connected...current: " + current + " || select:" + mCurrentItemSsid);
                    // While a bind is pending, only a connection to the selected access point
                    // moves things on; a connection to any other network is ignored until then.
                    if (!TextUtils.isEmpty(mCurrentItemSsid) && !TextUtils.isEmpty(current)) { //监听连到某个指定ap network
                        if (mCurrentItemSsid.equalsIgnoreCase(current)) {
                            // Cleared before posting, so a repeated CONNECTED broadcast for the
                            // same network cannot schedule a second post.
                            mCurrentItemSsid = null;
                            tips(MessageEventManager.getMessge(1048613));
                            // Waits 3 seconds after joining before posting; the handler uses the
                            // receiver's thread, so doPost is started from the main thread.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    doPost();
                                    bindStep = 2;
                                }
                            }, 3 * 1000);
                        }
                    } else if (!TextUtils.isEmpty(mainSsid) && !TextUtils.isEmpty(current)) { //监听连到指定network
                        // With no bind pending, any connection while mainSsid is set is reported
                        // as being back on the home network.
                        tips(MessageEventManager.getMessge(1048596, mainSsid));
                        // Only after a bind has started does rejoining arm the timeout; resetting
                        // bindStep to 0 stops later broadcasts from arming it again.
                        if (bindStep > 0) {
                            bindStep = 0;
                            handler.postDelayed(delay, BaseBiz.Check_Bind_Count * 1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * The access point is joined without a password, and mCurrentItemSsid is set first so the
     * receiver can recognise the connection.
     */
    public void bind(final String selectSsid) { //要配置的wifi ssid
        mCurrentItemSsid = selectSsid;
        connect(selectSsid, "");
        // Set after connect returns, while the connect thread is still running, so bindStep is 1
        // before the receiver can see the access point.
        bindStep = 1;
    }

    public void setMainSsid(String main) {
        mainSsid = main;
    }

    public void setMainSsisPassword(String password) {
        ssidPassword = password;
    }

    public void setApCallBack(ApTool.ApCallBack callBack) {
        apCallBack = callBack;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void tips(MessgeModel msg) {
        if (apCallBack != null) {
            apCallBack.onConnecting(msg);
        }
    }

    /**
     * Cancels a pending timeout; the caller should call it once binding is confirmed, or onFailed
     * fires later.
     */
    public void removeDelay() {
        if (handler != null && delay != null) {
            handler.removeCallbacks(delay);
        }
    }

    /**
     * Returns an empty string when the Wi-Fi service, connection info or SSID is missing, so
     * callers never get null.
     */
    public static String getSSid(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        if (mWifiManager == null) {
            return "";
        }
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        if (mWifiInfo == null) {
            return "";
        } else {
            if (mWifiInfo.getSSID() == null) {
                return "";
            } else {
                String SSID = mWifiInfo.getSSID();
                // Above API 16 the SSID arrives wrapped in double quotes, and the first and last
                // characters are dropped, for example "\"Home\"" becomes Home.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    SSID = SSID.substring(1, SSID.length() - 1);
                }
                return SSID;
            }
        }
    }
}
