/*
 * Drives BLE device binding: it collects devices found by the BLE layer, filters them against a
 * target, optionally connects, and then submits the chosen device to a server through the HTTP
 * callback. scan hands the shared iCallBackExtral to the BLE layer and starts a progress thread. A
 * callback with what 1 brings a list of beans that fills mDataList and ends the progress; one with
 * what 2 releases the BLE callback and submits curDevice. doWork decides whether a bean matches
 * targetDevice and the rule that parseBroadcastName reads from the target's broadcast name. Server
 * replies go through bindRetSucessfull, which stores the device id and posts numbered events
 * through onEventMainThread.
 */
package com.calsalio.common.bind.logic.ble;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.calsalio.common.bind.logic.IHttpReqListener;
import com.calsalio.common.bind.logic.ble.extral.callback.ICallBackExtral;
import com.calsalio.common.bind.logic.ble.extral.model.BelDetailBean;
import com.calsalio.common.bind.logic.ble.extral.model.RuleModel;
import com.calsalio.common.bind.logic.model.DeviceModel;
import com.calsalio.common.bind.logic.msg.MessageEventManager;
import com.calsalio.common.bind.logic.utils.GsonTool;
import com.calsalio.common.bind.logic.utils.Logc;
import com.calsalio.common.bind.logic.utils.NetTools;
import com.calsalio.common.bind.logic.utils.Utils;
import com.brivirix.factory.Const;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙绑定服务类
 */
public class BleBindBiz extends AbstractBleBiz {

