/*
 * Builds four sticker groups, one per pair of name and image resource arrays. Each Avatar pairs
 * the name at index j with the image resource at the same index. After all groups are built it
 * decodes a bitmap for every sticker whose image is still null. Groups are appended to a list kept
 * in the instance, so each call adds four more groups to that list.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.Avatar;

public class StickerLoader {

    private Context                   context;
    private ArrayList<List<Avatar>> stickerGroups;
    
    public StickerLoader(Context ctx) {
        this.context       = ctx;
        this.stickerGroups = new ArrayList<List<Avatar>>();
    }
    
    public ArrayList<List<Avatar>> loadStickers() {
        
        int resId = 0;
        
        // Index i selects the i-th name array and the matching image array, for four groups in
        // all.
        for(int i=0; i<4; i++) {
            
            resId = 0;
            switch(i) {
                case 0:
                    resId = R.array.sticker_names_1;
                    break;
                    
                case 1:
                    resId = R.array.sticker_names_2;
                    break;
                    
                case 2:
                    resId = R.array.sticker_names_3;
                    break;
                    
                case 3:
                    resId = R.array.sticker_names_4;
                    break;
            }
            String[] stickerNames = context.getResources().getStringArray(resId);
            
            resId = 0;
            switch(i) {
                case 0:
                    resId = R.array.sticker_images_1;
                    break;
                    
                case 1:
                    resId = R.array.sticker_images_2;
                    break;
                    
                case 2:
                    resId = R.array.sticker_images_3;
                    break;
                    
                case 3:
                    resId = R.array.sticker_images_4;
                    break;
            }
            // The image array is read as resource ids, and a missing entry becomes 0.
            TypedArray typedImageIds = context.getResources().obtainTypedArray(resId);
            int[] imageIds = new int[typedImageIds.length()];
            for(int j=0; j<typedImageIds.length(); j++) {
                imageIds[j] = typedImageIds.getResourceId(j, 0);
            }
            // Recycle frees the TypedArray once all of its ids have been copied.
            typedImageIds.recycle();
            
            List<Avatar> stickerDataList = new ArrayList<Avatar>();
            // The image array must have at least as many entries as the name array, or imageIds[j]
            // throws.
            for(int j=0; j<stickerNames.length; j++) {
                Avatar stickerData = new Avatar();
                stickerData.name = stickerNames[j];
                stickerData.id   = imageIds[j];
                stickerDataList.add(stickerData);
            }
            stickerGroups.add(stickerDataList);
        }
        
        // Decodes after every group is built, and skips any Avatar whose image is already set.
        Iterator<List<Avatar>> iter = stickerGroups.iterator();
        while(iter.hasNext()) {
            Iterator<Avatar> it = iter.next().iterator();
            while(it.hasNext()) {
                Avatar dta = it.next();
                if(dta.image == null) {
                    dta.image = BitmapFactory.decodeResource(context.getResources(), dta.id);
                }
            }
        }
        
        return stickerGroups;
    }
}
