/*
 * Collects a feedback report made of text, a phone number with a country code, an email, a type
 * chosen by one of two radio buttons, and up to four images picked through
 * MultiImageSelectorActivity. On submit the fields are validated and the phone gets a country
 * prefix unless the code is 86. A loading dialog then appears, and each image is compressed in
 * turn into compressedFiles before AdminPasswordApi.uploadFeedback sends everything. imagePaths
 * backs the photo grid, the picker's default list and the compression loop. compressedFiles is
 * cleared on compression or upload failure, so a retry starts over. The country list is
 * initialised in initData by app language and released in onDestroy.
 */
package com.sylelix.hoursekeeper.activity.mine.feedback;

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

import androidx.annotation.Nullable;

import utils.StringUtils;
import utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.sylelix.base.dialog.PermissionDialogBuilder;
import com.sylelix.base.framework.util.luban.CompressListener;
import com.sylelix.base.framework.util.luban.ImageCompressor;
import com.sylelix.countrypicker.Country;
import com.sylelix.countrypicker.CountryPickerDialog;
import com.sylelix.countrypicker.Language;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi;

import locale.LocaleManager;

import http.HttpCallback;

import permission.PermissionCallback;
import permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Request;

import databinding.FeedBackDetailActivityBinding;

public class FeedBackDetailActivity extends BaseAntsGPActivity<FeedBackDetailActivityBinding> {

    /**
     * onActivityResult matches this code to read the picker's results.
     */
    private final static int REQUEST_CODE_SELECT_IMAGE = 2;
    /**
     * Selected image paths, shared by the grid, the picker's default list and the compression
     * loop.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private Context context;
    private PhotoGridAdapter photoGridAdapter;
    private File currentFile;
    /**
     * Compressed outputs, in the same order as imagePaths; its size is the index of the next image
     * to compress.
     */
    private ArrayList<File> compressedFiles = new ArrayList<>();

    private LoadingDialog loadingDialog;

    private ArrayList<String> selectedImagePaths;

    /**
     * content, contact and email are trimmed copies of the form fields taken at each submit;
     * contact may gain a country prefix.
     */
    String content;

    String contact;

    String email;

    private static Boolean isValidEmail(String email) {
        String check = "^[a-z0-9A-Z]+[- | a-z0-9A-Z . _]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$";
        return email.matches(check);
    }

    /**
     * Default display width in pixels, used to size the grid columns and image cells.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    private void onBackClick(View v) {
        finish();
    }

    // Compresses the selected images one at a time, then submits once all are done
    public void compressImagesThenSubmit(int type, String phone, String content, String email) {
        // Each call compresses the image at index compressedFiles.size(), and onSuccess calls back
        // in for the next one. With three images the calls handle indexes 0, 1 and 2, and the
        // third success submits. With no images the upload goes out at once with an empty file
        // list.
        if (imagePaths.size() != 0) {
            currentFile = new File(imagePaths.get(compressedFiles.size()));
            ImageCompressor.get()
                    .load(currentFile)
                    .setCompressLevel(3)
                    .listen(new CompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            compressedFiles.add(file);
                            if (compressedFiles.size() < imagePaths.size()) {
                                compressImagesThenSubmit(type, phone,content, email);
                            } else if (compressedFiles.size() == imagePaths.size()) {
                                submitFeedback(type, phone, content, email);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Partial results are dropped and the dialog closed, so the next
                            // submit recompresses from the first image.
                            compressedFiles.clear();
                            loadingDialog.cancel();
                        }
                    }).launch();
        } else {
            submitFeedback(type, phone, content, email);
        }
    }

    /**
     * Passes the current paths as the picker's default list and caps selection at four. The picker
     * opens only after the camera permission is granted, and the camera option is turned on at
     * that point.
     */
    public void pickImages() {
        final Intent intent = new Intent(this.activity, MultiImageSelectorActivity.class);
        intent.putExtra("max_select_count", 4);
        intent.putExtra("select_count_mode", 1);
        if (imagePaths.size() > 0) {
            intent.putStringArrayListExtra("default_list", imagePaths);
        }
        PermissionDialogBuilder.create(this)
                .setPermission(Manifest.permission.CAMERA)
                .setMessage(getString(R.string.request_camera_permission_text))
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        // On denial only the denied notice appears; the picker is not started.
                        PermissionUtils.showPermissionDenied(this);
                    }