    /**
     * Passed to the BLE layer as the scan timeout; it equals the 100 steps of 100 ms that
     * bleScanProgress takes to count up to 100.
     */
    public static final int BLE_TIME_OUT = 10000;
    /**
     * Only one progress thread at a time. It is cleared when a scan result or failure arrives, so
     * the next scan can start a new one.
     */
    private Thread progressThread = null;
    /**
     * Both scan and connect hand this one object to the BLE layer, and the what argument picks the
     * branch: what 1 carries a list of beans, what 2 a single bean for the device being bound, and
     * other values do nothing.
     */
    private ICallBackExtral iCallBackExtral = new ICallBackExtral() {

        @Override
        public void onSuccess(Object data, int what) {
            if (what == 1) {
                // Stopping the progress first clears progressThread, so the next scan can start a
                // fresh thread even when this result holds no devices.
                stopScanProgress();

                // The cast is unchecked, so each element is only cast to BelDetailBean as the loop
                // reads it.
                if (null != data && data instanceof List) {
                    List<BelDetailBean> datas = (List<BelDetailBean>) data;
                    if (null != datas) {
                        DeviceModel dm = null;
                        for (BelDetailBean bean : datas) {
                            if (null == bean) {
                                continue;
                            }

                            // With a rule whose nomac is 0, every bean gets the same MAC, so the
                            // upper-cased key below matches after the first one: three beans found
                            // become one entry, the first one parsed.
                            if (null != mRule && mRule.getNomac() ==0) {
                                bean.setMac("FFFFFFFFFFFF");
                            }

                            dm = parseData(bean);
                            if (null == dm) {
                                continue;
                            }

                            // Devices are keyed by upper-cased MAC, so aa11bb22cc33 and
                            // AA11BB22CC33 count once and a device seen again is not added twice.
                            // On each new device mDataList, the list the caller gave to scan, is
                            // cleared and refilled in place from all values of discoverHashtable.
                            if (!discoverHashtable
                                    .containsKey(dm.getDeviceMac()
                                            .toUpperCase())) {
                                discoverHashtable.put(dm.getDeviceMac()
                                        .toUpperCase(), dm);
                                if (null == mDataList)
                                    mDataList = new ArrayList<DeviceModel>();

                                mDataList.clear();
                                mDataList.addAll(discoverHashtable.values());
                            }

                            // Rule type 0 ends the loop after the first bean that parsed to a
                            // device, whether or not that device was new, so only one device is
                            // taken from the result.
                            if (null != mRule
                                    && mRule.getType() == 0/*(==0表示只查询当前设备信息）*/)
                                break;
                        }

                        // Event 4 with 8192 is the same event onFailure posts for what 1.
                        // mDataList is only cleared when a new device is added, so entries the
                        // caller's list already held also count here and lead to event 2.
                        if (null == mDataList || mDataList.size() == 0) {
                            onEventMainThread(4, 8192);
                            return;
                        }

                        onEventMainThread(2, null);
                    }
                }
            } else if (what == 2) {
                // The BLE callback is released before data is examined, so release happens on
                // every what 2 outcome; an exception from release is printed and the result is
                // still handled.
                try {
                    bindManager.getBleCallBack().release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null == data) {
                    onEventMainThread(7, null);
                    return;
                }
                if (data instanceof BelDetailBean) {
                    BelDetailBean bean = (BelDetailBean) data;
                    if (null == bean)
                        onEventMainThread(7, null);
                    // A numeric vendor number replaces the brand id of curDevice before
                    // submission, e.g. "5" gives brand id 5; a non-numeric one leaves the brand id
                    // unchanged.
                    if(null != curDevice&&Utils.isNum(bean.getVendorNumber())){
                        curDevice.setDeviceBrandId(Integer.valueOf(bean.getVendorNumber()));
                    }
                    DeviceModel dm = curDevice;
                    if (null == dm) {
                        onEventMainThread(7, null);
                        return;
                    }
                    // The server request is built from curDevice, not from the returned bean; only
                    // the vendor number is taken from the bean.
                    sumbitToServer(dm);
                } else {
                    onEventMainThread(7, null);
                }
            }

        }

        @Override
        public void onFailure(int errorCode, String errorMsg, int what) {
            if (what == 1) {
                // A what 1 failure ends the progress and posts the same event 4 with 8192 that an
                // empty scan result posts.
                stopScanProgress();
                onEventMainThread(4, 8192);
            } else if (what == 2) {
                try {
                    bindManager.getBleCallBack().release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                onEventMainThread(7,
                        null);
            }
        }

        @Override
        public Object getCurrentDevice() {
            // Gives the BLE layer the bean kept on curDevice, or null while no device is selected.
            return null == curDevice ? null : curDevice.getBleDetailBean();
        }

        // Returns true only for a BelDetailBean that matches what is being bound. Without a rule,
        // and with rule version 0, targetDevice needs a non-empty type and subtype equal, ignoring
        // case, to the bean's type and subtype ids. Version 1 compares the bean name with the
        // broadcast pattern through Utils.isEquals, and a null pattern or any other version gives
        // false.
        @Override
        public boolean doWork(Object data) {
            boolean ret = false;
            BelDetailBean ble = null;
            if (null != data) {
                if (data instanceof BelDetailBean) {
                    ble = (BelDetailBean) data;
                    if (null == ble) {
                        return ret;
                    } else {
                        System.out.println("BleDevice:" + ble.getMac());
                    }
                    if (null != mRule) {
                        // For example, the broadcast name 1/0/0/MyBand yields version 1, so a bean
                        // is matched only by comparing its name with MyBand.
                        int version = mRule.getVersion();
                        if (version == 0x00) {
                            if (null != targetDevice
                                    && !TextUtils
                                    .isEmpty(targetDevice.getDeviceType())
                                    && !TextUtils
                                    .isEmpty(targetDevice.getDeviceSubType())
                                    && targetDevice.getDeviceType()
                                    .equalsIgnoreCase(
                                            ble.getDevTypeId())
                                    && targetDevice.getDeviceSubType()
                                    .equalsIgnoreCase(
                                            ble.getDevSubTypeId())) {
                                ret = true;
                            }
                        } else if (version == 0x01) {
                            String pattern = mRule
                                    .getBroadcastpattern();
                            if (null == pattern) {
                                ret = false;
                            } else {
                                if (Utils.isEquals(ble.getName(),
                                        pattern)) {
                                    ret = true;
                                } else {
                                    ret = false;
                                }
                            }
                        }

                    } else {
                        if (null != targetDevice
                                && !TextUtils.isEmpty(targetDevice
                                .getDeviceType())
                                && !TextUtils.isEmpty(targetDevice
                                .getDeviceSubType())
                                && targetDevice
                                .getDeviceType().equalsIgnoreCase(
                                        ble.getDevTypeId())
                                && targetDevice
                                .getDeviceSubType()
                                .equalsIgnoreCase(
                                        ble.getDevSubTypeId())) {
                            ret = true;
                        }
                    }
                }
            }
            return ret;
        }
    };

    /**
     * Null unless the target constructor parsed a broadcast name with four parts; the what 1
     * branch reads its nomac and type, and doWork reads its version and pattern.
     */
    private RuleModel mRule;

    /**
     * The constructors without a target leave mRule null, so doWork uses the type and subtype
     * match against targetDevice.
     */
    public BleBindBiz(Context context) {
        super(context);
    }

    public BleBindBiz(Context context, int bindType) {
        super(context, bindType);
    }

    /***
     * BLE蓝牙设备绑定服务类
     *
     * @param context
     * @param bindType  :BindType为绑定类型
     * @param target    :Targetdevice目标设备，绑定的是该设备。
     */
    public BleBindBiz(Context context, int bindType, DeviceModel target) {
        super(context, bindType);
        targetDevice = target;
        // The rule is parsed after targetDevice is assigned, because parseBroadcastName reads it;
        // a target without a usable broadcast name leaves mRule null.
        mRule = parseBroadcastName();
    }

    @Override
    public void scan(List<DeviceModel> dataList, String type) {
        // The caller's list is kept and later filled in place by the what 1 result. Clearing the
        // table first lets devices from an earlier scan be found and listed again.
        mDataList = dataList;
        discoverHashtable.clear();
        try {
            // The plain BLE module is used when there is no target device.
            bindManager.getBleCallBack().scan(BLE_TIME_OUT, iCallBackExtral,
                    targetDevice == null ? Const.ACCESS_ROUTER_STYLE_BLE
                            : targetDevice.getModuleId());
            // The progress thread starts only when scan returned without throwing; if scan throws,
            // the error is logged and shown and no progress runs.
            bleScanProgress();
        } catch (Exception e) {
            e.printStackTrace();
            Logc.e("scan:" + e.getMessage());
            tips("scan:" + e.getMessage());
        }
    }

    private void bleScanProgress() {
        // A thread still running from an earlier scan is reused rather than restarted, so its
        // count carries on from where it is.
        if (null == progressThread) {
            progressThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Posts event 3 with progress 1, 2, up to 100, sleeping 100 ms after each, so
                    // it ends by itself after about 10 s. An interrupt that arrives during sleep
                    // ends the loop; one that lands between sleeps leaves the flag set, so the
                    // next sleep throws at once.
                    int progress = 0;
                    while (true) {
                        progress++;
                        try {
                            onEventMainThread(
                                    3,
                                    progress);
                            Thread.sleep(100);
                            if (progress >= 100) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            });
            progressThread.start();
        }
    }

    private void stopScanProgress() {
        // Clearing the field right after the interrupt lets bleScanProgress create a new thread
        // while the old one is still exiting.
        if (progressThread != null) {
            progressThread.interrupt();
            progressThread = null;
        }
    }

    @Override
    public void connect(String mac) {
        try {
            // The shared callback is handed over, so a what 2 result can later lead to
            // sumbitToServer; event 5 with 0 is posted once the call returns without throwing.
            bindManager.getBleCallBack().connect(iCallBackExtral);
            onEventMainThread(5, 0);// 连接进度条
        } catch (Exception e) {
            e.printStackTrace();
            Logc.e("connect:" + e.getMessage());
            tips("connect:" + e.getMessage());
        }
    }

    @Override
    public void bind() throws Exception {
        // Both paths below read curDevice, so bind throws before doing anything when no device is
        // selected.
        if (null == curDevice) {
            throw new Exception("请选择一个设备绑定");
        }

        //去除蓝牙连接步骤，直接在向服务器提交绑定信息
        if (targetDevice != null && targetDevice.getModuleId() == Const.ACCESS_ROUTER_STYLE_BLE_2_0) {
            // Only a target whose module id is ACCESS_ROUTER_STYLE_BLE_2_0 takes this path; it
            // posts the same event 5 with 0 that connect posts. A null target or any other module
            // id connects first, and submission then follows from the what 2 branch.
            onEventMainThread(
                    5, 0);
            sumbitToServer(curDevice);
        } else {
            //需蓝牙连接，如：蓝牙控制
            connect(curDevice.getDeviceMac());
        }
    }

    @Override
    public void stopBind() {
    }

    @Override
    public void release() {
    }

    @Override
    public void sumbitToServer(DeviceModel deviceModel) {
        try {
            // A device without a MAC is still submitted, but it is not passed to addSelect.
            if (null != deviceModel.getDeviceMac()) {
                addSelect(deviceModel);
            }
            // Without a network the message is shown and event 7 is posted, and no request is
            // sent.
            if (!NetTools.isNetworkAvailable(mContext)) {
                bindTips(MessageEventManager
                        .getMessge(1048591));
                onEventMainThread(
                        7, null);
            } else {

                bindTips(MessageEventManager
                        .getMessge(1048592));
                // A null or empty device id is sent as an empty string.
                String deviceId = deviceModel.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
                // There are three request forms: qrCodeSrc 1 binds by MAC, brand id, type and
                // subtype with the fixed "2" and 0. Device type 6 goes to dealProductId. Any other
                // device binds by MAC, product id and device id.
                if (1 == deviceModel.getQrCodeSrc()) {
                    bindManager
                            .getHttpCallBack()
                            .bind(deviceModel.getDeviceMac(),
                                    deviceModel.getDeviceBrandId() + "",
                                    deviceModel.getDeviceType(),
                                    deviceModel.getDeviceSubType(),
                                    "2",
                                    0,
                                    new IHttpReqListener() {
                                        @Override
                                        public void bindSuccess(int code,
                                                                Object json) {
                                            bindRetSucessfull(code, deviceModel,
                                                    json);
                                        }

                                        @Override
                                        public void bindFailure(int code,
                                                                Object json) {
                                            bindTips(MessageEventManager
                                                    .getMessge(
                                                            1048582,
                                                            json));
                                            Logc.e("设备信息上传服务器失败:"
                                                    + deviceModel.getDeviceMac()
                                                    + json);
                                            onEventMainThread(
                                                    7,
                                                    null);
                                        }
                                    });
                } else {
                    // parseInt throws for a null or non-numeric type such as "A1"; the catch below
                    // then shows the message and posts event 7.
                    if (Integer.parseInt(deviceModel.getDeviceType()) == 6) {
                        // deviceType为6的设备按productId分别处理
                        dealProductId(deviceModel);
                    } else {
                        bindManager
                                .getHttpCallBack()
                                .bind(deviceModel.getDeviceMac(),
                                        deviceModel.getProductId(), deviceId,
                                        new IHttpReqListener() {
                                            @Override
                                            public void bindSuccess(int code,
                                                                    Object json) {
                                                deviceModel.setJson(json);
                                                bindRetSucessfull(code, deviceModel,
                                                        json);
                                            }

                                            @Override
                                            public void bindFailure(int code,
                                                                    Object json) {
                                                bindTips(MessageEventManager
                                                        .getMessge(
                                                                1048582,
                                                                json));
                                                Logc.e("设备信息上传服务器失败:"
                                                        + deviceModel.getDeviceMac()
                                                        + json);
                                                onEventMainThread(
                                                        7,
                                                        null);
                                            }
                                        });
                    }
                }
            }
        } catch (Exception e) {
            // Any exception thrown by the steps above, including one from a bind call, ends here
            // with the message and event 7.
            e.printStackTrace();
            Logc.e("设备信息上传接口调用异常:" + e.getMessage());
            tips(e.getMessage());
            onEventMainThread(7, null);
        }
    }

    /**
     * Product id 0 forces brand id 1 and binds by brand, type and subtype; any other product id
     * binds by product id. As in sumbitToServer, an exception here posts event 7.
     */
    private void dealProductId(final DeviceModel deviceModel) {
        int productId = deviceModel.getProductId();
        if (productId == 0) {
            // The forced brand id 1 replaces any vendor number set earlier from the what 2 bean,
            // so this request sends brand "1".
            deviceModel.setDeviceBrandId(1);
            try {
                bindManager
                        .getHttpCallBack()
                        .bind(deviceModel.getDeviceMac(),
                                deviceModel.getDeviceBrandId() + "",
                                deviceModel.getDeviceType(),
                                deviceModel.getDeviceSubType(),
                                "2",
                                0,
                                new IHttpReqListener() {
                                    @Override
                                    public void bindSuccess(int code,
                                                            Object json) {
                                        bindRetSucessfull(code, deviceModel, json);
                                    }

                                    @Override
                                    public void bindFailure(int code,
                                                            Object json) {
                                        bindTips(MessageEventManager
                                                .getMessge(
                                                        1048582,
                                                        json));
                                        Logc.e("设备信息上传服务器失败:"
                                                + deviceModel.getDeviceMac() + json);
                                        onEventMainThread(
                                                7,
                                                null);
                                    }
                                });
            } catch (Exception e) {
                // A bind call that throws is only logged before event 7 is posted, while the
                // failure callback also shows a message.
                Logc.e("设备信息上传服务器失败:" + deviceModel.getDeviceMac() + e.toString());
                onEventMainThread(7, null);
            }
        } else {
            try {
                String deviceId = deviceModel.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "";
                }
                bindManager.getHttpCallBack().bind(deviceModel.getDeviceMac(),
                        deviceModel.getProductId(), deviceId,
                        new IHttpReqListener() {
                            @Override
                            public void bindSuccess(int code, Object json) {
                                deviceModel.setJson(json);
                                bindRetSucessfull(code, deviceModel, json);
                            }

                            @Override
                            public void bindFailure(int code, Object json) {
                                bindTips(MessageEventManager.getMessge(
                                        1048582,
                                        json));
                                Logc.e("设备信息上传服务器失败:"
                                        + deviceModel.getDeviceMac() + json);
                                onEventMainThread(
                                        7,
                                        null);
                            }
                        });
            } catch (Exception e) {
                Logc.e("设备信息上传服务器失败:" + deviceModel.getDeviceMac() + e.toString());
                onEventMainThread(7, null);
            }
        }
    }

