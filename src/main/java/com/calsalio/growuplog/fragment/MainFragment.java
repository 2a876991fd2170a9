/*
 * Shows the logged-in user's baby archives in a pull-to-refresh swipe list, loaded from BabyApi in
 * pages of ten. initWidgetData registers for EventBus events, builds the list and loads page 1.
 * initWidgetEvent then wires pull-down, which reloads from page 1 and replaces the rows, and
 * pull-up, which appends the next page while the last pager reports more. mDatas, pageIndex,
 * isClear and mPageModel are shared by the refresh listeners and the async callbacks, and both
 * callbacks and offline pulls end with refreshComplete. Event handlers update the rows, the title
 * avatar or the login state.
 */
package com.calsalio.growuplog.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calsalio.account.event.LoginEvent;
import com.calsalio.account.event.LogoutEvent;
import com.calsalio.account.event.UserInfoEvent;
import com.calsalio.account.manager.LoginManager;
import com.calsalio.account.manager.UserManager;
import com.calsalio.account.model.UserModel;
import com.calsalio.account.ui.LoginActivity;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.event.RefreshTokenErrorEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsalio.common.utils.ModelUtils;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.activity.AddRecordActivity;
import com.calsalio.growuplog.activity.MainActivity;
import com.calsalio.growuplog.activity.RecordDetailActivity;
import com.calsalio.growuplog.adapter.BabyAdapter;
import com.calsalio.growuplog.api.BabyApi;
import com.calsalio.growuplog.event.BabyInfoEvent;
import com.calsalio.growuplog.model.BabyModel;
import com.calsalio.growuplog.model.BabyModelList;
import com.calsalio.growuplog.model.PagerModel;
import com.calsalio.growuplog.utils.ToastUtil;
import com.calsalio.growuplog.widget.PullToRefreshSwipeListView;
import com.calsalio.growuplog.widget.SwipeListView;
import com.calsalio.growuplog.widget.TitleView;
import com.sina.weibo.sdk.utils.NetworkHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝档案界面
 */
public class MainFragment extends BaseFragment {

    /**
     * Rows requested per page; each request asks for page pageIndex of this size.
     */
    private static final int pageRows = 10;
    private BabyAdapter adapter;
    /**
     * Rows shown by the adapter; each change here is followed by adapter.notifyDataSetChanged so
     * the list redraws.
     */
    private List<BabyModel> mDatas = new ArrayList<>();
    private PullToRefreshSwipeListView mPullRefreshListView;
    private SwipeListView refreshView;

    /**
     * Pager of the last accepted page response; it stays null until one arrives, and while null a
     * pull-up loads nothing.
     */
    private PagerModel mPageModel;
    /**
     * One-based page number sent with the next getBabyInfo call.
     */
    private int pageIndex = 1;
    /**
     * Set by the refresh listeners and read in the success callback: true makes the next accepted
     * response replace mDatas instead of appending to it.
     */
    private boolean isClear = false;
    @InjectView(R.id.title)
    public TitleView mTitleView;//标题栏

    private View rootView;

    @Override
    protected View initWidgetView() {
        // Inflated without a parent; the view is kept so initWidgetData can find the list inside
        // it.
        rootView = View.inflate(mAttachActivity, R.layout.fragment_main, null);
        return rootView;
    }


