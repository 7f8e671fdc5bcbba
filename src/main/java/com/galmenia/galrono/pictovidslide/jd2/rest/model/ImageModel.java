/*
 * Holds a picked image. It stores the original path, a separate edited path with an edited flag,
 * plus the folder name, an id and a per-folder count.
 */
package com.galmenia.galrono.pictovidslide.jd2.rest.model;

import android.text.TextUtils;

public class ImageModel {

    /**
     * Public and without a setter, so code that counts images writes to this field directly.
     */
    public int imageCount = 0;
    private String folderName;
    private long id;
    private String imagePath;
    /**
     * Kept apart from imagePath, so the original path is still available after an edit.
     */
    private String imageEditPath;
    private boolean isEdited;

    public String getFolderName() {
        return folderName;
    }

    public long getId() {
        return id;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getImageEditPath() {
        return imageEditPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isEdited() {
        return isEdited;
    }


    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageEditPath(String imageEditPath) {
        this.imageEditPath = imageEditPath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Prints the path, folder and count only when imagePath is non-empty. A null or empty path
     * falls back to Object's class-and-hash form.
     */
    @Override
    public String toString() {
        if (!TextUtils.isEmpty(imagePath)) {
            return "ImageModel { imagePath=" + imagePath + ",folderName=" + folderName + ",imageCount=" + imageCount + " }";
        } else {
            return super.toString();
        }
    }
}