    /**
     * Handles a server reply: only code 0 with a non-null body counts as success. The reply is
     * cast to String, so a non-String json throws ClassCastException here.
     */
    private void bindRetSucessfull(int code, DeviceModel deviceModel,
                                   Object json) {
        String object = (String) json;
        if (code == 0 && object != null) {
            // A body without the text userKey is taken whole as the device id. For example, "1024"
            // sets deviceId "1024" and bindStatus 0 on both the waitBindHashMap entry for the
            // upper-cased MAC and the submitted model, then posts event 6. A model without a MAC
            // gets no event.
            if (!object.contains("userKey")) {
                if (null != deviceModel.getDeviceMac()) {

                    DeviceModel item = waitBindHashMap.get(deviceModel
                            .getDeviceMac().toUpperCase());
                    if (object != null) {
                        item.setBindStatus(0);
                        item.setDeviceId(object);
                    }

                    deviceModel.setDeviceId(object);
                    deviceModel.setBindStatus(0);
                    deviceModel.setJson(json);
                    Logc.i("设备信息提交服务器成功:" + deviceModel.toString());
                    bindTips(MessageEventManager
                            .getMessge(1048616));
                    onEventMainThread(
                            6,
                            deviceModel);
                }
            } else {
                // A body containing userKey is read by Gson as a DeviceModel. Its userKey and
                // deviceId are copied to the submitted model. The waiting entry is updated only
                // when deviceId is not null, and event 6 is posted either way.
                Type type = new TypeToken<DeviceModel>() {
                }.getType();
                DeviceModel device = GsonTool.getGson().fromJson(object,
                        type);
                if (null != device) {
                    String deviceId = device.getDeviceId();
                    Logc.i("设备信息提交服务器成功:" + deviceModel.toString());
                    bindTips(MessageEventManager
                            .getMessge(1048616));

                    DeviceModel item = waitBindHashMap.get(deviceModel
                            .getDeviceMac().toUpperCase());
                    if (deviceId != null) {
                        item.setBindStatus(0);
                        item.setDeviceId(deviceId);
                    }

                    deviceModel.setUserKey(device.getUserKey());
                    deviceModel.setBindStatus(0);
                    deviceModel.setDeviceId(deviceId);
                    deviceModel.setJson(json);
                    onEventMainThread(
                            6,
                            deviceModel);

                } else {
                    // Event 7 with the model, and its message, are posted only while onBindManager
                    // is set; the failure is logged in every case.
                    if (onBindManager != null) {
                        bindTips(MessageEventManager
                                .getMessge(
                                        1048589,
                                        object, deviceModel.getDeviceMac()));
                        deviceModel.setJson(json);
                        onEventMainThread(
                                7,
                                deviceModel);

                    }
                    Logc.e("http.bind() fail:" + object);
                }
            }
        } else {
            // A non-zero code or a null body is treated as failure, handled like the Gson case
            // above: the message and event 7 depend on onBindManager, and the log line does not.
            if (onBindManager != null) {
                bindTips(MessageEventManager.getMessge(
                        1048589,
                        object, deviceModel.getDeviceMac()));
                onEventMainThread(
                        7,
                        deviceModel);
            }
            Logc.e("http.bind() fail:" + object);
        }
    }

