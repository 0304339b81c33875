/*
 * Collects a feedback report (description, phone with country code, email, category and up to four
 * photos) and sends it to the server. Photos come from an external multi-image selector reached
 * through a camera permission check, and the selection replaces photoPaths, which PhotoAdapter
 * renders as a grid ending with an add tile. Submitting validates the fields, shows the loading
 * dialog, then compresses the photos one at a time into uploadedFiles before making a single
 * HttpApi.uploadFiles call. Failures clear uploadedFiles so the next attempt restarts from the
 * first photo, and success leaves the screen after a short delay.
 */
package com.sylelix.hoursekeeper.business.mine.feedback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.core.util.compress.ImageCompressor;
import com.sylelix.base.core.util.compress.OnCompressListener;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.countrypicker.Country;
import com.sylelix.countrypicker.CountryPicker;
import com.sylelix.countrypicker.Language;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.FeedbackDetailActivityBinding;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Request;

public class FeedBackDetailActivity extends BaseAntsGPActivity<FeedbackDetailActivityBinding> {

    /**
     * Grid adapter over photoPaths: cells 0 to size-1 show a photo with a delete button, and the
     * extra cell at index size is the add tile.
     */
    class PhotoAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        @Override
        public int getCount() {
            // One more than the photo count for the add tile, so an empty list still yields one
            // cell.
            return photoPaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        PhotoAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view = convertView;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.feedback_gride_item, null);
                viewHolder.image = (ImageView) view.findViewById(R.id.gride_pic);
                viewHolder.deleteButton = (Button) view.findViewById(R.id.child_delete);
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Cell size leaves 36 pixels for gaps across four columns; on a screen 1080 pixels
                // wide that is (1080 - 36) / 4 = 261.
                viewHolder.image.setMaxWidth((getScreenWidth(getApplicationContext()) - 4 * 9) / 4);
                viewHolder.image.setMaxHeight((getScreenWidth(getApplicationContext()) - 4 * 9) / 4);
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The last cell is the add-photo tile; it shares the holder, so each role resets the
            // visibility, image listener and delete button a recycled view may carry.
            viewHolder.image.setVisibility(View.VISIBLE);
            if (position == photoPaths.size()) {
                viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(
                        context.getResources(), R.mipmap.userfeedback_icon_photo));
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImageSelector();
                    }
                });
                // With four photos the add tile lands at index 4 and is hidden, which caps the
                // grid at the selector's maximum of four.
                if (position == 4) {
                    viewHolder.image.setVisibility(View.GONE);
                }
            } else {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                // Clears any add-tile listener a recycled view may still hold, so tapping a photo
                // does nothing.
                viewHolder.image.setOnClickListener(null);
                Glide.with(getApplicationContext()).load("file://" + photoPaths.get(position)).into(viewHolder.image);
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this cell's position, and notifyDataSetChanged
                        // rebinds every cell so the captured indexes match the shortened list
                        // again.
                        photoPaths.remove(position);
                        photoAdapter.notifyDataSetChanged();
                    }
                });
            }
            return view;
        }
    }

    public class ViewHolder {
        public ImageView image;
        public Button deleteButton;
    }


    /**
     * Must equal the literal request code 2 that PermissionCallback and
     * PermissionDialogDismissListener pass to startActivityForResult.
     */
    private static final int REQUEST_IMAGE_PICK = 2;

    /**
     * Local file paths shown in the grid, in selector order; compression and upload follow the
     * same order.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    private ArrayList<String> pickedPaths;

    /**
     * Compressed copies of photoPaths, filled in order; its size doubles as the index of the next
     * photo to compress.
     */
    private ArrayList<File> uploadedFiles = new ArrayList<>();

    private File currentUploadFile;

    private LoadingDialog progressDialog;

    private PhotoAdapter photoAdapter;

    private Context context;

    String content, phone, email;

    @Override
    protected void initView() {
        try {
            // Loads country names for the picker in Simplified Chinese when the app language is
            // "zh" and in English otherwise; a load failure is only printed and the screen still
            // opens. Country.destroy in onDestroy releases what this loads.
            if("zh".equals(GlobalApplication.getInstance().getLanguage())){
                Country.load(this, Language.SIMPLIFIED_CHINESE);
            }else {
                Country.load(this, Language.ENGLISH);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        progressDialog = new LoadingDialog(FeedBackDetailActivity.this);
        context = FeedBackDetailActivity.this;
        photoAdapter = new PhotoAdapter();
        mDataBinding.gridview.setAdapter(photoAdapter);
        // Column width uses the same formula as the cell images so that four columns fit the
        // screen.
        mDataBinding.gridview.setColumnWidth((getScreenWidth(getApplicationContext()) - 4 * 9) / 4);

        mDataBinding.editPhone.setText(AntsApplication.getPhoneNumber());
        mDataBinding.countryCode.setText(AntsApplication.getCountryCode());
        mDataBinding.titleBar.setBackClickListener(v -> finish());
        mDataBinding.countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes just the numeric dialing code, which onSubmitChangeClick later
                // compares with "86".
                CountryPicker.newInstance(country -> mDataBinding.countryCode.setText(String.valueOf(country.code)))
                        .show(getSupportFragmentManager(), "country");
            }
        });
    }

    @Override
    protected FeedbackDetailActivityBinding setViewBinding() {
        return FeedbackDetailActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_PICK && resultCode == RESULT_OK) {
            // The selector was handed the current photoPaths as its default list, so the returned
            // list is the full new selection and replaces the old one rather than adding to it.
            pickedPaths = data.getStringArrayListExtra("select_result");
            photoPaths.clear();
            photoPaths.addAll(pickedPaths);
            // Setting the adapter again makes the grid rebuild from the new paths.
            mDataBinding.gridview.setAdapter(photoAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Country.destroy();
    }

    public void onSubmitChangeClick(View view) {
        content = mDataBinding.feedbackDescribeEdit.getText().toString().trim();
        phone = mDataBinding.editPhone.getText().toString().trim();
        email = mDataBinding.editEmailId.getText().toString().trim();

        // Checks run in this order and only the first failing one is reported; an empty email
        // fails the email pattern.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(mActivity, R.string.feedback_content_hint);
        } else if (StringUtils.isEmpty(phone)) {
            ToastUtils.show(mActivity, R.string.common_phone_null);
        } else if (!isValidEmail(email)) {
            ToastUtils.show(mActivity, R.string.common_email_error);
        } else {
            // Numbers with code 86 are sent bare, and any other code is prefixed with a dash, so
            // code 44 and number 7700900 become "44-7700900".
            if (mDataBinding.countryCode.getText().toString().equals("86")) {
                phone = phone;
            }else {
                phone = mDataBinding.countryCode.getText()+"-"+phone;
            }

            // Category 0 is a problem report and 1 is advice; if neither radio button is checked,
            // nothing is sent and the form stays open.
            if (mDataBinding.feedbackProblemBtn.isChecked()) {
                submitWithProgress(0, phone, content, email);
            } else if (mDataBinding.feedbackAdviceBtn.isChecked()) {
                submitWithProgress(1, phone, content, email);
            }
        }
    }

    private static Boolean isValidEmail(String email) {
        String check = "^[a-z0-9A-Z]+[- | a-z0-9A-Z . _]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$";
        return email.matches(check);

    }


    /**
     * Compresses photos recursively: each success appends to uploadedFiles and, while that list is
     * shorter than photoPaths, compresses the next one. With three photos it runs three
     * compressions and then calls submitFeedback once. With no photos it submits straight away
     * with an empty file list.
     */
    public void uploadImages(int categroy, String phone, String content, String email) {
        if (photoPaths.size() != 0) {
            currentUploadFile = new File(photoPaths.get(uploadedFiles.size()));
            ImageCompressor.getInstance()
                    .load(currentUploadFile)
                    .setCompressLevel(3)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onSuccess(File result) {
                            uploadedFiles.add(result);

                            if (uploadedFiles.size() < photoPaths.size()) {
                                uploadImages(categroy, phone, content, email);
                            } else if (uploadedFiles.size() == photoPaths.size()) {
                                submitFeedback(categroy, phone, content, email);
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        // A compression error closes the loading dialog and does not submit.
                        @Override
                        public void onError(Throwable e) {
                            // String.valueOf turns a null message into the text "null" rather than
                            // throwing.
                            ToastUtils.show(mActivity, String.valueOf(e.getMessage()));
                            uploadedFiles.clear();
                            progressDialog.cancel();
                        }
                    }).launch();
        } else {
            submitFeedback(categroy, phone, content, email);
        }
    }

    public void submitFeedback(int categroy, String phone, String content, final String email) {
        HttpApi.uploadFiles(uploadedFiles, content, categroy, phone, email,
                new ResultCallback<Object>() {
                    @Override
                    public void onStart(Request request, int method) {
                    }

                    @Override
                    public void onSuccess(Object o, int method, String msg) {
                        ToastUtils.show(mActivity, R.string.common_oper_success);
                        // Waits half a second so the success toast is seen before the dialog
                        // closes and onBackPressed leaves the screen.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.cancel();
                                onBackPressed();
                            }
                        }, 500L);
                    }

                    @Override
                    public void onFailure(int method, String msg) {
                        ToastUtils.show(mActivity, msg);
                        // Clearing lets a retry compress every photo again starting from index 0.
                        uploadedFiles.clear();
                        progressDialog.cancel();
                    }

                });
    }

    /**
     * Limits the selector to four photos in its multi-select mode and preselects the current
     * photos; the camera permission result, through PermissionCallback, decides whether the
     * selector offers the camera.
     */
    public void openImageSelector() {
        Intent intent = new Intent(mActivity, MultiImageSelectorActivity.class);
        intent.putExtra("max_select_count", 4);
        intent.putExtra("select_count_mode", 1);
        if (photoPaths.size() > 0) {
            intent.putStringArrayListExtra("default_list", photoPaths);
        }
        checkAndRequestPermission(Manifest.permission.CAMERA,
                new PermissionCallback(this,intent));
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display, used for the grid cell size.
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * The dialog is shown before uploading and is cancelled in submitFeedback's callbacks or on a
     * compression error.
     */
    public void submitWithProgress(int categroy, String phone, String content, final String email) {
        progressDialog.show();
        uploadImages(categroy, phone, content, email);
    }

}
