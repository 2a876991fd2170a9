/*
 * Shows a form for adding a new baby growth record or editing an existing one, covering avatar,
 * sex, nickname, birth date and both parents' heights. The BabyModel from the intent, or a fresh
 * one, is the shared state: every picker, dialog and the sex radio group writes into it and into
 * the matching label as soon as a value is accepted. The avatar goes from camera or gallery to a
 * crop, then to compression and upload, and the returned URL is stored on the model. submit sends
 * the model to the add or update call chosen by the from extra, posts the result on the event bus
 * and opens the detail screen.
 */
package com.calsalio.growuplog.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.account.manager.AvatarManager;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.constant.Configs;
import com.calsalio.common.resource.widget.pop.CommonBottomDialog;
import com.calsalio.common.utils.ModelUtils;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.api.BabyApi;
import com.calsalio.growuplog.event.BabyInfoEvent;
import com.calsalio.growuplog.model.BabyModel;
import com.calsalio.growuplog.model.IconModel;
import com.calsalio.growuplog.utils.DateUtil;
import com.calsalio.growuplog.utils.EditTextShakeUtil;
import com.calsalio.growuplog.utils.ToastUtil;
import com.calsalio.growuplog.widget.TitleView;
import com.calsalio.growuplog.widget.datepick.DatePickerPopWin;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Date;

public class AddRecordActivity extends BaseActivity
{
    @InjectView(R.id.title)
    public TitleView mTitle;

    @InjectView(R.id.iv_user_head)
    public SimpleDraweeView simpleDraweeView;

    @InjectView(R.id.rg_sex)
    public RadioGroup rgSex;

    @InjectView(R.id.male)
    public RadioButton male;

    @InjectView(R.id.female)
    public RadioButton female;

    @InjectView(R.id.ll_nickname)
    public LinearLayout llNickname;

    @InjectView(R.id.ll_birth)
    public LinearLayout llBirth;

    @InjectView(R.id.ll_father_height)
    public LinearLayout llFatherHeight;

    @InjectView(R.id.ll_mother_height)
    public LinearLayout llMotherHeight;

    @InjectView(R.id.tv_nickname)
    public TextView tvNickname;

    @InjectView(R.id.tv_birth)
    public TextView tvBirth;

    @InjectView(R.id.tv_father_height)
    public TextView tvFatherHeight;

    @InjectView(R.id.tv_mother_height)
    public TextView tvMotherHeight;

    /**
     * Assigned only when the nickname dialog is first built, and null before that.
     */
    public EditText etNickname;

    /**
     * Holds everything submit sends. It is filled from the intent extra or created empty, then
     * updated field by field by the listeners below.
     */
    private BabyModel mBabyModel;

    private CommonBottomDialog mPhotoDialog;

    private AlertDialog nicknameDialog;

    private AvatarManager mAvatarManager;

    /**
     * Holds the JPEG bytes of the most recent cropped avatar, which are handed to the avatar
     * manager for upload.
     */
    private InputStream mAvatarInputStream;

    private DatePickerPopWin datePickerPopWin;

    /**
     * Reuses the date picker widget with only its month column shown, and treats that column as a
     * height in centimetres. It is rebuilt on every open.
     */
    private DatePickerPopWin heightPickerPopWin;

    //是添加纪录还是修改纪录 0添加 1修改
    private int from;

    /**
     * Heights are whole centimetres. The two defaults fill a new record.
     */
    private int defaultFatherHeight = 175;

    private int defaultMotherHeight = 160;

    /**
     * Bounds given to the height picker. minHeight also converts between a height and the picker's
     * starting offset.
     */
    private int minHeight = 130;

    private int maxHeight = 210;

    /**
     * Year range offered by the birth date picker. Dates after today are still rejected when
     * picked.
     */
    private int MIN_YEAR = 1990;

    private int MAX_YEAR = 2550;