    @Override
    protected void initWidgetData() {
        super.initWidgetData();
        // Registered here and unregistered in onDestroy, so the onEventMainThread methods below
        // receive events only between those two calls.
        EventBus.getDefault().register(this);
        mTitleView.setRightInVisible();

        mPullRefreshListView = (PullToRefreshSwipeListView) rootView.findViewById(R.id.babylist);
        refreshView = mPullRefreshListView.getRefreshableView();
        // BOTH enables both callbacks of the OnRefreshListener2 that initWidgetEvent sets.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // getDimension returns pixels as a float and the cast truncates, e.g. 80.5 becomes 80, the
        // width given to a row's swiped-in right view.
        int width = (int) getResources().getDimension(R.dimen.slide_expand_listview_width);
        refreshView.setRightViewWidth(width);

        adapter = new BabyAdapter(mAttachActivity, mDatas, R.layout.listview_main);
        refreshView.setAdapter(adapter);
        refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one more than the mDatas index, so position 1 opens
                // mDatas.get(0).
                RecordDetailActivity.startRecordDetailActivity(mAttachActivity, mDatas.get(position - 1));
            }
        });
        adapter.setOnRightItemClickListener(new BabyAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int pos) {
                // Unlike the item click, pos goes unchanged to deleteBabyInfo, which uses it
                // directly as an mDatas index.
                showDelDialog(pos);
            }
        });


        getBabyDataList();
    }

    /**
     * Asks for confirmation; only the positive button collapses the swiped row and starts the
     * delete, while the negative button just closes the dialog.
     */
    private void showDelDialog(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mAttachActivity);
        builder.setTitle(getString(R.string.title))
                .setMessage(getString(R.string.message))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Collapses the row currently swiped open, tracked in the static
                        // SwipeListView.mCurrentItemView, before its data changes.
                        refreshView.hiddenRight(SwipeListView.mCurrentItemView);
                        deleteBabyInfo(pos);
                    }
                })
                .setNegativeButton(getString(R.string.no), null).show();
    }

    /**
     * Shows a progress dialog, deletes the archive by id through BabyApi and removes the row only
     * after success; a failure shows the returned message and keeps the row.
     */
    private void deleteBabyInfo(final int pos) {
        showDialog(getString(R.string.delete_now));
        // The model is captured before the async call and later removed by object, not by index;
        // BabyModel has no equals, so if the list was reloaded meanwhile remove finds nothing and
        // no other row is dropped.
        final BabyModel babyModel = mDatas.get(pos);
        BabyApi.deleteBabyInfo(new ICallback<String>() {
            @Override
            public void onSuccess(String result, int code) {
                hideDialog();
                ToastUtil.showToast(mAttachActivity, getString(R.string.delete_success));
                mDatas.remove(babyModel);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message, int arg) {
                hideDialog();
                ToastUtil.showToast(mAttachActivity, message);
            }
        }, babyModel.getArchiveId());
    }


    /**
     * Must run after initWidgetData, since it uses the list view and title view set up there.
     */
    @Override
    protected void initWidgetEvent() {
        super.initWidgetEvent();
        setUserView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<SwipeListView> refreshView) {
                // Offline, no request is sent and the pull only ends its spinner.
                if (NetworkHelper.isNetworkAvailable(mAttachActivity)) {
                    pageIndex = 1;
                    isClear = true;
                    getBabyDataList();
                } else {
                    MainFragment.this.refreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<SwipeListView> refreshView) {
                // Pull-up loads only when online and the last pager says hasNextPage is "true";
                // otherwise it just ends the spinner.
                if (NetworkHelper.isNetworkAvailable(mAttachActivity) && mPageModel != null && mPageModel.getHasNextPage().equals("true")) {
                    isClear = false;
                    // The next page follows the server's own page number, e.g. a pager with
                    // pageIndex "2" makes this request page 3.
                    pageIndex = Integer.parseInt(mPageModel.getPageIndex()) + 1;
                    getBabyDataList();
                } else {
                    MainFragment.this.refreshComplete();
                }
            }
        });


    }

    /**
     * Requests page pageIndex with pageRows rows, and only while logged in; otherwise nothing is
     * sent. Both callbacks end the spinner in every branch.
     */
    private void getBabyDataList() {
        if (LoginManager.isLogin()) {
            BabyApi.getBabyInfo(new ICallback<String>() {
                @Override
                public void onSuccess(String result, int code) {
                    // Parses the JSON body; a null result falls into the branch that changes
                    // nothing.
                    BabyModelList babyModelList = ModelUtils.Json2Model(result, BabyModelList.class);
                    // A null list, or an empty one on a pull-up, leaves mDatas and mPageModel
                    // unchanged. After a pull-down an empty list clears the rows and keeps its pager.
                    if (babyModelList != null && babyModelList.getList() != null && (isClear || babyModelList.getList().size() > 0)) {
                        MainFragment.this.refreshComplete();
                        if (isClear) {
                            mDatas.clear();
                        }
                        // The pager is replaced only by an accepted response, so a later pull-up
                        // continues from the last page that was applied.
                        mPageModel = babyModelList.getPager();
                        mDatas.addAll(babyModelList.getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        MainFragment.this.refreshComplete();
                    }
                }

                @Override
                public void onFailure(int code, String message, int arg) {
                    MainFragment.this.refreshComplete();
                }
            }, pageRows, pageIndex);
        }

    }

    /**
     * Ends the refresh indicator about a second later: a worker thread sleeps, then posts message
     * 1 to mHandler so onRefreshComplete runs on the handler's thread rather than the worker.
     */
    private void refreshComplete() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the stack trace is printed and the message is
                    // still sent at once.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(1);
            }
        }).start();

    }

    /**
     * Called through the view injector on clicks of rl_add_record. When logged in it opens
     * AddRecordActivity with null and 0; otherwise it shows a toast and opens the login screen.
     */
    @OnClick(R.id.rl_add_record)
    public void addRecord() {
        if (LoginManager.isLogin()) {
            AddRecordActivity.startAddRecordActivity(mAttachActivity, null, 0);
        } else {
            ToastUtil.showToast(mAttachActivity, R.string.your_account_is_not_login);
            LoginActivity.startLoginActivity(mAttachActivity, false);
        }
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * fragment; handleMessage ignores the message code.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The list view is null until initWidgetData runs.
            if (mPullRefreshListView != null)
                mPullRefreshListView.onRefreshComplete();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reloads one archive's detail by its id. With getUpdate true, each row with the same
     * archiveId is replaced at its index; otherwise the detail is appended. Failures are ignored
     * and the list stays as it was.
     */
    public void onEventMainThread(final BabyInfoEvent event) {
        if (event != null && event.getBabyInfo() != null && event.getBabyInfo().getArchiveId() != null) {
            BabyApi.getBabyInfoDetail(new ICallback<String>() {
                @Override
                public void onSuccess(String result, int code) {
                    BabyModel babyModel = ModelUtils.Json2Model(result, BabyModel.class);
                    if (event.getUpdate()) {
                        int size = mDatas.size();
                        for (int i = 0; i < size; i++) {
                            BabyModel model = mDatas.get(i);
                            // Removing and then inserting at i keeps the size fixed, so the bound
                            // cached in size stays valid; e.g. a match at index 2 stays at index 2
                            // with the new data.
                            if (model.getArchiveId().equals(babyModel.getArchiveId())) {
                                mDatas.remove(model);
                                mDatas.add(i, babyModel);
                            }
                        }
                    } else {
                        mDatas.add(babyModel);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int code, String message, int arg) {

                }
            }, event.getBabyInfo().getArchiveId());
        }
    }

    /**
     * 设置用户头像
     */
    private void setUserView() {
        // Picks the title's left image: the default icon when there is no user or the avatar
        // string is empty, otherwise the avatar URI.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            mTitleView.setLeftRes(R.mipmap.pic_left_icon);
        } else if (TextUtils.isEmpty(userModel.getAvatar())) {
            mTitleView.setLeftRes(R.mipmap.pic_left_icon);
        } else {
            mTitleView.setLeftUri(Uri.parse(userModel.getAvatar()));
        }
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the host activity to be MainActivity, which owns the drawer this
                // button toggles.
                MainActivity activity = (MainActivity) mAttachActivity;
                DrawerLayout drawerLayout = activity.getDrawerLayout();
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
    }

    public void onEventMainThread(LoginEvent event) {
        // Reloads the list from page 1 and refreshes the avatar for the new user.
        pageIndex = 1;
        getBabyDataList();
        setUserView();
    }

    public void onEventMainThread(LogoutEvent event) {
        // Clears the rows; the adapter is checked because it is created only in initWidgetData.
        // The handler then shows MainActivity and opens the login screen.
        mDatas.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setUserView();
        toActivity(MainActivity.class);
        LoginActivity.startLoginActivity(mAttachActivity, false);
    }

    public void onEventMainThread(UserInfoEvent userInfoEvent) {
        setUserView();
    }

    public void onEventMainThread(RefreshTokenErrorEvent event) {
        // Logs out on every token refresh error; only code 100021006 also shows the
        // other_device_load toast.
        LoginManager.logout();
        if (event != null && event.code == 100021006) {
            ToastUtil.showToast(mAttachActivity, getString(R.string.other_device_load));
        }
    }
}
