// Stand-in for multi-image-selector (lovetuzitong, not served here): same Intent protocol, backed by
// the system picker; picked images are copied into the app cache so callers get plain file paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_PICK = 0x51;
    private static final int DEFAULT_IMAGE_SIZE = 9;

    private int mMaxCount = DEFAULT_IMAGE_SIZE;
    private int mMode = MODE_MULTI;
    private final ArrayList<String> mResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_IMAGE_SIZE);
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // Defaults always stay in the result and new picks are appended, unlike the library's
        // grid, where the user can deselect them.
        if (mMode == MODE_MULTI && defaults != null) {
            mResultList.addAll(defaults);
        }
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMode == MODE_MULTI);
        try {
            startActivityForResult(Intent.createChooser(pick, null), REQUEST_PICK);
        } catch (android.content.ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (mMode == MODE_SINGLE) {
            mResultList.clear();
        }
        // Picks past mMaxCount, defaults included, are dropped silently here, whereas the library
        // refuses further selection while the user picks.
        for (Uri uri : uris) {
            if (mResultList.size() >= mMaxCount) {
                break;
            }
            String path = toFilePath(uri);
            if (path != null && !mResultList.contains(path)) {
                mResultList.add(path);
            }
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT, mResultList);
        setResult(RESULT_OK, result);
        finish();
    }

    /** file: URIs are used as they are; content: URIs are copied into the cache directory. */
    private String toFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "multi_image_selector");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Every copy is named .jpg whatever its real type, whereas the library returns the images'
        // own file paths.
        File out = new File(dir, "img_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
