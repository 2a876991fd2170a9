/*
 * Fills each row of a device list with a display name and the device's subtype name.
 */
package com.calsalio.bindlibrary.adpter;

import android.content.Context;
import android.text.TextUtils;

import com.calsalio.bindlibrary.R;
import com.calsalio.bindlibrary.model.DeviceInfoModel;

import java.util.List;

public class BindDeviceListAdapter extends CommonAdapter<DeviceInfoModel> {
    public BindDeviceListAdapter(Context context, List<DeviceInfoModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(MyViewHolder helper, DeviceInfoModel di) {
        // Name choice, traced: a non-empty product code wins over the product name; if the result
        // is empty, the subtype name is used; a code equal to "CC-1001" in any case is swapped for
        // the product name. For example, an empty code with the product name "X" shows "X".
        String subName = di.getDeviceSubtypeName();
        String productName = null;

        if (TextUtils.isEmpty(di.getProductCode())) {
            productName = di.getProductName();
        }else{
            productName = di.getProductCode();
        }
        if (TextUtils.isEmpty(productName)) {
            productName = subName;
        }
        if (productName.equalsIgnoreCase("CC-1001")){
            productName = di.getProductName();
        }
        helper.setText(R.id.device_name,productName);
        // The second text always shows the subtype name, whichever product name was chosen.
        helper.setText(R.id.device_seri_id,subName);
    }
}
