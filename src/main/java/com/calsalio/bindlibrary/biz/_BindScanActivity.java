/*
 * Drives a bind screen for a device that is already known. It copies the static deviceBean before
 * the base onCreate and asks for coarse location for AP modules. startScan then converts the
 * device into the bind module's DeviceModel and builds a BaseBiz for it. Depending on the QR-code
 * source, that biz either submits the device to the server at once or scans, and BLE modules first
 * have to pass the Bluetooth check. Permission and Bluetooth-enable results return through
 * onRequestPermissionsResult and onActivityResult, which resume the scan or close the screen.
 * Subclasses supply bleBindAnimView and the OnBindCallBack methods.
 */
package com.calsalio.bindlibrary.biz;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.calsalio.bindlibrary.BindBaseActivity;
import com.calsalio.bindlibrary.model.DeviceInfoModel;
import com.calsalio.common.bind.logic.BaseBiz;
import com.calsalio.common.bind.logic.OnBindCallBack;
import com.calsalio.common.bind.logic.model.DeviceModel;
import com.calsalio.common.bind.logic.msg.MessgeModel;
import com.calsalio.common.bind.logic.utils.Logc;
import com.brivirix.factory.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * <desc>
 * 进入这个界面，已经有设备实体
 * </desc>
 */
public abstract class _BindScanActivity extends BindBaseActivity implements OnBindCallBack<MessgeModel, DeviceModel> {
    /**
     * Stays null until startScan builds it; onActivityResult checks it before scanning.
     */
    protected BaseBiz bindBiz;
    protected DeviceInfoModel dModel;
    /**
     * Request code for the Bluetooth enable dialog, matched in onActivityResult.
     */
    final int OPEN_BLE = 4097;
    /**
     * The same list instance is passed to both scan calls, so results from a resumed scan go into
     * this list.
     */
    protected List<DeviceModel> scanList = new ArrayList<DeviceModel>();
    protected DeviceModel bindSuccessDevice;

    //  与设备交互
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Copied before super.onCreate so that dModel is already set when the subclass's initView
        // runs inside it.
        dModel = deviceBean;
        // 父类调用，设备信息已经解析
        super.onCreate(savedInstanceState);
        // 检查设备信息是否为空

        if (dModel == null) {
            // With no model nothing is started, but the screen stays open.
            tips("model is null");
        }
        // 判断true，继续下一步，是false,等待用户授予权限再回来执行
        else if (requestPermission(dModel)) {
            // When the permission is still pending, onRequestPermissionsResult calls startScan
            // later instead.
            startScan();
        }
    }

    /**
     *扫描
     */
    private void startScan() {

        // 将业务设备转换为本模块负责模块
        DeviceModel target = toDeviceModel(dModel);
        // toDeviceModel returns null only for a null input.
        if (target == null) {
            tips("target model is null");
        } else {

            // 根据设备型号，把wifi、ble业务引入,处理绑定工作
            bindBiz = BaseBiz.builder(this, target);
            // The router password goes on before either submitting or scanning.
            bindBiz.setRouterPassword(dModel.getRouterPass());
            bindBiz.setOnBindManager(this);
            Logc.w("_bindScaavtivity:" + dModel.toString());
            // 根据业务模型决定对设备的处理结果
            // QR-CODE模式, 无需扫描，直接提交服务器

            if (dModel.getQrCodeSrc() == 1) {
                bleBindAnimView();
                bindBiz.sumbitToServer(target);
            } else {
                // 上述以外的，依需验证蓝牙
                if (!Const.isBle(dModel.getModuleId()) || initBle())
                    // 启动扫描
                    bindBiz.scan(scanList, dModel.getDeviceTypeId() <= 0 ? null : dModel.getDeviceTypeId() + "");
            }
        }
    }


    /**
     * 蓝牙绑定UI
     */
    protected abstract void bleBindAnimView();

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1002;

    /**
     * 权限请求
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant resumes startScan. A denial, or the empty result arrays of a cancelled request,
        // closes the screen.
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();

            } else {
                tips("Permission Denied");
                finish();
            }
        } else {
            // Other request codes go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true to continue at once, and false while a permission request is pending.
     */
    private boolean requestPermission(DeviceInfoModel dModel) {
        boolean result = true;
        // Only AP mode needs coarse location; every other module continues at once.
        if (dModel.getModuleId() == Const.ACCESS_ROUTER_STYLE_AP
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives asynchronously in onRequestPermissionsResult with this request
            // code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            result = false;
        }
        return result;
    }


    /**
     * 初始化蓝牙
     */
    private boolean initBle() {
        // init codes: 1 asks the user to enable Bluetooth and the scan resumes in
        // onActivityResult; 2 means no hardware; any other value scans now. An exception returns
        // false and closes the screen, as a failed init does in onActivityResult.
        boolean ready = false;
        try {
            int ret = bindManager.getBleCallBack().init();
            if (ret == 1) {
                Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(mIntent, OPEN_BLE);
            } else if (ret == 2) {
                // Returns false, so no scan starts, yet the screen stays open.
                tips("本机没有找到蓝牙硬件或驱动");
            } else {
                ready = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            tips("蓝牙开启失败");
            finish();
        }
        return ready;
    }

    /**
     * 蓝牙打开状态，启动扫描
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the Bluetooth request, RESULT_OK runs init again and scans only if it now returns 0;
        // any other code closes the screen.
        if (OPEN_BLE == requestCode) {
            if (resultCode == RESULT_OK) {
                try {
                    int ret = bindManager.getBleCallBack().init();
                    if (ret != 0) {
                        tips("蓝牙开启失败");
                        finish();
                    } else {
                        // If either the biz or the model is missing, the screen closes instead of
                        // scanning.
                        if (bindBiz != null
                                && dModel != null)
                            bindBiz.scan(scanList, dModel.getDeviceTypeId() <= 0 ? null : dModel.getDeviceTypeId() + "");
                        else finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
                // Skips the default handling once the OK case is done; cancelled and other result
                // codes fall through to super.
                return;
            } else if (resultCode == RESULT_CANCELED) {
                tips("蓝牙未开启");
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     *
     * 将业务设备model转换为本模块的设备model
     */
    private DeviceModel toDeviceModel(DeviceInfoModel dim) {

        // Copies the fields one by one and turns the numeric type and subtype ids into strings,
        // for example a type id of 5 becomes "5"; a null input yields null.
        DeviceModel dm = null;
        if (dim != null) {
            dm = new DeviceModel();
            // 增加设备品牌id
            dm.setDeviceBrandId(dim.getDeviceBrandId());
            dm.setDeviceType(dim.getDeviceTypeId() + "");
            dm.setDeviceSubType(dim.getDeviceSubtypeId() + "");
            dm.setBindType(dim.getBindType());

            dm.setDeviceMac(dim.getMacAddress());
            dm.setOpenPlatform(dim.isOpenPlatrom());
            dm.setDeviceIcon(dim.getDeviceIcon());
            dm.setProductId(dim.getProductId());

            dm.setModuleId(dim.getModuleId());
            dm.setModuleType(dim.getModuleType());
            dm.setModuleName(dim.getModuleName());
            dm.setRadiocastName(dim.getRadiocastName());
            dm.setQrCodeSrc(dim.getQrCodeSrc());
        }
        return dm;
    }


}
