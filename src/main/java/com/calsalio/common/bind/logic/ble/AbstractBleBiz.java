package com.calsalio.common.bind.logic.ble;

import android.content.Context;

import com.calsalio.common.bind.logic.BaseBiz;
import com.calsalio.common.bind.logic.model.DeviceModel;

import java.util.Hashtable;

/**
 * Base of the Bluetooth bind flow: it keeps the scanned devices by upper-case MAC.
 */
public abstract class AbstractBleBiz extends BaseBiz {

    protected Hashtable<String, DeviceModel> discoverHashtable = new Hashtable<>();

    public AbstractBleBiz(Context context) {
        this(context, 0);
    }

    public AbstractBleBiz(Context context, int bindType) {
        super(context, bindType);
    }
}