    /**
     * A type of 0 opens the form in add mode and any other value opens it in update mode, since
     * initWidgetData and submit only test for 0. The model travels as a Serializable extra, and a
     * null one is later replaced by an empty model. FLAG_ACTIVITY_CLEAR_TOP clears any activities
     * above an existing instance of this screen in the task.
     */
    public static void startAddRecordActivity(Context context, BabyModel babyModel, int type)
    {
        Intent intent = new Intent(context, AddRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("babyModel", babyModel);
        intent.putExtra("from", type);
        context.startActivity(intent);
    }

    @Override
    protected View initWidgetView()
    {
        return View.inflate(this, R.layout.activity_add_record, null);
    }

    @Override
    protected void initWidgetData()
    {
        super.initWidgetData();
        mTitle.setRightInVisible();
        // A missing extra defaults to 0, so the screen opens in add mode.
        from = getIntent().getIntExtra("from", 0);
        mTitle.setTitleText(from == 0 ? getString(R.string.add_record) : getString(R.string.update_record));
        mAvatarManager = AvatarManager.getInstance(this);
        mBabyModel = (BabyModel) getIntent().getSerializableExtra("babyModel");


        // Every later setter needs a model, so an empty one is created here. Its empty nickname
        // then makes setBabyView fill in defaults.
        if (mBabyModel == null)
        {
            mBabyModel = new BabyModel();
        }
        setBabyView();
    }

    /**
     * 设置宝宝数据视图
     */
    private void setBabyView()
    {
        // An empty nickname marks the model as new, even in update mode. The view and the model
        // both get defaults: sex 1 (male), today as the birth date, and heights of 175 and 160 cm,
        // so submit can send them untouched.
        if (TextUtils.isEmpty(mBabyModel.getNickName()))
        {
            simpleDraweeView.setImageResource(R.mipmap.morentouxiang);
            male.setChecked(true);
            tvNickname.setText("");
            tvBirth.setText(DateUtil.formater(new Date()));
            tvFatherHeight.setText(defaultFatherHeight + "cm");
            tvMotherHeight.setText(defaultMotherHeight + "cm");

            //存入默认数据
            mBabyModel.setSex(1);
            mBabyModel.setBirthday(DateUtil.formater(new Date()));
            mBabyModel.setFatherHeight(defaultFatherHeight);
            mBabyModel.setMotherHeight(defaultMotherHeight);

        } else
        {
            // Without a stored head image, the avatar view is left as it is.
            if (mBabyModel.getHeadImg() != null)
            {
                simpleDraweeView.setImageURI(Uri.parse(mBabyModel.getHeadImg()));
            }

            // Any sex other than 1 is shown as female, matching the radio listener, which stores 0
            // for anything not male.
            if (mBabyModel.getSex() == 1)
            {
                male.setChecked(true);
            } else
            {
                female.setChecked(true);
            }

            tvNickname.setText(mBabyModel.getNickName());
            tvBirth.setText(mBabyModel.getBirthday());
            // Heights are shown as whole centimetres with a cm suffix. createHeightDialog relies
            // on that suffix being the last two characters.
            tvFatherHeight.setText(String.valueOf((int) mBabyModel.getFatherHeight()) + "cm");
            tvMotherHeight.setText(String.valueOf((int) mBabyModel.getMotherHeight()) + "cm");
        }

    }

    @Override
    protected void initWidgetEvent()
    {
        super.initWidgetEvent();
        simpleDraweeView.setOnClickListener(this);
        // Sex is written to the model on every change, so submit never has to read the radio group
        // back.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.male)
                {
                    mBabyModel.setSex(1);
                } else
                {
                    mBabyModel.setSex(0);
                }
            }
        });
        llNickname.setOnClickListener(this);
        llBirth.setOnClickListener(this);
        llFatherHeight.setOnClickListener(this);
        llMotherHeight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Also handles the buttons inside the photo dialog, whose listeners are this activity.
        // Cancel can only be reached once that dialog exists.
        switch (v.getId())
        {
            case R.id.iv_user_head:     //点击头像
                createPicDialog();
                break;

            case R.id.ll_nickname:      //昵称
                createNicknameDialog();
                break;

            case R.id.ll_birth:         //出生日期
                createDateDialog();
                break;

            case R.id.ll_father_height:  //父亲身高
                // The current label, such as 175cm, decides which height the picker starts on.
                String fatherHeight = tvFatherHeight.getText().toString().trim();
                createHeightDialog(getString(R.string.father_height2), fatherHeight, true);
                break;

            case R.id.ll_mother_height:  //母亲身高
                String motherHeight = tvMotherHeight.getText().toString().trim();
                createHeightDialog(getString(R.string.mother_height2), motherHeight, false);
                break;

            case R.id.btn_open_camera: //进入相机
                mAvatarManager.takePhoto();
                break;

            case R.id.btn_open_gallery:    // 访问手机相册
                mAvatarManager.openGallery();
                break;

            case R.id.cancel: //取消
                mPhotoDialog.dismiss();
                break;
        }
    }

    /**
     * 上传头像弹窗
     */
    private void createPicDialog()
    {
        // Built once and then reused. Its three buttons report back through onClick.
        if (mPhotoDialog == null)
        {
            mPhotoDialog = new CommonBottomDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_avatar, null);
            Button mBtnCamera = (Button) view.findViewById(R.id.btn_open_camera);
            Button mBtnGallery = (Button) view.findViewById(R.id.btn_open_gallery);
            Button mBtnCancel = (Button) view.findViewById(R.id.cancel);
            mBtnCamera.setOnClickListener(this);
            mBtnGallery.setOnClickListener(this);
            mBtnCancel.setOnClickListener(this);
            mPhotoDialog.setViewContent(view);
        }
        if (mPhotoDialog != null && !mPhotoDialog.isShowing())
        {
            mPhotoDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results other than RESULT_OK, such as a cancelled camera or crop, are ignored, and the
        // avatar stays unchanged.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == AvatarManager.REQUEST_CODE_PHOTO_CAMERA)
            {
                // For camera results the crop starts from temp.jpg in the avatar directory, not
                // from data.
                mAvatarManager.startZoomPhoto(Uri.fromFile(
                        new File(Configs.Dir.AVATAR_DIR, "temp.jpg")));  // 截图
            } else if (requestCode == AvatarManager.REQUEST_CODE_PHOTO_ALBUM)
            {
                if (data != null)
                {
                    mAvatarManager.startZoomPhoto(data.getData());   //截图
                }
            } else if (requestCode == AvatarManager.REQUEST_CODE_PHOTO_COMPRESS)
            {
                // upLoadAvatar reads the cropped bitmap from this intent's extras.
                upLoadAvatar(data); //上传头像
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upLoadAvatar(Intent data)
    {
        // The cropped bitmap is read from the data extra. Without extras, nothing is uploaded.
        Bundle bundle = data.getExtras();
        if (bundle != null)
        {
            Bitmap bmpPhoto = bundle.getParcelable("data");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Quality 100 keeps the most JPEG detail. The bytes stay in memory and are wrapped as
            // a stream for the avatar manager.
            bmpPhoto.compress(Bitmap.CompressFormat.JPEG, 100, outputStream); //压缩
            mAvatarInputStream = new ByteArrayInputStream(outputStream.toByteArray());  //转成输入流

            // The manager calls back with a File, which is sent to the baby icon upload. The
            // server URL is only known after that call returns.
            mAvatarManager.upLoadAvatarToServer(mAvatarInputStream, new AvatarManager.IUploadAvatar()
            {
                @Override
                public void startUploadToServer(File file)
                {
                    //向服务器上传头像
                    BabyApi.uploadBabyIcon(new ICallback<String>()
                    {
                        @Override
                        public void onSuccess(String json, int code)
                        {
                            // The returned URL is both shown and stored as headImg, so the next
                            // submit sends it. On failure, the previous head image is kept.
                            IconModel iconModel = ModelUtils.Json2Model(json, IconModel.class);
                            simpleDraweeView.setImageURI(Uri.parse(iconModel.getUrl()));
                            mBabyModel.setHeadImg(iconModel.getUrl());
                        }

                        @Override
                        public void onFailure(int code, String json, int errType)
                        {
                            ToastUtil.showToast(AddRecordActivity.this, getString(R.string.upload_error));
                        }
                    }, file);
                }
            });
        }
    }


    /**
     * 编辑昵称
     */
    private synchronized void createNicknameDialog()
    {
        // The dialog is built once, and its text box is pre-filled from tvNickname only at that
        // time. Later openings keep whatever the text box last held.
        if (nicknameDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = View.inflate(this, R.layout.dialog_nickname, null);
            etNickname = (EditText) view.findViewById(R.id.et_nickname);
            String currentNickname = tvNickname.getText().toString().trim();
            if (!TextUtils.isEmpty(currentNickname))
            {
                etNickname.setText(currentNickname);
                etNickname.setSelection(currentNickname.length());
            }
            view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A blank or whitespace-only entry shakes the field, shows a toast and leaves
                    // the dialog open. Otherwise the label and the model both take the trimmed
                    // name.
                    String nickname = etNickname.getText().toString().trim();
                    if (TextUtils.isEmpty(nickname))
                    {
                        EditTextShakeUtil util = new EditTextShakeUtil(AddRecordActivity.this);
                        util.shake(etNickname);
                        ToastUtil.showToast(AddRecordActivity.this, getString(R.string.nickname_is_empty));
                    } else
                    {
                        tvNickname.setText(nickname);
                        mBabyModel.setNickName(nickname);
                        nicknameDialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    nicknameDialog.dismiss();
                }
            });
            builder.setView(view);
            // builder.show creates and displays the dialog in one step. The result is kept for the
            // dismiss calls in the button handlers.
            nicknameDialog = builder.show();
        } else
        {
            nicknameDialog.show();
        }
    }

    /**
     * 日历 出生日期弹窗
     */
    private synchronized void createDateDialog()
    {
        // Read on every call but only used the first time, when the picker is built. Later calls
        // reopen the same picker.
        String dateStr = tvBirth.getText().toString().trim();


        if (datePickerPopWin == null)
        {
            DatePickerPopWin.Builder builder = new DatePickerPopWin.Builder(this, new DatePickerPopWin
                    .OnDatePickedListener()
            {
                @Override
                public void onDatePickCompleted(int year, int month, int day, String dateDesc)
                {
                    Date selectDate = DateUtil.formater(dateDesc);
                    Date currentDate = new Date();
                    // A date after now is refused with a toast, leaving both the label and the
                    // model on the previous birthday.
                    if (selectDate.after(currentDate))
                    {
                        ToastUtil.showToast(AddRecordActivity.this, getString(R.string.date_is_illegal));
                    } else
                    {
                        tvBirth.setText(dateDesc);
                        mBabyModel.setBirthday(dateDesc);
                    }
                }
            }).minYear(MIN_YEAR).maxYear(MAX_YEAR).title(getString(R.string.baby_birth2));
            // An empty label starts the picker on today's date.
            if (TextUtils.isEmpty(dateStr))
            {
                dateStr = DateUtil.formater(new Date());
            }
            datePickerPopWin = builder.dateChose(dateStr).build();
        }
        if (!datePickerPopWin.isShowing())
        {
            datePickerPopWin.showPopWin(this);
        }

    }


    /**
     * 选择身高
     *
     * @param title   父亲身高 母亲身高
     * @param height  默认选中的身高
     * @param isFather 是否父亲身高
     */
    private synchronized void createHeightDialog(String title, String height, final boolean isFather)
    {
        //判断默认要选择的身高
        int selectMonth = 0;
        // Derives the starting offset by stripping the last two characters, the cm suffix, and
        // subtracting minHeight: 175cm gives 175 - 130 = 45. An empty height leaves the offset at
        // 0.
        if (!TextUtils.isEmpty(height))
        {
            if (height.length() >= 2)
            {
                selectMonth = Integer.valueOf(height.substring(0, height.length() - 2)) - minHeight;
            }
        }
        // Any earlier picker is dismissed and replaced, since the title, the parent being set and
        // the starting height change with each call.
        if (heightPickerPopWin != null)
        {
            heightPickerPopWin.dismissPopWin();
        }
        heightPickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener()
        {

            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc)
            {
                // Converts the picked column value back to centimetres: month 46 gives 130 + 46 -
                // 1 = 175, the same height whose starting offset is 45.
                int heightValue = minHeight + month - 1;
                if (isFather)       //父亲身高
                {
                    tvFatherHeight.setText(heightValue + "cm");
                    mBabyModel.setFatherHeight(heightValue);
                } else              //母亲身高
                {
                    tvMotherHeight.setText(heightValue + "cm");
                    mBabyModel.setMotherHeight(heightValue);
                }
            }
        })
                .showYear(false)
                .showDay(false)
                .minMonthSize(minHeight)
                .monthSize(maxHeight)
                .title(title)
                .setSelectMonth(selectMonth)
                .build();
        heightPickerPopWin.showPopWin(this);

    }


    @OnClick(R.id.complete)
    public void submit()
    {
        // Only the nickname is checked here. Sex, birthday and heights were already given defaults
        // in setBabyView or loaded from the model.
        String nickname = tvNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname))
        {
            ToastUtil.showToast(AddRecordActivity.this, getString(R.string.nickname_is_empty));
        } else
        {
            // The progress dialog is hidden in every callback, on success and on failure.
            showDialog(getString(R.string.submit_file_now));
            if (from == 0)      //新增纪录
            {
                BabyApi.addBabyInfo(new ICallback<String>()
                {
                    @Override
                    public void onSuccess(String json, int code)
                    {
                        hideDialog();
                        ToastUtil.showToast(AddRecordActivity.this, getString(R.string.add_record_success));
                        // The server's reply, not mBabyModel, is parsed into the new record, so
                        // the detail screen and the event carry the record as returned. The false
                        // flag marks the event as an addition.
                        BabyModel babyModel = ModelUtils.Json2Model(json, BabyModel.class);
                        RecordDetailActivity.startRecordDetailActivity(AddRecordActivity.this, babyModel, true);
                        //更新列表状态
                        EventBus.getDefault().post(new BabyInfoEvent(babyModel, false));
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String json, int errType)
                    {
                        // The form closes only on success. A failed call leaves it open with every
                        // value kept, so the user can submit again.
                        hideDialog();
                        ToastUtil.showToast(AddRecordActivity.this, getString(R.string.add_record_fail));
                    }
                }, mBabyModel.getNickName(), mBabyModel.getSex(), mBabyModel.getBirthday(), mBabyModel.getHeadImg(), mBabyModel
                        .getFatherHeight(), mBabyModel.getMotherHeight());
            } else {          //修改纪录
                // Update mode identifies the record by archiveId and reports the locally edited
                // model, with true marking the event as an update.
                BabyApi.updateBabyInfo(new ICallback<String>()
                {
                    @Override
                    public void onSuccess(String json, int code)
                    {
                        hideDialog();
                        ToastUtil.showToast(AddRecordActivity.this, getString(R.string.update_record_success));
                        RecordDetailActivity.startRecordDetailActivity(AddRecordActivity.this, mBabyModel);
                        //更新列表状态
                        EventBus.getDefault().post(new BabyInfoEvent(mBabyModel, true));
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String json, int errType)
                    {
                        hideDialog();
                        ToastUtil.showToast(AddRecordActivity.this, getString(R.string.update_record_fail));
                    }
                }, mBabyModel.getArchiveId(),mBabyModel.getNickName(), mBabyModel.getSex(), mBabyModel.getBirthday(), mBabyModel.getHeadImg(), mBabyModel
                        .getFatherHeight(), mBabyModel.getMotherHeight());

            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Closes the photo dialog when the screen stops, so it is not left showing.
        if (mPhotoDialog != null && mPhotoDialog.isShowing())
        {
            mPhotoDialog.dismiss();
        }
    }
}
