package com.calsalio.bindlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calsalio.bindlibrary.biz.bind.AppBindApi;
import com.calsalio.bindlibrary.qr_code.MipcaActivityCapture;
import com.calsalio.common.bind.logic.model.BindNeedModel;
import com.calsalio.common.bind.logic.model.DeviceModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The library's example: an app starts a QR bind, the camera reads a device's code (here the host
 * hands the decoded text over), and the bound device reaches the app's callback.
 */
public class AppBindApiExampleTest extends BindTestBase {

    @Test
    public void qrCodeDeviceIsBoundStraightAway() throws Exception {
        BindNeedModel need = signIn();
        AppBindApi.start(caller, need, callback, 3);
        MipcaActivityCapture capture = next(caller);
        capture.onResult("not a device code");
        assertEquals(capture.getString(R.string.bind_qr_unknown), ShadowToast.getTextOfLatestToast());

        capture.onResult("{\"moduleId\":26,\"qrCodeSrc\":1,\"macAddress\":\"A4:C1:38:00:00:01\","
                + "\"deviceBrandId\":3,\"deviceTypeId\":6,\"deviceSubtypeId\":2,\"productName\":\"Scale\"}");
        next(capture);
        waitFor(() -> bound != null);
        System.out.println("The app's callback got: " + bound + ", code " + boundCode);
        assertEquals(3, boundCode);
        DeviceModel device = (DeviceModel) bound;
        assertEquals(0, device.getBindStatus());
        assertEquals(server.boundDevices.get("A4:C1:38:00:00:01").get("userKey"), device.getUserKey());
        assertTrue(capture.isFinishing());
    }
}
