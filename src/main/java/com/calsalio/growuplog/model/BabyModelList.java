/*
 * One page of archives from the list call: the rows plus a pager. MainFragment appends the rows
 * and keeps the pager to decide whether a pull-up loads more.
 */
package com.calsalio.growuplog.model;

import java.util.List;

public class BabyModelList {

    private List<BabyModel> list;

    public List<BabyModel> getList() {
        return list;
    }

    public void setList(List<BabyModel> list) {
        this.list = list;
    }

    public PagerModel getPager() {
        return pager;
    }

    public void setPager(PagerModel pager) {
        this.pager = pager;
    }

    private PagerModel pager;

}
