/*
 * Shows a user's registered faces as a grid or list of cells, with one optional extra cell at the
 * end for adding a new face. The count, the enabled state and the binding all compare the position
 * against the size of the list passed in, so any position at or past that size is the add cell.
 * Only faces whose status is 0 are shown as usable and can be tapped, while other faces show a
 * delete icon and label. Calling closeAddBtn removes the add cell for good by dropping the extra
 * count to zero and redrawing.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.face;

import android.content.Context;
import android.view.View;

import com.sylelix.base.ui.BindingListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceRecognition;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5FaceListItemBinding;

import java.util.List;

public class FaceRecognitionListAdapter extends BindingListAdapter<FaceRecognition, Type5FaceListItemBinding> {

    private List<FaceRecognition> list;
    /**
     * Number of extra cells after the faces: 1 while the add cell is shown, 0 after closeAddBtn.
     */
    private int num = 1;

    public FaceRecognitionListAdapter(Context context, List<FaceRecognition> list) {
        super(context, list);
        this.list = list;
    }

    public void closeAddBtn() {
        num = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 faces and the add cell shown this returns 4, and position 3 becomes the add cell.
        return list.size() + num;
    }

    @Override
    public boolean isEnabled(int position) {
        // The add cell is always tappable; a face is tappable only while its status is 0.
        return position >= list.size() || list.get(position).getStatus() == 0;
    }

    @Override
    protected void bindingView(int position, FaceRecognition faceRecognition, Type5FaceListItemBinding binding) {
        if (position < list.size()) {
            binding.llImg.setVisibility(View.VISIBLE);
            binding.llAdd.setVisibility(View.GONE);
            if (faceRecognition.getStatus() == 0) {
                if (faceRecognition.getName() != null && faceRecognition.getName().length() > 0) {
                    binding.name.setText(faceRecognition.getName());
                } else {
                    // A face with no name is labelled with the face string plus its faceId, and
                    // that label is also stored on the item in mList so later reads of the item
                    // see it.
                    String faceName = mContext.getResources().getString(R.string.face);
                    binding.name.setText(faceName + faceRecognition.getFaceId());
                    mList.get(position).setName(faceName + faceRecognition.getFaceId());
                }
                binding.img.setVisibility(View.VISIBLE);
                binding.imgDel.setVisibility(View.GONE);
            } else {
                // A face with a non-zero status hides its image and shows the delete icon and
                // delete label in its place.
                binding.img.setVisibility(View.GONE);
                binding.imgDel.setVisibility(View.VISIBLE);
                binding.name.setText(R.string.new_protocol_to_delete);
            }
        } else {
            binding.llImg.setVisibility(View.GONE);
            binding.llAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Type5FaceListItemBinding setViewBinding() {
        return Type5FaceListItemBinding.inflate(inflate);
    }
}