                    @Override
                    public void onSuccess() {
                        intent.putExtra("show_camera", true);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_IMAGE);
                    }
                }).show();
    }

    @Override
    protected FeedBackDetailActivityBinding createBinding() {
        return FeedBackDetailActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * Shows the dialog before compression begins; whichever step ends the chain closes it.
     */
    public void showLoadingAndSubmit(int type, String phone, String content, String email) {
        loadingDialog.show();
        compressImagesThenSubmit(type, phone,content, email);
    }

    public void submitFeedback(int type, String phone, String content, String email) {
        // Sends the compressed files, not the originals, along with the form values and type.
        AdminPasswordApi.uploadFeedback(compressedFiles, content, type, phone, email, new HttpCallback<Object>() {
            @Override
            public void onBefore(Request request, int id) {
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(activity, message);
                // Clearing stops a retry from appending to results left over from the failed
                // attempt.
                compressedFiles.clear();
                loadingDialog.cancel();
            }

            @Override
            public void onResponse(Object o, int id, String message) {
                ToastUtils.showToast(activity, R.string.common_oper_success);
                // Waits 500 ms so the success toast is seen before the dialog closes and the
                // screen goes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.cancel();
                        onBackPressed();
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void initData() {

        try {
            // Uses Simplified Chinese for the "zh" locale and English otherwise. Any exception is
            // only printed, so the screen still opens.
            if ("zh".equals(LocaleManager.getInstance().getLanguage())) {
                Country.init(this, Language.SIMPLIFIED_CHINESE);
            } else {
                Country.init(this, Language.ENGLISH);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        loadingDialog = new LoadingDialog(this);

        context = this;
        photoGridAdapter = new PhotoGridAdapter();
        binding.photoGrid.setAdapter(photoGridAdapter);
        // Each column is a quarter of the screen width after subtracting 36; for example, 1080
        // gives (1080 - 36) / 4 = 261.
        binding.photoGrid.setColumnWidth(((getScreenWidth(getApplicationContext()) - 36) / 4));
        // Prefills phone and country code from AntsApplication; the code text is compared with
        // "86" on submit.
        binding.phoneEdit.setText(AntsApplication.getPhone());
        binding.countryCodeText.setText(AntsApplication.getCountryCode());
        binding.titleBar.setBackClickListener(this::onBackClick);
        binding.countryCodeText.setOnClickListener(new View.OnClickListener() {
            private void setCountry(Country country) {
                // Only the dial code is shown; onSubmitChangeClick reads this text back as the
                // prefix.
                binding.countryCodeText.setText(String.valueOf(country.dialCode));
            }

            @Override
            public void onClick(View v) {
                CountryPickerDialog countryPickerDialog = CountryPickerDialog.newInstance(country -> setCountry(country));
                countryPickerDialog.Z2(m0(), "country");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SELECT_IMAGE && resultCode == RESULT_OK) {
            // The picker's result replaces the list rather than adding to it, because the picker
            // was given the old paths as its default list. Resetting the adapter redraws the grid.
            selectedImagePaths = data.getStringArrayListExtra("select_result");
            imagePaths.clear();
            imagePaths.addAll(selectedImagePaths);
            binding.photoGrid.setAdapter(photoGridAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with Country.init in initData.
        Country.release();
    }

    public void onSubmitChangeClick(View v) {
        content = binding.contentEdit.getText().toString().trim();
        contact = binding.phoneEdit.getText().toString().trim();
        email = binding.emailEdit.getText().toString().trim();
        // Content and phone must be non-empty and the email must pass isValidEmail, so an email is
        // required. Checks stop at the first failure.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast(activity, R.string.feedback_content_hint);
            return;
        }

        if (StringUtils.isEmpty(contact)) {
            ToastUtils.showToast(activity, R.string.common_phone_null);
            return;
        }

        if (!isValidEmail(email)){
            ToastUtils.showToast(activity, R.string.common_email_error);
            return;
        }
        // Numbers outside country code 86 are prefixed with their country code
        if (binding.countryCodeText.getText().toString().equals("86")){
            contact = contact;
        }else {
            // For example, code 44 with number 7700 becomes "44-7700"; with code 86 the number is
            // sent unchanged.
            contact = binding.countryCodeText.getText() + "-" + contact;
        }
        // Type 0 or 1 follows the checked radio button. If neither is checked, nothing is sent and
        // no message appears.
        if (binding.firstTypeRadio.isChecked()){
            showLoadingAndSubmit(0, contact, content, email);
        }else if (binding.secondTypeRadio.isChecked()){
            showLoadingAndSubmit(1, contact, content, email);
        }
    }

    /**
     * One cell per image plus a trailing add cell, which is why getCount returns size + 1.
     */
    class PhotoGridAdapter extends BaseAdapter {

        public LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        private void removeImage(int position, View v) {
            // Removing shifts later indexes down; notifyDataSetChanged rebinds each delete
            // listener with its new position.
            imagePaths.remove(position);
            photoGridAdapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imagePaths.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            PhotoViewHolder photoViewHolder;
            View child;
            if (convertView == null) {
                photoViewHolder = new PhotoViewHolder();
                child = inflater.inflate(R.layout.feedback_gride_item, null);
                photoViewHolder.imageView = (ImageView) child.findViewById(R.id.gride_pic);
                photoViewHolder.deleteButton = (Button) child.findViewById(R.id.child_delete);
                photoViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Caps each image at the same quarter width used for the grid columns.
                photoViewHolder.imageView.setMaxWidth((getScreenWidth(getApplicationContext()) - 36) / 4);
                photoViewHolder.imageView.setMaxHeight((getScreenWidth(getApplicationContext()) - 36) / 4);
                photoViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                child.setTag(photoViewHolder);
            } else {
                photoViewHolder = (PhotoViewHolder) convertView.getTag();
                child = convertView;
            }

            // Visibility is reset on every bind because a recycled view may be a hidden add cell.
            photoViewHolder.imageView.setVisibility(View.VISIBLE);
            // The last cell is the "add photo" button, hidden once four images are chosen
            if (position == imagePaths.size()) {
                photoViewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.userfeedback_icon_photo));
                photoViewHolder.deleteButton.setVisibility(View.GONE);
                photoViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The add cell first requests storage permission; PhotoPermissionCallback
                        // receives this activity.
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PhotoPermissionCallback(FeedBackDetailActivity.this));
                    }
                });
                if (position == 4) {
                    photoViewHolder.imageView.setVisibility(View.GONE);
                }
            } else {
                photoViewHolder.deleteButton.setVisibility(View.VISIBLE);
                // Removes any add-cell click listener a recycled view may still carry.
                photoViewHolder.imageView.setOnClickListener(null);
                Glide.D(getApplicationContext()).s("file://" + imagePaths.get(position)).y1(photoViewHolder.imageView);
                photoViewHolder.deleteButton.setOnClickListener(view -> removeImage(position, view));
            }
            return child;
        }
    }

    /**
     * Holds one cell's views, kept as the view's tag so recycled cells reuse them without new
     * lookups.
     */
    public class PhotoViewHolder {
        public ImageView imageView;
        public Button deleteButton;
    }

}
