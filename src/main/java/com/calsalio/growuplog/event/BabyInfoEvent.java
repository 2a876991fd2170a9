package com.calsalio.growuplog.event;

import com.calsalio.growuplog.model.BabyModel;

/**
 * Posted when an archive was added (update false) or changed (update true).
 */
public class BabyInfoEvent {
    private final BabyModel babyInfo;
    private final boolean update;

    public BabyInfoEvent(BabyModel babyInfo, boolean update) {
        this.babyInfo = babyInfo;
        this.update = update;
    }

    public BabyModel getBabyInfo() {
        return babyInfo;
    }

    public boolean getUpdate() {
        return update;
    }
}