    /**
     * Maps a scanned bean to a DeviceModel with brand id 1 and the bean's name, MAC, type ids and
     * signal. The bean itself is kept on the model, which is what getCurrentDevice returns for
     * curDevice.
     */
    private DeviceModel parseData(BelDetailBean bean) {
        if (null == bean) {
            return null;
        }

        DeviceModel dm = new DeviceModel();
        bean.isHetDevice();
        String name = bean.getName();
        String mac = bean.getMac();
        String type = bean.getDevTypeId();
        String subType = bean.getDevSubTypeId();
        int signal = bean.getSignal();

        dm.setDeviceBrandId(1);

        dm.setDeviceName(name);
        dm.setDeviceType(type);
        dm.setDeviceSubType(subType);
        dm.setDeviceMac(mac);
        dm.setSignal(signal);
        dm.setBleDetailBean(bean);
        return dm;
    }

    /**
     * Reads a rule from targetDevice's broadcast name in the form version/type/nomac/pattern. The
     * split limit of 4 leaves any further slashes in the pattern, so 1/0/1/ab/cd gives version 1,
     * type 0, nomac 1 and pattern ab/cd. A field that Utils.isNum rejects becomes 0. No target, an
     * empty name or fewer than four parts gives null.
     */
    private RuleModel parseBroadcastName() {
        RuleModel ruleModel = null;
        if (null != targetDevice) {
            String name = targetDevice.getRadiocastName();
            if (null != name && !name.equalsIgnoreCase("")) {
                String[] parts = name.split("/", 4);
                if (parts.length > 3) {
                    // 0:Version
                    // 1:Type:
                    // 2:MacLock:
                    // 3: BroadcastPattern
                    ruleModel = new RuleModel();
                    String versionStr = parts[0];
                    String typeStr = parts[1];
                    String nomacStr = parts[2];
                    String castname = parts[3];

                    int version = Utils.isNum(versionStr) ? Integer
                            .valueOf(versionStr) : 0;
                    int type = Utils.isNum(typeStr) ? Integer
                            .valueOf(typeStr) : 0;
                    int nomac = Utils.isNum(nomacStr) ? Integer
                            .valueOf(nomacStr) : 0;

                    ruleModel.setVersion(version);
                    ruleModel.setType(type);
                    ruleModel.setNomac(nomac);
                    ruleModel.setBroadcastpattern(castname);
                    System.out.println(ruleModel.toString());
                }
            }
        }
        return ruleModel;
    }

    /**
     * Prints 0 to 5, one per line; the loop unboxes each Integer to int.
     */
    public static void main(String[] args) {
        List<Integer> ll = new ArrayList<Integer>();
        ll.add(0);
        ll.add(1);
        ll.add(2);
        ll.add(3);
        ll.add(4);
        ll.add(5);
        for (int i : ll) {
            System.out.println(i);
        }
    }
}
